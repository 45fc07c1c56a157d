/*
 * Handler that drives the recommendation fragment on the looper of the thread that created it.
 * Message 37 moves the pager to the stored current page. Message 206 reloads recommendation data
 * and content, renders the categories and resumes the main app.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;

public final class MainRecommHandler extends Handler {
	private MainRecommFragment fragment;
	
	public MainRecommHandler(MainRecommFragment fragment){
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 37:
			MainRecommFragment.getViewPager(fragment).setCurrentItem(
					MainRecommFragment.getCurrentPage(fragment));
			break;
		case 206:
			MainRecommFragment.loadRecommendData(fragment);
			MainRecommFragment.loadMainRecommendContent(fragment);
			fragment.renderCategories();
			fragment.app.resumeMain();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
