/*
 * Builds and shows a friend list for a list view, either with each friend's online state or with a
 * checkbox for picking friends. loadData fetches buddies from the network API. sort splits them
 * into names that start with a Chinese character or a letter and all other names, orders each
 * group and tags every entry with a section header. setBuddys copies the result into showList,
 * which getCount and getView read, and search filters buddyList into showList and sets isSearch so
 * headers are hidden. doGetView is static so other adapters can reuse the row binding, and in
 * choose mode the checkbox listener keeps selectedBuddysList in step with the boxes.
 */
package com.talritor.tvguide.social.adapter.second;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.definitionItem.BuddyInfos;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.program.widget.PinyingUtil;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.CircularImage;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.TVGuideNetAPI;
import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 好友列表adapter
 */
public class SocialMyFriendsAdapter extends SocialBaseAdapter {

	/**
	 * search filters from this list, while showList holds only the entries the view currently
	 * shows.
	 */
	List<BuddyInfos> buddyList = new ArrayList<BuddyInfos>();// 好友列表
	List<BuddyInfos> showList = new ArrayList<BuddyInfos>(); // 显示的好友列表
	/**
	 * Held per instance; doGetView reads it only when the adapter is a SocialMyFriendsAdapter.
	 * While it is true, section headers are hidden.
	 */
	private boolean isSearch = false;

	/**
	 * 显示好友在线状态
	 */
	public static final int SHOW_TYPE_ONLINESTATE = 1;

	/**
	 * 显示好友选择状态
	 */
	public static final int SHOW_TYPE_CHOOSE = 2;

	/**
	 * 好友显示的样式
	 */
	public int showType = SHOW_TYPE_ONLINESTATE;
	
	/**
	 * Leaves showType at SHOW_TYPE_ONLINESTATE and selectedBuddysList null, so rows show online
	 * state and no checkbox.
	 */
	public SocialMyFriendsAdapter(){
		
	}
	
	/**
	 * 初始化方法，可传入显示类型和已选择的buddy列表
	 */
	public SocialMyFriendsAdapter(int showType,List<BuddyInfos> selectedBuddysList){
		super();
		this.showType=showType;
		// The caller's list object itself is kept, so boxes ticked in choose mode show up in the
		// caller's list without copying back.
		this.selectedBuddysList=selectedBuddysList;
	}
	/**
	 * listview排序规则
	 */
	public static enum SortType {
		NAME_ASC, // 按名字升序排列
		NAME_DESC; // 按名字降序排列
	}

	@Override
	public void setContext(Activity context,MenuGroupItem menuItme) {
		super.setContext(context,menuItme);

	}
	
	/**
	 * Fetches the buddy list, sorts it into a fresh newBuddyInfoList, shows it at once through
	 * setBuddys and leaves search mode; the base class then gets both lists with the
	 * "social_my_friends" name. If the API returns a null list, nothing is sorted and showList
	 * keeps its entries.
	 */
	public void loadData() {
		SepgUtil sepgUtil=SepgUtil.getInstance();
		TVGuideNetAPI sepgAPI = sepgUtil.sepgApi();
		List<BuddyInfo> buddyInfoList = sepgAPI.getBuddyList().buddyList;
		List<BuddyInfos> newBuddyInfoList = new ArrayList<BuddyInfos>();
		if(buddyInfoList!=null){
			sort(buddyInfoList, newBuddyInfoList, SortType.NAME_ASC);
			setBuddys(newBuddyInfoList);
			isSearch=false;
			buddyList.clear();
		}
		super.loadBuddyInfosData(buddyList, newBuddyInfoList,
				"social_my_friends");
	}

	@Override
	public int getCount() {
		// Counts the visible list, so during a search this is the number of matches.
		return (showList != null) ? showList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 排序
	 * 
	 * @param buddyInfoList
	 * @param buddyList
	 * @param type
	 */
	@SuppressLint("DefaultLocale")
	public void sort(List<BuddyInfo> buddyInfoList, List<BuddyInfos> buddyList,
			SortType type) {
		// Records the requested order; only NAME_ASC sorts the two groups below, and any other
		// type keeps the input order within each group.
		sort_flag = type;
		// 非汉字和字母开头的名字
		List<BuddyInfo> NotHanziList = new ArrayList<BuddyInfo>();
		// 以汉字和字母开头的名字
		List<BuddyInfo> HanziList = new ArrayList<BuddyInfo>();
		// PinyingUtil decides whether a name starts with a Chinese character or a letter; names
		// that don't form the "#" section, which is placed before all letter sections.
		for (BuddyInfo buddy : buddyInfoList) {
			if (PinyingUtil.isHanziOrLetter(buddy.nickName)) {
				// 是否为以汉字和字母开头的名字
				HanziList.add(buddy);
			} else {
				NotHanziList.add(buddy);
			}
		}
		if (sort_flag == SortType.NAME_ASC) {
			Collections.sort(HanziList, new SortByNameAsc());
			Collections.sort(NotHanziList, new SortByNotHanziName());
		}
		// The parameter shadows the field, so this empties the caller's list, not this.buddyList.
		buddyList.clear();
		// 将非汉字和字母开头的名字加入BuddyInfos
		for (BuddyInfo buddy : NotHanziList) {
			BuddyInfos buddyInfos = new BuddyInfos();
			buddyInfos.setBuddyInfo(buddy);
			buddyInfos.setHeaderChar("#");
			// The list was just cleared, so only the first "#" entry starts a section and that
			// header is drawn once.
			if (buddyList.size() == 0) {
				buddyInfos.setIsfirst(true);
			} else {
				buddyInfos.setIsfirst(false);
			}
			buddyList.add(buddyInfos);
		}
		// 将以汉字和字母开头的名字加入BuddyInfos
		String preBuddyHeaderChar = null;// 定义一个临时变量来记录前一个头字母
		for (BuddyInfo buddy : HanziList) {
			BuddyInfos buddyInfos = new BuddyInfos();
			buddyInfos.setBuddyInfo(buddy);
			String currentBuddyHeaderChar = PinyingUtil
					.getHeaderChar(buddy.nickName);
			buddyInfos.setHeaderChar(currentBuddyHeaderChar.toUpperCase());
			// The test uses the header before upper-casing, while the stored header is
			// upper-cased; if three sorted names have headers a, a, b, their flags come out true,
			// false, true.
			if (preBuddyHeaderChar != null
					&& preBuddyHeaderChar.equals(currentBuddyHeaderChar)) {// 与前一个头字母相同
				buddyInfos.setIsfirst(false);
			} else {
				// 若出现头字母不连续的情况
				buddyInfos.setIsfirst(true);
			}
			preBuddyHeaderChar = currentBuddyHeaderChar;
			buddyList.add(buddyInfos);
		}
	}

	/**
	 * Replaces showList contents with the given entries one by one, so later changes to the passed
	 * list do not alter what is shown.
	 */
	public void setBuddys(List<BuddyInfos> listBuddy) {
		if (buddyList != null) {
			showList.clear();
			for (BuddyInfos objInfo : listBuddy) {
				showList.add(objInfo);
			}
		}

	}

	/**
	 * 好友搜索
	 */
	@SuppressLint("DefaultLocale")
	public void search(String searchstr) {
		// A null, empty or blank query restores the full list and turns headers back on.
		if (searchstr == null || searchstr.trim().equals("")) {
			setBuddys(buddyList);
			isSearch=false;
			return;
		}
		boolean match_Program;
		// Matching is a case-insensitive substring test of the trimmed query against each
		// nickname; for example " Li " matches "Alice" because "alice" contains "li". Entries with
		// no buddy info or no nickname are skipped.
		String temp_str = searchstr.trim().toLowerCase();
		List<BuddyInfos> search_result = new ArrayList<BuddyInfos>();
		for (BuddyInfos buddy : buddyList) {
			if (buddy.getBuddyInfo() != null && buddy.getBuddyInfo().nickName != null) {
				match_Program = buddy.getBuddyInfo().nickName.toLowerCase()
						.contains(temp_str);
				if (match_Program) {
					search_result.add(buddy);
					Log.i("media", "media-->>>"
							+ buddy.getBuddyInfo().nickName);
				}
			}
		}
		setBuddys(search_result);
		// Matches keep the isfirst flags they got from sorting, so headers are hidden rather than
		// recomputed for the filtered list.
		isSearch=true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For positions beyond showList or null entries, convertView is returned unchanged.
		if (showList != null && showList.size() > position) {
			BuddyInfos buddy = showList.get(position);
			if (buddy != null) {
				convertView = doGetView(this, buddy,selectedBuddysList,convertView);
			}
		}
		return convertView;
	}

	/**
	 * 预留
	 */
	public void setPicture() {

	}

	/**
	 * 以列表形式显示的好友，供其他adapter调用
	 * 
	 * @param adapter
	 * @param buddy
	 * @param selectedBuddyList
	 * @param convertView
	 * @return
	 */
	public static View doGetView(SocialBaseAdapter adapter, BuddyInfos buddy,List<BuddyInfos> selectedBuddyList,
			View convertView) {
		// Reuses a recycled row through the ViewHolder stored in its tag, or inflates a new row
		// and caches its child views.
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.social_sepg_my_friend_item, null);
			holder = new ViewHolder();
			holder.nameSpell = (TextView) convertView
					.findViewById(R.id.social_my_friends_name_spell);
			holder.friendPortrait = (CircularImage) convertView
					.findViewById(R.id.social_my_friend_portrait);

			ChangeSize.changeViewHeight(holder.friendPortrait, 140, 1.0);

			holder.friendName = (TextView) convertView
					.findViewById(R.id.social_my_friend_name);
			holder.friendState = (TextView) convertView
					.findViewById(R.id.social_my_friend_state);

			holder.chooseFriend = (CheckBox) convertView
					.findViewById(R.id.social_my_friend_checkbox);

			holder.buddyHeaderLayout = (ViewGroup) convertView
					.findViewById(R.id.social_friends_sort_layout);

			holder.stateLayout = (ViewGroup) convertView
					.findViewById(R.id.social_my_friend_state_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {

			// Search mode hides headers only when the adapter is a SocialMyFriendsAdapter; for
			// other adapters each entry's isfirst flag decides.
			if (adapter instanceof SocialMyFriendsAdapter
					&& ((SocialMyFriendsAdapter) adapter).isSearch) {
				holder.buddyHeaderLayout.setVisibility(android.view.View.GONE);
			} else {
				if (buddy.isIsfirst()) {
					holder.buddyHeaderLayout
							.setVisibility(android.view.View.VISIBLE);
					holder.nameSpell.setText(buddy.getHeaderChar());
				} else {
					holder.buddyHeaderLayout
							.setVisibility(android.view.View.GONE);
				}
			}
			holder.friendName.setText(buddy.getBuddyInfo().nickName);
			holder.friendName.setTag(buddy);

			// 判断listview的显示类型,默认为显示在线状态
			int showType = SocialMyFriendsAdapter.SHOW_TYPE_ONLINESTATE;
			// Only a SocialMyFriendsAdapter can select choose mode, so the cast to
			// SocialMyFriendsAdapter in that branch always holds.
			if (adapter instanceof SocialMyFriendsAdapter) {
				showType = ((SocialMyFriendsAdapter) adapter).showType;
			}

			if (showType == SocialMyFriendsAdapter.SHOW_TYPE_CHOOSE) {
				// 若为显示选择状态
				holder.stateLayout.setVisibility(android.view.View.GONE);
				holder.chooseFriend.setVisibility(android.view.View.VISIBLE);
				// 设置tag并判断是否已经选中
				holder.chooseFriend.setTag(buddy);

				// The tag is set before setChecked, so a listener still attached from a recycled
				// row sees this row's buddy; because the checked value equals list membership,
				// that listener adds or removes nothing.
				holder.chooseFriend.setChecked(selectedBuddyList.contains(buddy));
				holder.chooseFriend
						.setOnCheckedChangeListener(((SocialMyFriendsAdapter) adapter).chooseFriendsListener);
			} else {
				// 若为显示在线状态

				holder.stateLayout.setVisibility(android.view.View.VISIBLE);
				holder.chooseFriend.setVisibility(android.view.View.GONE);

				// The status's string form picks the label, and any other value shows the "none"
				// text.
				if (buddy.getBuddyInfo().status.toString().equals("Offline")) {
					holder.friendState.setText(R.string.social_my_friend_offline);
				} else if (buddy.getBuddyInfo().status.toString()
						.equals("Online")) {
					holder.friendState.setText(R.string.social_my_friend_online);
				} else if (buddy.getBuddyInfo().status.toString()
						.equals("Undisturbed")) {
					holder.friendState
							.setText(R.string.social_my_friend_undisturbed);
				} else {
					holder.friendState.setText(R.string.social_my_friend_none);
				}
			}
			adapter.picUtil.loadPortrait(holder.friendPortrait,
					buddy.getBuddyInfo().portraitId);

		} catch (Exception ex) {
			// Any failure while binding, such as missing buddy info, is printed and the row is
			// returned partly filled.
			ex.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView nameSpell;
		CircularImage friendPortrait = null;
		TextView friendName;
		TextView friendState;
		CheckBox chooseFriend;
		ViewGroup buddyHeaderLayout;
		ViewGroup stateLayout;
	}

	/**
	 * Orders names by comparing, as plain strings, the pinyin of their lower-cased nicknames; if
	 * either nickname is null the pair counts as equal.
	 */
	class SortByNameAsc implements Comparator<Object> {
		@SuppressWarnings("static-access")
		@SuppressLint("DefaultLocale")
		public int compare(Object o1, Object o2) {
			// 以汉字和字母开头的名字按拼音排序
			BuddyInfo s1 = (BuddyInfo) o1;
			BuddyInfo s2 = (BuddyInfo) o2;
			if (s1.nickName != null && s2.nickName != null) {
				String str1 = s1.nickName.toLowerCase();
				String str2 = s2.nickName.toLowerCase();
				int compareTo = PinyingUtil.getPinYin(str1).compareTo(
						PinyingUtil.getPinYin(str2));
				return compareTo;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Orders the "#" group with a collator for the Chinese locale, building the collator and two
	 * collation keys on each comparison; null nicknames compare as equal.
	 */
	class SortByNotHanziName implements Comparator<Object> {
		public int compare(Object o1, Object o2) {
			BuddyInfo s1 = (BuddyInfo) o1;
			BuddyInfo s2 = (BuddyInfo) o2;
			if (s1.nickName != null && s2.nickName != null) {
				RuleBasedCollator collator = (RuleBasedCollator) Collator
						.getInstance(Locale.CHINA);
				CollationKey ck1 = collator.getCollationKey(s1.nickName);
				CollationKey ck2 = collator.getCollationKey(s2.nickName);
				int compareTo = ck1.compareTo(ck2);
				return compareTo;
			} else {
				return 0;
			}
		}
	}

	/**
	 * The order most recently passed to sort.
	 */
	public SortType sort_flag = SortType.NAME_ASC;

	/**
	 * 已经选择的buddy列表
	 */
	public List<BuddyInfos> selectedBuddysList;

	/**
	 * checkbox选中回调函数
	 */
	protected CompoundButton.OnCheckedChangeListener chooseFriendsListener = new CompoundButton.OnCheckedChangeListener() {

		// Adds a buddy when its box becomes checked and removes it when unchecked, checking
		// membership first so the list never holds the same entry twice. It does nothing when the
		// tag is missing or is not a BuddyInfos, or when there is no selection list.
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (buttonView.getTag() != null && selectedBuddysList != null) {
				if (buttonView.getTag() instanceof BuddyInfos) {
					BuddyInfos buddy = (BuddyInfos) buttonView.getTag();

					if (selectedBuddysList.contains(buddy) && !isChecked) {
						selectedBuddysList.remove(buddy);
					} else if (!selectedBuddysList.contains(buddy) && isChecked) {
						selectedBuddysList.add(buddy);
					}
				}
			}
		}
	};
}
