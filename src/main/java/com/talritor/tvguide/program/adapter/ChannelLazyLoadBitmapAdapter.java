/*
 * Base adapter that owns a LazyLoadBitmapMng for channel icons, created with a rounded default
 * channel bitmap as placeholder and a path callback that maps icon ids to local channel icon
 * files. setViewIcon hands each icon to the manager with downloadCallback, which forwards finished
 * downloads to the optional click callback. releaseMemory and clearCache both empty the manager's
 * cache. Its list methods describe an empty list, so subclasses supply the rows.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talritor.common.callback.CallbackMng;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.program.ProgramGuideCallback;

import java.lang.ref.SoftReference;

public class ChannelLazyLoadBitmapAdapter extends ProgLazyLoadBitmapAdapter{
	private Context context;
	
	/**
	 * Forwards each downloaded icon to programClickCallback.iconDownload; with the one-argument
	 * constructor that callback is null, so downloads are only logged.
	 */
	protected CallbackMng.BitmapDownloadCallback downloadCallback = new CallbackMng.BitmapDownloadCallback() {

        @Override
        public void callback(String bitmapId, ImageView v) {
        	Log.v("", "SS load channel icon " + bitmapId);
            if(programClickCallback != null){
                programClickCallback.iconDownload(bitmapId, v);
            }
        }
    };
	
	private ProgramGuideCallback.ProgramItemClickInterface programClickCallback;
	/**
	 * 延时加载，下载图片
	 */
	protected LazyLoadBitmapMng lazyBitmapMng;
	
	/**
	 * 用于设定缓存图标名称及图片路径
	 */
	private CallbackMng.GetFilePathByIconId getFilePath = new CallbackMng.GetFilePathByIconId()
	{
		@Override
		public String getSaveIconPath(String iconId)
		{
			// Cached channel icons are stored under LocalFileMng.mkMyChannelIconPath(iconId), and
			// bitmaps are kept as downloaded.
			return LocalFileMng.mkMyChannelIconPath(iconId);
		}
		@Override
		public Bitmap getFormatBitmap(Bitmap bitmap){
			return bitmap;		
		}
	};
	
	public ChannelLazyLoadBitmapAdapter(Context context,ProgramGuideCallback.ProgramItemClickInterface clickCallabck) {
		super(context,clickCallabck);
		MobeeLog.logAlloc(this);
		this.context = context;
		// The placeholder is the default channel drawable with rounded corners of radius 10.
		SoftReference<Bitmap> defaultBitmap = new SoftReference<Bitmap>(
				ProgramGuideAdapterUtils.getRoundedCornerBitmap(
						context, R.drawable.detail_channal_default_icon, 10.0f));
		lazyBitmapMng = new LazyLoadBitmapMng(defaultBitmap.get(), getFilePath, true);	
		programClickCallback = clickCallabck;
	}
	public ChannelLazyLoadBitmapAdapter(Context context) {
		super(context);
		MobeeLog.logAlloc(this);
		this.context = context;
		SoftReference<Bitmap> defaultBitmap = new SoftReference<Bitmap>(
				ProgramGuideAdapterUtils.getRoundedCornerBitmap(
						context, R.drawable.detail_channal_default_icon, 10.0f));
		lazyBitmapMng = new LazyLoadBitmapMng(defaultBitmap.get(), getFilePath, true);	
	}
	
	public void releaseMemory() {
		if(lazyBitmapMng != null){
			lazyBitmapMng.clearCache();
		}
	}
	
	@Override
	public void setViewIcon(ImageView iconView, String iconId) {
		if(lazyBitmapMng!= null){
			 lazyBitmapMng.displayImage(
                     iconId, iconView, downloadCallback);
		}
	}

	@Override
	public boolean clearCache() {
		if(lazyBitmapMng != null){
				lazyBitmapMng.clearCache();
		}
		// Returns false whether or not a cache was cleared.
		return false;
	}
	@Override
	public void restIconLogo(String iconUrl, ImageView logo) {
		if((lazyBitmapMng != null) && (logo != null) ){
			lazyBitmapMng.resetBitmap(iconUrl, logo);
			// Refreshing the list lets the reset bitmap show in its row.
			this.notifyDataSetChanged();
		}       
	}
	
	/**
	 * Empty defaults; subclasses such as AllChannelListViewAdapter override these to supply rows.
	 */
	@Override
	public int getCount() {
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
}
