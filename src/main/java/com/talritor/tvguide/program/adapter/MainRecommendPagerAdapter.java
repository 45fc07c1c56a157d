/*
 * Feeds a ViewPager carousel of recommended programs. It reports a fixed page count and maps page
 * positions onto one reusable ImageView per list item. Images load through
 * GlobalFunction.displayImage using a LazyLoadBitmapMng with a rounded-corner placeholder. Each
 * image carries its program item as its tag, and a click opens that program's detail page.
 * Returning POSITION_NONE makes every data change rebuild all pages.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talritor.common.callback.CallbackMng;
import com.talritor.tvguide.Logger2;
import com.talritor.common.util.LazyLoadBitmapMng;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GlobalFunction;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainRecommendPagerAdapter extends PagerAdapter {
	/** Logger2 instance **/
	private Logger2 log = LoggerFactory.getLogger();

	private Context context;

	/** 主界面of焦点推荐数据 **/
	private List<ProgramDefinitionItem> mainRecommendDataList;

	/** 获取缩略图地址回调 **/
	private CallbackMng.GetFilePathByIconId getFilePath = new CallbackMng.GetFilePathByIconId() {
		/**
		 * 获取保存path
		 * @param iconUrl
		 * @return
		 */
		@Override
		public String getSaveIconPath(String iconUrl) {
			return LocalFileMng.mkMainProgIconPath(iconUrl);
		}

		/**
		 * 获取Bitmap
		 * @param bitmap
		 * @return
		 */
		@Override
		public Bitmap getFormatBitmap(Bitmap bitmap) {
			return bitmap;
		}
	};

	/** 图标 加载管理 **/
	protected LazyLoadBitmapMng lazyBitmapMng;

	/**
	 * Static, so it is shared by all instances and replaced with a new empty map by each
	 * three-argument constructor.
	 */
	public static Map<String, String> progInfoMap;

	private int firstItemIndex;
	private int itemCount;

	public int getFirstItemIndex() {
		return firstItemIndex;
	}

	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	static class ViewHolder {
		ImageView mainImageView;
		ViewGroup mainViewGroup;
	}

	private GlobalFunction mGlobal;

	/**
	 * Leaves the list, array and loader null; instantiateItem needs the three-argument
	 * constructor.
	 */
	public MainRecommendPagerAdapter() {
		MobeeLog.logAlloc(this);
	}

	public MainRecommendPagerAdapter(Context context, List<ProgramDefinitionItem> mainRecommendProgramDefinitionItems,
			GlobalFunction global) {
		MobeeLog.logAlloc(this);
		progInfoMap = new HashMap<String, String>();
		this.context = context;
		mGlobal = global;
		mainRecommendDataList = mainRecommendProgramDefinitionItems;

		// The highlight background with corners rounded at radius 8 serves as the placeholder
		// shown before an icon loads.
		SoftReference<Bitmap> defaultBitmap = new SoftReference<Bitmap>(ProgramGuideAdapterUtils.getRoundedCornerBitmap(context,
				R.drawable.main_program_guide_high_light_background, 8.0f));

		lazyBitmapMng = new LazyLoadBitmapMng(defaultBitmap.get(), getFilePath, true);
		// The view array's length is fixed here; updateData replaces the list without resizing the
		// array.
		mImageViews = new ImageView[mainRecommendDataList.size()];
		mCount =  mainRecommendDataList.size();
	}

	public void updateData(List<ProgramDefinitionItem> mainRecommendProgramDefinitionItems) {
		mainRecommendDataList = mainRecommendProgramDefinitionItems;
		notifyDataSetChanged();
	}

	/**
	 * 主界面of焦点推荐节目 点击事件
	 */
	private View.OnClickListener viewGroupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the ProgramDefinitionItem that instantiateItem attached to the view.
			if (v.getTag() != null && v.getTag() instanceof ProgramDefinitionItem) {
				ProgramDefinitionItem progItem = (ProgramDefinitionItem) v.getTag();
				mGlobal.gotoProgDetailPage(progItem);
			}
		}
	};

	public void setSegmentData(Map<Integer, MyProgramListViewAdapter.SegmentItem> data) {
		notifyDataSetChanged();
	}

	public boolean clearCache() {
		if (lazyBitmapMng != null) {
			lazyBitmapMng.clearCache();
		}
		log.logInfo("clearCache");
		return false;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	protected void setViewIcon(ImageView iconView, String iconId) {
		mGlobal.displayImage(iconView, iconId, LazyLoadBitmapMng.IconType.MainRecomm, lazyBitmapMng);
	}

	/**
	 * getCount reports LOOPCOUNT pages regardless of the list size.
	 */
	public static final int LOOPCOUNT = 1000;
	public static final int MIDCOUNT = 500;

	@Override
	public int getCount() {
		return LOOPCOUNT;
	}

	private ImageView[] mImageViews;
	int mCount = 0 ;

	@Override
	public Object instantiateItem(View container, int position) {
		// With an empty list, an existing view or null is returned without being added to the
		// container.
		if(mainRecommendDataList.size() <= 0) {
			return mImageViews.length > 0 ? mImageViews[position % mImageViews.length] : null;
		}
		// Positions at or beyond size minus 2 wrap by modulo. With 5 items, position 3 stays 3 and
		// position 7 becomes 2. A negative position is mirrored, so -2 becomes 2.
		if(position >= mainRecommendDataList.size() - 2) {
			position = position % mainRecommendDataList.size();
			mCount++;
		} else if(position < 0) {
			position = -position;
			mCount--;
		}
		ProgramDefinitionItem progItem = mainRecommendDataList.get(position);
		// Each slot's ImageView is created once, stretched with FIT_XY, and reused for every page
		// that maps to that slot.
		if (mImageViews[position % mImageViews.length] == null) {
			mImageViews[position % mImageViews.length] = new ImageView(context);
			mImageViews[position % mImageViews.length].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if (progItem != null) {
			setViewIcon(mImageViews[position % mImageViews.length], progItem.progid);
			mImageViews[position % mImageViews.length].setOnClickListener(viewGroupClickListener);
			mImageViews[position % mImageViews.length].setTag(progItem);
			Log.i("", "MainRecommendPagerAdapter instantiateItem " + progItem.progid + " " + progItem.name);
		} else {
			mImageViews[position % mImageViews.length]
					.setBackgroundResource(R.drawable.main_program_guide_high_light_background);
		}
		// ViewGroup.addView throws if the view already has a parent, as a reused slot view can;
		// the exception is swallowed.
		try {
			((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
		} catch (Exception e) {
		}
		return mImageViews[position % mImageViews.length];
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}
}
