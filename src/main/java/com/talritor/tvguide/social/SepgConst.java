/*
 * Builds and holds the social section's two-level menu. init fills two static lists of
 * MenuGroupItem, one for the friends circle and one for the user's own items, and registers each
 * list once in groupList, whose index is the group number. getMenuItem and getSubMenuGroup read
 * that shared static state, and setCurrentMenu marks one item current across every group, so init
 * must run before any of them.
 */
package com.talritor.tvguide.social;

import android.app.Activity;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.SubMenuItem;
import com.talritor.tvguide.social.adapter.second.SocialFriendsRecommAdapter;
import com.talritor.tvguide.social.adapter.second.SocialFriendsShareAdapter;
import com.talritor.tvguide.social.adapter.second.SocialFriendsWatchingAdapter;
import com.talritor.tvguide.social.adapter.second.SocialMyFriendsAdapter;
import com.talritor.tvguide.social.adapter.second.SocialMyPollAdapter;
import com.talritor.tvguide.social.adapter.second.SocialMyQuizAdapter;
import com.talritor.tvguide.social.adapter.second.SocialMyRecommAdapter;
import com.talritor.tvguide.social.adapter.second.SocialMyShareAdapter;
import com.talritor.tvguide.social.fragment.SocialCommentFragment;
import com.talritor.tvguide.social.fragment.SocialFriendsFragment;
import com.talritor.tvguide.social.fragment.SocialSecondListPageFragment;
import com.talritor.tvguide.social.widget.MenuGroupItem;

import java.util.ArrayList;
import java.util.List;

public class SepgConst {
	
	/**
	 * Outer list of menu groups: after the first init, index 0 is friendsCircleMenuList and index
	 * 1 is myselfMenuList.
	 */
	public static List<List<MenuGroupItem>> groupList = new ArrayList<List<MenuGroupItem>>();
	
	public static List<MenuGroupItem> friendsCircleMenuList = new ArrayList<MenuGroupItem>();
	
	public static List<MenuGroupItem> myselfMenuList = new ArrayList<MenuGroupItem>();
	
	static Activity mContext;

	public static void init(Activity context) {
		
		mContext = context;
		
		// The list is cleared and refilled in place rather than replaced, so the object already
		// held in groupList stays the same and shows the new items.
		friendsCircleMenuList.clear();
		friendsCircleMenuList.add(new MenuGroupItem("social_friends_share", mContext.getString(R.string.social_friends_share), 0, SocialFriendsShareAdapter.class, SocialCommentFragment.class));
		friendsCircleMenuList.add(new MenuGroupItem("social_friends_recomm", mContext.getString(R.string.social_friends_recomm), 0, SocialFriendsRecommAdapter.class, SocialCommentFragment.class));
		friendsCircleMenuList.add(new MenuGroupItem("social_friends_watching", mContext.getString(R.string.social_friends_watching), 0, SocialFriendsWatchingAdapter.class, SocialSecondListPageFragment.class));
		
		// From the second init on, groupList already holds this same list object, so the check is
		// true and no second copy is added.
		if(!groupList.contains(friendsCircleMenuList)){
			groupList.add(friendsCircleMenuList);
		}
		
		myselfMenuList.clear();
		// The third argument is 1 here and 0 in the first group, matching each group's position in
		// groupList.
		myselfMenuList.add(new MenuGroupItem("social_my_share", mContext.getString(R.string.social_my_share), 1, SocialMyShareAdapter.class, SocialCommentFragment.class));
		myselfMenuList.add(new MenuGroupItem("social_my_recomm", mContext.getString(R.string.social_my_recomm), 1, SocialMyRecommAdapter.class, SocialCommentFragment.class));
		myselfMenuList.add(new MenuGroupItem("social_my_friends", mContext.getString(R.string.social_my_friends), 1, SocialMyFriendsAdapter.class, SocialFriendsFragment.class));
		myselfMenuList.add(new MenuGroupItem("social_poll", mContext.getString(R.string.social_poll), 1, SocialMyPollAdapter.class, SocialSecondListPageFragment.class));
		myselfMenuList.add(new MenuGroupItem("social_quiz", mContext.getString(R.string.social_quiz), 1, SocialMyQuizAdapter.class, SocialSecondListPageFragment.class));
		
		if(!groupList.contains(myselfMenuList)){
			groupList.add(myselfMenuList);
		}
		
		

	}
	
	public static void clear(){
	}
	
	
	/**
	 * Searches the groups in order and returns the first item whose subMenuId equals the argument,
	 * or null when none matches; the labelled break leaves both loops on the first hit.
	 */
	public static MenuGroupItem getMenuItem(String subMenuId) {
		MenuGroupItem menu = null;
		out: for (List<MenuGroupItem> itemList : groupList) {
			for (MenuGroupItem it : itemList) {
				if(it.subMenuId.equals(subMenuId)){
					menu = it;
					break out;
				}
			}
		}
		return menu;
	}

	/**
	 * Copies the group at that index into a new list typed as SubMenuItem, so adding or removing
	 * on the result leaves groupList unchanged; an index other than 0 or 1 makes get throw
	 * IndexOutOfBoundsException.
	 */
	public static List<SubMenuItem> getSubMenuGroup(int tapggleId) {
		List<SubMenuItem> list = new ArrayList<SubMenuItem>();
		List<MenuGroupItem> gList = groupList.get(tapggleId);
		for (SubMenuItem it : gList) {
			list.add(it);
		}
		return list;
	}

	/** 
	 * 设置当前二级菜单 
	 * @param menuItem 
	 */
	public static void setCurrentMenu(MenuGroupItem menuItem) {
		// Every item in every group is visited: each one equal to menuItem is set current and all
		// others are cleared, so an item found in no group clears them all.
		for (List<MenuGroupItem> itemList : groupList) {
			for (MenuGroupItem it : itemList) {
				if(it.equals(menuItem)){
					it.isCurrent = true;
					MobeeLog.logInfo("set current "+it.subMenuName);
				}else{
					it.isCurrent = false;
				}
			}
		}
	}
	
}
