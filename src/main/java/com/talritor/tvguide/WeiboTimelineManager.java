package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.share.sinaweibo.data.SocialWeiboHelper;

import java.util.List;

/**
 * The Sina Weibo friends timeline shown on the main screen's social page (newest first).
 * statusList, menuList and callback all name that FriendTimeLine list. At most one refresh and
 * one load-more fetch run at a time: the field holds the running thread and is cleared when it
 * ends.
 */
public final class WeiboTimelineManager extends SocialWeiboHelper {
	public List statusList;
	public List menuList;
	public List callback;
	public Thread refreshThread = null;
	public Thread loadMoreThread = null;

	public WeiboTimelineManager(MainActivity activity) {
		super(activity);
		updateLists();
	}

	/**
	 * Points the three list fields at the helper's current list (addFirst replaces it).
	 */
	final void updateLists() {
		statusList = getFriendList();
		menuList = statusList;
		callback = statusList;
	}

	/**
	 * Forgets the timeline, so the next refresh starts from the newest entries.
	 */
	public final void reset() {
		clearWeiboFriendID();
		updateLists();
	}
}
