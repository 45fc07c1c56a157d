/*
 * Adapter for the search result list, where each row shows a program's name, its category text and
 * an icon loaded through GlobalFunction.displayImage with a lazy bitmap manager. The list's scroll
 * state is fed in through notifyScrollState. While flinging over more than 30 results, rows get a
 * small placeholder instead of starting icon loads. Returning to idle redraws the list so real
 * icons load. Icon resets arriving mid-scroll only set a flag instead of redrawing.
 */
package com.talritor.tvguide.program.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.common.callback.CallbackMng;
import com.talritor.common.util.InternalMemoryCache;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;
import com.talritor.tvguide.program.widget.ShadowImageView;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;

import java.util.List;

/**
 * 精准搜索结果适配器.
 * 
 */
public final class SearchResultAdapter extends ArrayAdapter<ProgramDefinitionItem> {

	private static final int OPTIMIZE_COUNT = 30; // 加载节目个数超过该值，快速滚动时，不加载图标

	private Context context;
	GlobalFunction mGlobal;
	private int LayoutRes;

	private Bitmap defaultBitmap; // 默认图标

	protected LazyLoadBitmapMng lazyBitmapMng; // 多线程加载类

	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE; // 滚动状态
	/**
	 * Refreshed from getCount on each scroll state change, so the fling check follows items added
	 * after construction.
	 */
	private int resultTotal; // 结果的数目

	/**
	 * Set when an icon reset arrives during scrolling; cleared whenever the list is redrawn from
	 * idle.
	 */
	private boolean  requested = false;
	

	private Bitmap smallBitmap; // 快速滚动时显示的图标.
	
	//获取节目或节目信息的图标保存路径
	private CallbackMng.GetFilePathByIconId getFilePath = new CallbackMng.GetFilePathByIconId() {
	
		@Override
		public String getSaveIconPath(String iconId) {
			// Icons are cached at the program or program-instance path built from the icon id.
			return LocalFileMng.mkProgOrProgInstIconPath(iconId);
		}
		
		@Override
		public Bitmap getFormatBitmap(Bitmap bitmap) {
			// Bitmaps are used as decoded, with no reshaping.
			return bitmap;
		}
	};
	
	/**
	 * 构造函数.
	 * 
	 * @param context 应用的context
	 * @param resource 布局
	 * @param objects program列表
	 * @param global 图标加载所用的GlobalFunction
	 */
	public SearchResultAdapter(Context context, int resource, List<ProgramDefinitionItem> objects,GlobalFunction global) {
		super(context, resource, 0, objects);
		MobeeLog.logAlloc(this);
		this.context = context;
		this.mGlobal = global;		
		LayoutRes = resource;

		Resources res = context.getResources();
		BitmapDrawable bitmapDrawable = ((BitmapDrawable) res.getDrawable(R.drawable.program_guide_high_light_background));
		defaultBitmap = bitmapDrawable.getBitmap();

		// The manager gets the highlight background bitmap as its default, plus the path callback
		// above.
		lazyBitmapMng = new LazyLoadBitmapMng(defaultBitmap, getFilePath, true);
		resultTotal = (objects == null) ? 0 : objects.size();
		smallBitmap = createSmallBitmap(R.drawable.program_guide_high_light_background);

	}
	
	
	/**
	 * 通知状态.
	 * 
	 * @param scrollState 状态
	 */
	public void notifyScrollState(int scrollState) {
		this.scrollState = scrollState;
		resultTotal = getCount();

		// Only the return to idle triggers a redraw, which loads real icons for rows that got the
		// placeholder during a fling.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			notifyDataSetChanged();
			requested = false;
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Forcing idle here means every redraw, even one started by a data change, loads real
		// icons rather than placeholders.
		scrollState = OnScrollListener.SCROLL_STATE_IDLE;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		
		if (convertView == null) {
			// 获取layout中的控件
			final LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(LayoutRes, null);

			viewCache = new ViewCache();
			viewCache.iconImgv = (ShadowImageView) convertView.findViewById(R.id.prog_search_result_icon_imgv);
			viewCache.nameTxtv = (TextView) convertView.findViewById(R.id.prog_search_result_name_tv);
			viewCache.typeTxtv = (TextView) convertView.findViewById(R.id.prog_search_result_type_tv);

			// The ViewCache tag saves the findViewById lookups when the row is recycled.
			convertView.setTag(viewCache);
			// 设置图标及文字
			setViews(viewCache, position);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		setViews(viewCache, position);
		return convertView;
	}
	
	static class ViewCache {
		ShadowImageView iconImgv;
		TextView nameTxtv;
		TextView typeTxtv;
	}
	
	/**
	 * 设置Views中的其他信息.
	 * 
	 * @param viewCache Views集合
	 * @param pos 列表第几项
	 */
	private void setViews(ViewCache viewCache, int pos) {
		ProgramDefinitionItem listItem = getItem(pos);

		// Example: with 40 results in a fling, 40 > 30, so the placeholder path runs; with 25
		// results icons load even while flinging.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING && resultTotal > OPTIMIZE_COUNT) {
			Object tagObj = viewCache.iconImgv.getTag();
			// A tag of -1 marks a row already showing the placeholder, so it is not set again;
			// other rows carry their position as tag.
			if (tagObj != null && -1 == (Integer) tagObj){
				;
			} else {
				viewCache.iconImgv.setImageBitmap(smallBitmap);
				viewCache.iconImgv.setTag(Integer.valueOf(-1));
			}
			
		} else {
			setViewIcon(viewCache.iconImgv, listItem.iconid);
			viewCache.iconImgv.setTag(pos);
		}

		viewCache.nameTxtv.setText(listItem.name);
		viewCache.typeTxtv.setText(UserGuideConst.hasSameGuideClassifyId(context,listItem.catid));
	}

	/**
	 * 获取Bitmap.
	 * 
	 * @param resid Bitmap的资源id
	 * @return Bitmap
	 */
	private Bitmap createSmallBitmap(int resid) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 2 decodes at half width and half height, a quarter of the pixels, and
		// RGB_565 uses two bytes per pixel, keeping the fling placeholder small.
		options.inSampleSize = 2;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		final Bitmap sbm = InternalMemoryCache.decodeResource(context.getResources(), resid, options);

		return sbm;
	}
	
	/**
	 * 重置图标Bitmap.
	 * 
	 * @param iconId 图标id
	 * @param view ImageView
	 */
	public void resetIconLogo(String iconId, ImageView view) {
		
		if (lazyBitmapMng != null && view != null) {
			lazyBitmapMng.resetBitmap(iconId, view);
			
			// While scrolling, the redraw is deferred and the next idle notification redraws the
			// list.
			if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
				//滚动中，标记待刷新
				requested = true;
			} else {
				notifyDataSetChanged();
				requested = false;
			}
		}
		
	}
	
	/**
	 * 释放内存.
	 */
	public void releaseMemory(){
		if(lazyBitmapMng != null){
			lazyBitmapMng.clearCache();
		}
	}
	
	/**
	 * 清空缓存.
	 */
	public boolean clearCache(){
		if(lazyBitmapMng != null){			
			lazyBitmapMng.clearCache();			
		}
		
		return false;
	}
	

	/** 
	 * @param iconView ImageView
	 * @param iconId 图标id
	 */
	private void setViewIcon(ImageView iconView, String iconId) {
		// Without a bitmap manager no icon load is started and the row keeps its current image.
		if (lazyBitmapMng != null) {
			mGlobal.displayImage(iconView, iconId, LazyLoadBitmapMng.IconType.Prog, lazyBitmapMng);
		}
	}
}
