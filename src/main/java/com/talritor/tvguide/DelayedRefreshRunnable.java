/*
 * Runnable that sends message 101 to the settings handler, which rebuilds the settings views
 * through initViews on the handler's own thread.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.GuideSetActivity;

public final class DelayedRefreshRunnable implements java.lang.Runnable {

	private GuideSetActivity activity;
	public DelayedRefreshRunnable(GuideSetActivity act){
		activity = act;
	}
	
	@Override
	public final void run() {
		GuideSetActivity.getHandler(activity).sendEmptyMessage(101);
		
	}

}
