/*
 * Base list adapter that loads program icons for its subclasses. Each constructor builds a rounded
 * placeholder bitmap and a LazyLoadBitmapMng that turns icon ids into local file paths through
 * getFilePath. Subclasses call setViewIcon or displayImage from their getView to fill image views.
 * The base list methods report an empty list, so subclasses must supply the data.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talritor.common.callback.CallbackMng;
import com.talritor.tvguide.Logger2;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.widget.SubMenuItem;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ProgLazyLoadBitmapAdapter extends BaseAdapter {
	private Logger2 log = LoggerFactory.getLogger();
	//用于需要加载节目图标的适配器
	private CallbackMng.GetFilePathByIconId getFilePath = new CallbackMng.GetFilePathByIconId() {
		@Override
		public String getSaveIconPath(String iconId) {
			return LocalFileMng.mkProgOrProgInstIconPath(iconId);
		}

		@Override
		public Bitmap getFormatBitmap(Bitmap originalBitmap) {
			return originalBitmap;
		}
	};
	
	@Deprecated
	private ProgramGuideCallback.ProgramItemClickInterface programClickCallback;
	@Deprecated
	protected CallbackMng.BitmapDownloadCallback downloadCallback = new CallbackMng.BitmapDownloadCallback() {
		@Override
		public void callback(String iconId, ImageView iconView) {
			if(programClickCallback != null)
				programClickCallback.iconDownload(iconId, iconView);
		}
	};
	
	public SubMenuItem mMenuItem;
		
	protected Context context;
	/**
	 * This field is static, so one formatter is shared by every instance. It stays null until the
	 * first setContext call creates it.
	 */
	protected static SimpleDateFormat format;
	protected LazyLoadBitmapMng lazyBitmapMng;
	/**
	 * The placeholder is held softly. The manager receives it as a strong value at construction,
	 * but compressViewIcon reads it back later and may see null once the reference is cleared.
	 */
	SoftReference<Bitmap> defaultBitmap;
	
	//================================================================================
	public ProgLazyLoadBitmapAdapter(Context context) {
		MobeeLog.logAlloc(this);
		this.context = context;
		// The placeholder is the highlight background drawable with a corner value of 10. It is
		// handed to the manager as the image shown until an icon is available.
		defaultBitmap = new SoftReference<Bitmap>(ProgramGuideAdapterUtils.
					getRoundedCornerBitmap(context
				, R.drawable.program_guide_high_light_background, 10));	//圆角图标
		lazyBitmapMng = new LazyLoadBitmapMng(defaultBitmap.get(), getFilePath, true);
	}
	@Deprecated
	public ProgLazyLoadBitmapAdapter(Context context, ProgramGuideCallback.ProgramItemClickInterface clickCallabck) {
		MobeeLog.logAlloc(this);
		this.context = context;
		defaultBitmap = new SoftReference<Bitmap>(ProgramGuideAdapterUtils.
					getRoundedCornerBitmap(context
				, R.drawable.program_guide_high_light_background, 10));	//圆角图标
        lazyBitmapMng = new LazyLoadBitmapMng(defaultBitmap.get(), getFilePath, true);
		this.programClickCallback = clickCallabck;
	}
	
	/**
	 * 设置上下文和菜单项，并初始化时间格式
	 */
	public void setContext(Context context, SubMenuItem menuItem) {
		this.context = context;
		this.mMenuItem = menuItem;
		if(format == null) {
			format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		}

	}
	
	@Deprecated
	public void setViewIcon(ImageView view,String iconId) {
		if (lazyBitmapMng != null) {
			lazyBitmapMng.displayImage(iconId, view, downloadCallback);
		}
	}

	public void displayImage(ImageView view, String imgId,
			LazyLoadBitmapMng.IconType type, CallbackMng.IconDownloadCallback downloadCallback) {
		if (lazyBitmapMng != null) {
			lazyBitmapMng.displayImage(view, imgId, type, downloadCallback);
		}
	}
	
	/**
	 * 通知界面重新获取图标
	 * @param iconId
	 */
	public void pictureDownloadCallbackRefresh(String iconId) {
		MobeeLog.logVerbose("pictureDownloadCallbackRefresh("+iconId+")");
		lazyBitmapMng.pictureDownloadCallbackRefresh(iconId);
	}
	
	/**
	 * The icon is reset only when an ImageView is given, but the list is refreshed in every case.
	 */
	public void restIconLogo(String iconId,ImageView imageView) {
	    if (lazyBitmapMng != null && imageView != null) {
	        lazyBitmapMng.resetBitmap(iconId, imageView);    
	    }
		notifyDataSetChanged();
	}
	
	/**
	 * Returns false every time, whether or not a manager existed to clear.
	 */
	public boolean clearCache() {
		if (lazyBitmapMng != null) {
			lazyBitmapMng.clearCache();
		}
		log.logInfo("clearCache");
		return false;
	}
	
	protected void recycleViewIcon(String iconId) {
		if(lazyBitmapMng != null)
		lazyBitmapMng.recycleViewIcon(iconId);
	}
	//判断是否为默认图标
	protected boolean compressViewIcon(Bitmap iconBitmap) {
		// Expects a non-null bitmap. The result is false once the soft reference is cleared,
		// because get then returns null and equals(null) is false.
		return	iconBitmap.equals(defaultBitmap.get());
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		MobeeLog.logVerbose("notifyDataSetChanged  "+this.getClass().getSimpleName());
	}
	
	/**
	 * The base adapter reports an empty list, and subclasses replace these four methods with their
	 * own data.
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
