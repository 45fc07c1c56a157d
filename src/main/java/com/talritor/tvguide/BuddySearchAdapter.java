/*
 * Adapter for buddy search results. searchBuddies queries the API on the calling thread with the
 * keyword, the Global search type and the fixed arguments 0 and 100, then posts a BuddyListUpdater
 * to the UI thread to swap in the result. getView reuses row holders, binds nickname and portrait,
 * and tags the action button with the BuddyInfo so the shared footerClickListener can tell which
 * result was clicked.
 */
package com.talritor.tvguide;
import com.talritor.tvguide.program.widget.ChangeSize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.CircularImage;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.util.ArrayList;
import java.util.List;

public final class BuddySearchAdapter extends SocialBaseAdapter {
	/**
	 * Starts empty and is replaced by BuddyListUpdater; a null search result leaves it null, which
	 * getCount and getItem treat as no rows.
	 */
	List buddyList = new ArrayList();

	/**
	 * 搜索好友
	 */
	public final void searchBuddies(String keyword) {
		List<BuddyInfo> buddies = TVGuideManager.getInstance().loginAndGetApi()
				.buddySearch(keyword, SepgEnum.BuddySearchType.Global, 0, 100).buddyList;
		activity.runOnUiThread(new BuddyListUpdater(this, buddies));
	}

	@Override
	public final int getCount() {
		return (buddyList != null ? buddyList.size() : 0);
	}

	@Override
	public final Object getItem(int position) {
		// Also checks the position against the size, so an index past the end of a shorter
		// replacement list returns null instead of throwing.
		return ((buddyList != null && position < buddyList.size()) ? buddyList
				.get(position) : null);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		BuddyViewHolder holder;
		if (v == null) {
			v = View.inflate(activity, 2130903227, null);
			holder = new BuddyViewHolder();
			holder.portrait = (CircularImage) v.findViewById(2131100639);
			ChangeSize.changeViewHeight(holder.portrait, 140, 1.0);
			holder.nickName = (TextView) v.findViewById(2131100640);
			holder.actionButton = (Button) v.findViewById(2131100641);
			v.findViewById(2131100638);
			v.setTag(holder);
		} else {
			holder = (BuddyViewHolder) v.getTag();
		}
		// Binding errors, such as a position past the end of a shorter replacement list, are
		// printed and the row is returned with whatever it showed before.
		try {
			BuddyInfo buddy = (BuddyInfo) buddyList.get(position);
			// A null entry leaves the reused row's previous text, image and tag in place.
			if (buddy != null) {
				holder.nickName.setText(buddy.nickName);
				dataManager.displayImage(holder.portrait, buddy.portraitId);
				holder.actionButton.setTag(buddy);
				holder.actionButton.setOnClickListener(footerClickListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return v;
	}
}
