/*
 * Fragment listing the user's friends through a BuddyAdapter over friendList, with a search field
 * that filters the list as the user types. When no PageInfo was supplied, it builds its own page
 * data, adapter and listeners before the base class binds the list. A header bar shows the pending
 * friend-request count when the host is a SocialSecondListPageActivity. Item clicks go to
 * FriendItemClickListener, which is attached only after setupListView has created listView.
 */
package com.talritor.tvguide.social.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talritor.tvguide.AdapterCallback;
import com.talritor.tvguide.BuddyAdapter;
import com.talritor.tvguide.FriendItemClickListener;
import com.talritor.tvguide.FriendsCallback;
import com.talritor.tvguide.FriendsInputCallback;
import com.talritor.tvguide.FriendsResultCallback;
import com.talritor.tvguide.FriendsRequestClickListener;
import com.talritor.tvguide.ChannelListener;
import com.talritor.tvguide.FriendsSearchWatcher;
import com.talritor.tvguide.InputCallback;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.social.SocialSecondListPageActivity;

import java.util.ArrayList;
import java.util.List;

public class SocialFriendsFragment extends SocialSecondListPageFragment {

	/**
	 * Backing list shared with the BuddyAdapter created in onCreateView.
	 */
	public final List friendList = new ArrayList();
	private ViewGroup headerLayout;
	private AdapterView.OnItemClickListener itemClickListener = new FriendItemClickListener(this);

	private EditText searchEdit;
	private TextView tipText;
	private View.OnClickListener headerClickListener = new FriendsRequestClickListener(this);

	private ChannelListener dataListener = new FriendsCallback(this);
	
	private AdapterCallback friendsCallback = new FriendsResultCallback(this);
	private InputCallback stateCallback = new FriendsInputCallback(this);

	/**
	 * Applies the current search text as the adapter's filter and redraws. This assumes
	 * pageData.loader is a BuddyAdapter.
	 */
	public final void filterFriends() {
		String str = searchEdit.getText().toString();
		BuddyAdapter adapter = (BuddyAdapter) pageData.loader;
		adapter.filter(str);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		rootView = inflater.inflate(R.layout.social_friends_layout, container, false);
		rootView.findViewById(R.id.friends_buddy_panel);
		searchEdit = (EditText) rootView.findViewById(R.id.friends_buddy_search);
		tipText = (TextView) rootView.findViewById(R.id.buddy_search_bar_text);
		headerLayout = (ViewGroup) rootView.findViewById(R.id.buddy_search_bar);

		headerLayout.setOnClickListener(headerClickListener);
		
		// The request count is read only from this activity type. With another host the header's
		// visibility and tip are left as the layout defines them.
		if (getActivity() instanceof SocialSecondListPageActivity) {
			int count = SocialSecondListPageActivity.getMessageCount((SocialSecondListPageActivity) getActivity());
			String tip = "您有" + count + "条好友请求消息";
			headerLayout.setVisibility(ViewGroup.VISIBLE);
			tipText.setText(tip);
		}
		searchEdit.addTextChangedListener(new FriendsSearchWatcher(this));
		// Page data given earlier through setPageData is kept; the id, title, adapter and
		// listeners below are only the default.
		if (pageData == null) {
			activity = getActivity();
			pageData = new PageInfo("social_my_friends", activity.getString(R.string.title_friends), 1,
					BuddyAdapter.class, SocialFriendsFragment.class);
			pageData.selected = true;
			pageData.loader = new BuddyAdapter(2, friendList);
			// setupListView calls setup again on the same loader.
			pageData.loader.setup(getActivity(), pageData);

			pageData.loader.setListeners(friendsCallback, stateCallback);

			pageData.callback = dataListener;
		}

		View uselessView = super.setupListView(rootView);
		// Must come after setupListView, which assigns listView.
		listView.setOnItemClickListener(this.itemClickListener);
		return uselessView;
	}

}
