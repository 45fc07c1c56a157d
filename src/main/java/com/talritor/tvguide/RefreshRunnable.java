/*
 * Applies lists fetched off the UI thread to a MyselfAdapter. It replaces all four list fields,
 * then calls notifyDataSetChanged so getView rebuilds the rows, then tells the adapter's listener
 * with the page id "social_myself". refreshOnUiThread posts it through runOnUiThread.
 */
package com.talritor.tvguide;

import java.util.List;

/**
 * Refresh user interface
 * 
 */

final class RefreshRunnable implements Runnable {

	private List shareItems, recommendItems;
	private List pollItems, quizItems;
	private MyselfAdapter adapter;
	
	RefreshRunnable(MyselfAdapter adapter, List shareItems, List recommendItems, List pollItems, List quizItems) {
		this.adapter = adapter;
		this.shareItems = shareItems;
		this.recommendItems = recommendItems;
		this.pollItems = pollItems;
		this.quizItems = quizItems;
	}
	
	@Override
	public final void run() {
		adapter.shareList = shareItems;
		adapter.recommendList = recommendItems;
		adapter.pollList = pollItems;
		adapter.quizList = quizItems;
		adapter.notifyDataSetChanged();
		
		if(adapter.listener != null)
			adapter.listener.onResult("social_myself");
	}

}
