/*
 * Keeps the tab strip and the activity in step with the pager. On each page change it clears
 * ImageLoader's memory cache, moves the tab highlight and selects the column; for the selected
 * page, once it has an adapter, it also clears busy and selects it again. The pager adapter is
 * then told to rebind its pages.
 */
package com.talritor.tvguide;

import android.support.v4.view.ViewPager;

import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;

public final class RecommPageChangeListener2 extends ViewPager.SimpleOnPageChangeListener {
	private RecommSecondListPageActivity activity;

	public RecommPageChangeListener2(RecommSecondListPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		super.onPageSelected(position);
		MobeeLog.logVerbose("", "mViewPager onPageSelected " + position);
		ImageLoader.clearMemoryCache();
		RecommSecondListPageActivity.getGridAdapter(activity).setSelectedPosition(position);
		// notifyDataSetInvalidated makes the tab grid redraw every cell for the new selected
		// position.
		RecommSecondListPageActivity.getGridAdapter(activity).notifyDataSetInvalidated();
		ImageLoader.clearMemoryCache();
		activity.selectColumn(position);
		// Only the selected page whose adapter is set clears busy and is reselected. A page
		// still without an adapter leaves busy unchanged.
		for (int i = 0; i < RecommSecondListPageActivity.getPageItems(activity).size(); i++) {
			if (((SubMenuItem) RecommSecondListPageActivity.getPageItems(activity).get(i)).adapter != null
					&& i == position) {
				activity.busy = false;
				RecommSecondListPageActivity.getGridAdapter(activity).setSelectedPosition(i);
				RecommSecondListPageActivity.getViewPager(activity).setCurrentItem(i);
				activity.selectColumn(i);
			}
		}
		activity.pagerAdapter.notifyDataSetChanged();
	}
}
