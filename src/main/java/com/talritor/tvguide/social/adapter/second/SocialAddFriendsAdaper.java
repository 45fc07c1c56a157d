/*
 * Lists the result of a global buddy search as rows with a portrait, a nickname and an add button.
 * loadData asks the SEPG API for up to 100 matches of the key starting at offset 0, then swaps the
 * list in and invalidates the adapter on the UI thread. getView binds each BuddyInfo to a recycled
 * row, tags the button with it and attaches the base adapter's addFriendsClickListener.
 */
package com.talritor.tvguide.social.adapter.second;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.CircularImage;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交添加好友界面数据Adapter
 * */
public class SocialAddFriendsAdaper extends SocialBaseAdapter {
	/** 数据模型 */
	List<BuddyInfo> buddyList = new ArrayList<BuddyInfo>();

	/**
	 * 获取好友数据
	 * */
	public void loadData(String key) {
		// The search runs on the calling thread before anything is posted; the list replacement
		// and the refresh are posted together to the UI thread.
		final List<BuddyInfo> list = SepgUtil.getInstance().sepgApi()
				.buddySearch(key, SepgEnum.BuddySearchType.Global, 0, 100).buddyList;
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The result replaces the old list rather than adding to it; a null result makes
				// getCount return 0.
				buddyList = list;
				notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return (null == buddyList) ? 0 : buddyList.size();
	}

	@Override
	public Object getItem(int position) {
		// A missing list or a position at or past the end yields null instead of throwing.
		return (null == buddyList || position >= buddyList.size()) ? null
				: buddyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.social_sepg_add_friend_item, null);
			viewHolder = new ViewHolder();
			viewHolder.friendPortrait = (CircularImage) convertView
					.findViewById(R.id.social_friend_portrait);
			
			ChangeSize.changeViewHeight(viewHolder.friendPortrait, 140, 1.0);
			viewHolder.friendName = (TextView) convertView
					.findViewById(R.id.social_friend_name);
			// 朋友复选框
			viewHolder.chooseFriend = (Button) convertView
					.findViewById(R.id.social_friend_checkbox);

			viewHolder.friendItemLayout = (ViewGroup)convertView.findViewById(R.id.friend_item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed, and the row is returned with whatever content it
		// already had.
		try {
			BuddyInfo myInfo = buddyList.get(position);
			if (myInfo != null) {
				viewHolder.friendName.setText(myInfo.nickName);
				picUtil.loadPortrait(viewHolder.friendPortrait,
						myInfo.portraitId);
				// One shared listener serves every row, and the row's buddy travels in the button
				// tag.
				viewHolder.chooseFriend.setTag(myInfo);
				viewHolder.chooseFriend
						.setOnClickListener(addFriendsClickListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	/** 封装对象 */
	private class ViewHolder {
		CircularImage friendPortrait = null;
		TextView friendName;
		Button chooseFriend;
		ViewGroup friendItemLayout;
	}
}
