package com.talritor.tvguide;

import android.app.Activity;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;
import com.talritor.tvguide.social.fragment.SocialFriendsFragment;
import com.talritor.tvguide.social.fragment.SocialSecondListPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tabs of the two social pages as static lists: position 0 is the friends circle (shares,
 * recommendations, friends watching), position 1 is myself (shares, recommendations, friends,
 * polls, quizzes). Each tab names the adapter and the fragment that show its list.
 */
public final class SocialTabRegistry {

	public static final List friendTabs = new ArrayList();
	public static final List myTabs = new ArrayList();
	/** Position of a page (0 or 1) to its tabs. */
	public static final Map tabMap = new HashMap();

	private SocialTabRegistry() {
	}

	/**
	 * The lists are cleared and refilled, not replaced, so adapters holding them see the new tabs
	 * and a repeated init does not add them twice.
	 */
	public static void init(Activity activity) {
		friendTabs.clear();
		friendTabs.add(new PageInfo("social_friends_share", activity.getString(R.string.social_friends_share), 0, ShareAdapter.class, SocialCommentFragment.class));
		friendTabs.add(new PageInfo("social_friends_recomm", activity.getString(R.string.social_friends_recomm), 0, RecommendAdapter2.class, SocialCommentFragment.class));
		friendTabs.add(new PageInfo("social_friends_watching", activity.getString(R.string.social_friends_watching), 0, WatchingProgAdapter.class, SocialSecondListPageFragment.class));
		tabMap.put(0, friendTabs);

		myTabs.clear();
		myTabs.add(new PageInfo("social_my_share", activity.getString(R.string.social_my_share), 1, ShareListAdapter2.class, SocialCommentFragment.class));
		myTabs.add(new PageInfo("social_my_recomm", activity.getString(R.string.social_my_recomm), 1, RecommendListAdapter.class, SocialCommentFragment.class));
		myTabs.add(new PageInfo("social_my_friends", activity.getString(R.string.social_my_friends), 1, BuddyAdapter.class, SocialFriendsFragment.class));
		myTabs.add(new PageInfo("social_poll", activity.getString(R.string.social_poll), 1, PollAdapter.class, SocialSecondListPageFragment.class));
		myTabs.add(new PageInfo("social_quiz", activity.getString(R.string.social_quiz), 1, QuizAdapter.class, SocialSecondListPageFragment.class));
		tabMap.put(1, myTabs);
	}

	/** The first tab with this id on either page, or null. */
	public static PageInfo findTab(String id) {
		for (Object tabs : tabMap.values()) {
			for (Object tab : (List) tabs) {
				if (((PageInfo) tab).id.equals(id)) {
					return (PageInfo) tab;
				}
			}
		}
		return null;
	}

	/** A new list holding the shared tabs of a page. */
	public static List getTabsAt(int position) {
		return new ArrayList((List) tabMap.get(position));
	}

	/** Marks this tab selected and every other tab not. */
	public static void selectTab(PageInfo page) {
		for (Object tabs : tabMap.values()) {
			for (Object tab : (List) tabs) {
				((PageInfo) tab).selected = tab == page;
			}
		}
	}
}
