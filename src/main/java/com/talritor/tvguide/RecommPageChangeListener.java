/*
 * Keeps the recommendation fragment's current page equal to the page the pager selects and moves
 * the indicator to match. Scroll offsets and scroll state changes are ignored.
 */
package com.talritor.tvguide;

import android.support.v4.view.ViewPager;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;

/**
* This class is responsible for processing when recommend page changes
*/

public final class RecommPageChangeListener implements ViewPager.OnPageChangeListener {
	private MainRecommFragment fragment;

	@Override
	public final void onPageSelected(final int position) {
		MainRecommFragment.setCurrentPage(this.fragment, position);
		// The raw position is stored, but the indicator gets it modulo the list size, so with 3
		// items position 7 lights indicator 1. A null or empty list skips the indicator.
		if (MainRecommFragment.getRecommList(this.fragment) != null && MainRecommFragment.getRecommList(this.fragment).size() > 0) {
			MainRecommFragment.selectIndicator(this.fragment, position % MainRecommFragment.getRecommList(this.fragment).size());
		}
	}
	
	public RecommPageChangeListener(MainRecommFragment mainRecommFragment) {
		this.fragment = mainRecommFragment;
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
	}


}
