/*
 * Builds the "my" social page. Each row takes its title from a tab PageInfo, and four sections
 * hold up to two item views built by the static bind methods of the share, recommend, poll and
 * quiz adapters. refreshOnUiThread fetches fresh lists, and RefreshRunnable swaps them into the
 * package-visible list fields and calls notifyDataSetChanged; getView then rebuilds the rows from
 * those fields. addComment and updatePoll edit the cached lists in place, and the report methods
 * send the newest poll or quiz id to the API as a SendRefreshInfo.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;

import java.util.List;

/**
 * Adapter for the "social_myself" page. It shows one row per entry of tabs. Rows 0, 1, 3 and 4
 * list at most two of the user's shares, recommendations, polls and quizzes.
 */
public class MyselfAdapter extends SocialBaseAdapter {
	private List tabs;
	/**
	 * These four lists stay null until the first RefreshRunnable runs, and getView checks each one
	 * for null before use.
	 */
	List shareList;
	List recommendList;
	List pollList;
	List quizList;
	/**
	 * Told through onResult after each refresh is applied; it may be null.
	 */
	AdapterCallback listener;
	public MyselfAdapter(Activity activity, AdapterCallback listener) {
		this.listener = listener;
		menuItem = new PageInfo("social_myself", activity.getString(R.string.social_tab_myself), 0, MyselfAdapter.class, null);
		
		// This is the registry's own list object, so changes to myTabs change the row count.
		tabs = SocialTabRegistry.myTabs;
		
		super.setup(activity, menuItem);		
	}
	private void addShareViews(LinearLayout itemsContainer) {
		// Caps at two views: a list of five gives two views, and a list of one gives one.
		int count = shareList.size()<2? shareList.size() : 2;
		for(int i=0; i<count; i++) {
			DetailItemInfo item = (DetailItemInfo)shareList.get(i);
			if(item != null) {
				// Each view is built fresh, with a null convert view, and is given the index i.
				itemsContainer.addView(ShareListAdapter2.bindShareItem(MyselfAdapter.this, item, null, i), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}
	private void addRecommendViews(LinearLayout itemsContainer) {
		int count = recommendList.size()<2? recommendList.size() : 2;
		for(int i=0; i<count; i++) {
			DetailItemInfo item = (DetailItemInfo)recommendList.get(i);
			if(item != null) {
				itemsContainer.addView(RecommendListAdapter.bindRecommendItem(MyselfAdapter.this, item, null,i), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}		
	}
	private void addPollViews(LinearLayout itemsContainer) {
		int count = pollList.size()<2? pollList.size() : 2;
		for(int i=0; i<count; i++) {
			PollDetailInfo item = (PollDetailInfo)pollList.get(i);
			if(item != null) {
				itemsContainer.addView(PollAdapter.bindView(MyselfAdapter.this, item, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}		
	}
	private void addQuizViews(LinearLayout itemsContainer) {
		int count = quizList.size()<2? quizList.size() : 2;
		for(int i=0; i<count; i++) {
			PollDetailInfo item = (PollDetailInfo)quizList.get(i);
			if(item != null) {
				itemsContainer.addView(QuizAdapter.bindView(MyselfAdapter.this, item, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}		
	}
	public final void addComment(SepgEnum.ItemType itemType, int position, CommentInfo comment) {
		// Only indexes 0 and 1 are accepted, matching the two items shown per section.
		if(position > 1 ||position < 0)
			return;
		DetailItemInfo info = null;
		// Any item type other than Share or Recomm leaves info null, so nothing changes.
		if(itemType == SepgEnum.ItemType.Share) {
			info = (DetailItemInfo)shareList.get(position);
		} else if (itemType == SepgEnum.ItemType.Recomm) {
			info = (DetailItemInfo)recommendList.get(position);
		}
		
		if(info != null) {
			// Both the count and the comment list change before notifyDataSetChanged redraws the
			// rows.
			++info.commentCount;
			info.commentList.add(comment);
			
			// Refresh
			notifyDataSetChanged();
		}
	}
	public final void updatePoll(PollDetailInfo poll) {
		// A null poll or id does nothing. The type picks which list is searched, and every entry
		// with the same id is replaced and its id reported.
		if(poll != null && poll.id != null) {
			if(poll.type == SepgEnum.PollType.Poll) {
				for(int i=0; i<pollList.size(); i++) {
					if(poll.id.equals(((PollDetailInfo)pollList.get(i)).id)) {
						pollList.set(i, poll);
	    				reportNewestPollItem( poll.id);
					}
				}
			} else if (poll.type == SepgEnum.PollType.Quiz) {
				for(int j=0; j<quizList.size(); j++) {
					if(poll.id.equals(((PollDetailInfo)quizList.get(j)).id)) {
						quizList.set(j, poll);
	    				reportNewestQuizItem( poll.id);
					}
				}
			}
		}
		
	}
	public final void reportNewestPollItem(String newestPollItemId) {
		// Sends only when the poll list is non-empty and the id has at least two characters;
		// otherwise it only logs. The log line reads the first entry's progEvent, so that field
		// must be set.
		if(pollList!= null && pollList.size()> 0 && newestPollItemId!=null && newestPollItemId.length()>1){
			SendRefreshInfo  refreshInfo = new  SendRefreshInfo ();
			refreshInfo.newestPollItemId = newestPollItemId;
			TVGuideManager.getInstance().loginAndGetApi().socialReportRefreshList(refreshInfo);
			Log.i("refreshInfo", "refreshInfo newestPollItemId: " + refreshInfo.newestPollItemId+ " myPollList.get(0) id: " + ((PollDetailInfo)pollList.get(0)).id + " myPollList.get(0) name: " + ((PollDetailInfo)pollList.get(0)).progEvent.progName);
		}else{
			Log.i("refreshInfo", "refreshInfo myPollList.size() 0 or null");
		}
	}
	
	public final void reportMyPolls() {
		// Reports the id of the list's first entry rather than an id passed in.
		if(pollList!= null && pollList.size()> 0 ){
			SendRefreshInfo  refreshInfo = new  SendRefreshInfo ();
			refreshInfo.newestPollItemId = ((PollDetailInfo)pollList.get(0)).id;
			TVGuideManager.getInstance().loginAndGetApi().socialReportRefreshList(refreshInfo);
			Log.i("refreshInfo", "refreshInfo newestPollItemId: " + refreshInfo.newestPollItemId+ " myPollList.get(0) id: " + ((PollDetailInfo)pollList.get(0)).id + " myPollList.get(0) name: " + ((PollDetailInfo)pollList.get(0)).progEvent.progName);
		}else{
			Log.i("refreshInfo", "refreshInfo myPollList.size() 0 or null");
		}
	}
	
	public final void reportNewestQuizItem(String newestQuizItemId) {
		// Same rules as reportNewestPollItem, applied to the quiz list and newestQuizItemId.
		if(quizList!= null && quizList.size()> 0  && newestQuizItemId!=null && newestQuizItemId.length()>1){
			SendRefreshInfo  refreshInfo = new  SendRefreshInfo ();
			refreshInfo.newestQuizItemId = newestQuizItemId;
			TVGuideManager.getInstance().loginAndGetApi().socialReportRefreshList(refreshInfo);
			Log.i("refreshInfo", "refreshInfo newestQuizItemId: " + refreshInfo.newestQuizItemId + " myQuizList.get(0) id: " + ((PollDetailInfo)quizList.get(0)).id + " myQuizList.get(0) name: " + ((PollDetailInfo)quizList.get(0)).progEvent.progName);
		}else{
			Log.i("refreshInfo", "refreshInfo myQuizList.size() 0 or null");
		}
	}
	
	public final void reportMyQuizzes() {
		// Reports the first quiz entry's id; an empty or null list only logs.
		if(quizList!= null && quizList.size()> 0 ){
			SendRefreshInfo  refreshInfo = new  SendRefreshInfo ();
			refreshInfo.newestQuizItemId = ((PollDetailInfo)quizList.get(0)).id;
			TVGuideManager.getInstance().loginAndGetApi().socialReportRefreshList(refreshInfo);
			Log.i("refreshInfo", "refreshInfo newestQuizItemId: " + refreshInfo.newestQuizItemId + " myQuizList.get(0) id: " + ((PollDetailInfo)quizList.get(0)).id + " myQuizList.get(0) name: " + ((PollDetailInfo)quizList.get(0)).progEvent.progName);
		}else{
			Log.i("refreshInfo", "refreshInfo myQuizList.size() 0 or null");
		}
	}
	@Override
	public final void refreshOnUiThread() {
		// All four fetches run on the calling thread, and only the field swap is posted to the UI
		// thread. Share and recommend lists are requested with 0 and 2, and poll and quiz lists by
		// type.
		List newShareList = TVGuideManager.getInstance().loginAndGetApi().getMyShareList(0, 2).itemList;
		List newRecommendList = TVGuideManager.getInstance().loginAndGetApi().getMyRecommendList(0, 2).itemList;
		List newPollList = TVGuideManager.getInstance().loginAndGetApi().getMyPollList(SepgEnum.PollType.Poll).list;
		List newQuizList = TVGuideManager.getInstance().loginAndGetApi().getMyPollList(SepgEnum.PollType.Quiz).list;
		
		// Without an activity the fetched lists are dropped, and the fields keep their old values.
		if(activity != null)
			activity.runOnUiThread(new RefreshRunnable(this, newShareList, newRecommendList, newPollList, newQuizList));
	}
	@Override
	public int getCount() {
		return tabs!= null? tabs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the tab PageInfo, or null when the position is past the end.
		return tabs!= null && tabs.size()>position? tabs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder = null;
		if(convertView == null) {
			convertView = View.inflate(activity, R.layout.social_more_item, null);
			holder = new ViewHolder2();
			
			holder.titleView = (TextView)convertView.findViewById(R.id.social_partner_tab_title1);
			
			convertView.findViewById(R.id.social_partner_tab_title2);
			
			holder.itemsContainer = (LinearLayout)convertView.findViewById(R.id.social_partner_tab_container);
			holder.moreView = (ViewGroup)convertView.findViewById(R.id.social_partner_tab_more);
			// All rows share the inherited commentClickListener, and the tag set at the end of
			// getView carries the row's PageInfo.
			holder.moreView.setOnClickListener(commentClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2)convertView.getTag();
		}
		if(tabs!= null && tabs.size()>position) {
			holder.titleView.setText(((PageInfo)(tabs.get(position))).name);
			// Cleared on every bind because a recycled row still holds the previous row's item
			// views.
			holder.itemsContainer.removeAllViews();
			// Position 2 and any position beyond 4 keep an empty container.
			if(position == 0 && shareList!= null && shareList.size()>0)
				addShareViews(holder.itemsContainer);
			if(position == 1 && recommendList!= null && recommendList.size()>0)
				addRecommendViews(holder.itemsContainer);
			if(position == 3 && pollList!= null && pollList.size()>0)
				addPollViews(holder.itemsContainer);
			if(position == 4 && quizList!= null && quizList.size()>0)
				addQuizViews(holder.itemsContainer);
		}
		holder.moreView.setTag(tabs.get(position));
		return convertView;
	}
	
}
