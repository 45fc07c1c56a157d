package com.talritor.tvguide;

import com.talritor.tvguide.share.sinaweibo.data.AbstractSinalWeiboHelper;

/**
 * Fetches the entries newer than the timeline's first one, then tells the callback.
 */
public final class RefreshThread extends Thread {
	private WeiboTimelineManager manager;
	private TimelineCallback callback;

	public RefreshThread(WeiboTimelineManager manager, TimelineCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void run() {
		manager.getLastUpdateFriendsTimeLine(new AbstractSinalWeiboHelper.IRequestListener() {
			@Override
			public void complete(boolean result) {
				manager.updateLists();
				manager.refreshThread = null;
				if (callback != null) {
					callback.onFinished();
				}
			}
		});
	}
}
