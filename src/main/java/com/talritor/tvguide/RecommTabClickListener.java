/*
 * Handles a tab click: it jumps the pager to that page without animation, highlights the tab, sets
 * the left and right scroll arrows from the strip's scroll offset, and posts a TabScrollRunnable
 * to align the strip. With a single tab no cell is highlighted, and with four or fewer tabs both
 * arrows are hidden.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;

public final class RecommTabClickListener implements AdapterView.OnItemClickListener {

	final RecommSecondListPageActivity activity;

	public RecommTabClickListener(RecommSecondListPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		RecommSecondListPageActivity.getViewPager(activity).setCurrentItem(position, false);
		if (RecommSecondListPageActivity.getMenuItems(activity).size() == 1) {
			RecommSecondListPageActivity.getGridAdapter(activity).setSelectedPosition(-1);
		} else {
			RecommSecondListPageActivity.getGridAdapter(activity).setSelectedPosition(position);
		}
		RecommSecondListPageActivity.getGridAdapter(activity).notifyDataSetInvalidated();

		// The left arrow shows once the strip is scrolled away from its start.
		if (RecommSecondListPageActivity.getScrollContainer(activity).getScrollX() > 0) {
			RecommSecondListPageActivity.getLeftArrow(activity).setVisibility(View.VISIBLE);
		} else {
			RecommSecondListPageActivity.getLeftArrow(activity).setVisibility(View.INVISIBLE);
		}
		// The right arrow hides once scrollX reaches the grid width minus the container width, the
		// furthest possible scroll; a 900 wide grid in a 600 wide container reaches it at 300.
		if (RecommSecondListPageActivity.getScrollContainer(activity).getScrollX() >= RecommSecondListPageActivity.getGridView(activity).getWidth()
				- RecommSecondListPageActivity.getScrollContainer(activity).getWidth()) {
			RecommSecondListPageActivity.getRightArrow(activity).setVisibility(View.INVISIBLE);
		} else {
			RecommSecondListPageActivity.getRightArrow(activity).setVisibility(View.VISIBLE);
		}
		// Posting queues the alignment on the container's message queue, so it runs after this
		// click handler returns.
		RecommSecondListPageActivity.getScrollContainer(activity).post(new TabScrollRunnable(this, position));
		// This overrides both arrow settings made above.
		if (RecommSecondListPageActivity.getMenuItems(activity).size() <= 4) {
			RecommSecondListPageActivity.getRightArrow(activity).setVisibility(View.INVISIBLE);
			RecommSecondListPageActivity.getLeftArrow(activity).setVisibility(View.INVISIBLE);
		}
	}
}
