package com.talritor.tvguide;

import com.talritor.tvguide.share.sinaweibo.data.AbstractSinalWeiboHelper;

/**
 * Fetches the entries older than the timeline's last one, then tells the callback.
 */
public final class LoadMoreThread extends Thread {
	private WeiboTimelineManager manager;
	private TimelineCallback callback;

	public LoadMoreThread(WeiboTimelineManager manager, TimelineCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public final void run() {
		manager.getPreUpdateFriendsTimeLine(new AbstractSinalWeiboHelper.IRequestListener() {
			@Override
			public void complete(boolean result) {
				manager.updateLists();
				manager.loadMoreThread = null;
				if (callback != null) {
					callback.onFinished();
				}
			}
		});
	}
}
