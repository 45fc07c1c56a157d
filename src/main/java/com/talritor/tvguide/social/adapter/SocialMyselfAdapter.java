/*
 * Builds the user's own section of the social guide: one row per entry of a shared menu list, each
 * with a title and up to two previews of the user's shares, recommendations, polls or quizzes.
 * loadData fetches four lists on the caller's thread, then posts to the UI thread to swap them in,
 * notify the list and tell the callback. getView maps row 0 to shares, 1 to recommendations, 3 to
 * polls and 4 to quizzes, building previews with the static doGetView helpers of the second-level
 * adapters. updateVoteOrQuizData swaps in a changed poll or quiz by id, updateCommentView adds a
 * comment to a shown share or recommendation, and the report methods send the newest poll or quiz
 * id to the service.
 */
package com.talritor.tvguide.social.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.social.SepgConst;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.second.SocialMyPollAdapter;
import com.talritor.tvguide.social.adapter.second.SocialMyQuizAdapter;
import com.talritor.tvguide.social.adapter.second.SocialMyRecommAdapter;
import com.talritor.tvguide.social.adapter.second.SocialMyShareAdapter;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;

import java.util.List;

public class SocialMyselfAdapter extends SocialBaseAdapter {
	/**
	 * Refers to the same static list object as SepgConst.myselfMenuList, so its size sets the
	 * number of rows.
	 */
	List<MenuGroupItem> itemList;
	/**
	 * The data lists are null until the first load's UI-thread post runs; getView treats null or
	 * empty as "no preview".
	 */
	List<DetailItemInfo> myShareList;
	List<DetailItemInfo> myRecommList;
	List<PollDetailInfo> myPollList;
	List<PollDetailInfo> myQuizList;
	private ProgramGuideCallback.SocialFepgCallback mCallback;
	
	public SocialMyselfAdapter(Activity context,ProgramGuideCallback.SocialFepgCallback callback) {
		mCallback = callback;
        // "social_myself" is also the key passed to onGetSocialData when the data has arrived.
        mMenuItem = new MenuGroupItem("social_myself", context.getString(R.string.social_myself), 0, SocialMyselfAdapter.class, null);
		itemList = SepgConst.myselfMenuList;
		super.setContext(context, mMenuItem);
	}

    @Override
    public void loadData() {
        // Shares and recommendations are requested with (0, 2); polls and quizzes come from one
        // call told apart by PollType.
        final List<DetailItemInfo> netmyShareList = SepgUtil.getInstance().sepgApi().getMyShareList(0, 2).itemList;
        final List<DetailItemInfo> netmyRecommList = SepgUtil.getInstance().sepgApi().getMyRecommendList(0, 2).itemList;
        final List<PollDetailInfo> netmyPollList = SepgUtil.getInstance().sepgApi().getMyPollList(SepgEnum.PollType.Poll).list;
        final List<PollDetailInfo> netmyQuizList = SepgUtil.getInstance().sepgApi().getMyPollList(SepgEnum.PollType.Quiz).list;
        // With no Activity the fetched lists are discarded and no callback is made.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The lists are replaced only on the UI thread, where getView also reads them.
                    myShareList = netmyShareList;
                    myRecommList = netmyRecommList;
                    myPollList = netmyPollList;
                    myQuizList = netmyQuizList;
                    // Unlike the friends-circle adapter, this one signals a change rather than
                    // invalidating the data.
                    notifyDataSetChanged();
                    if (mCallback != null) {
                        mCallback.onGetSocialData("social_myself");
                    }
                }
            });
        }
    }

	
	public void updateVoteOrQuizData(PollDetailInfo info) {
		// Without an id nothing can be matched, so the call is ignored; the list for the given
		// type must already be loaded.
		if (info != null && info.id != null) {
			if (info.type == SepgEnum.PollType.Poll) {
				for (int i=0; i<myPollList.size(); i++) {
					// Every entry with a matching id is replaced, not just the first; when no id
					// matches the list stays as it was.
					if (info.id.equals(myPollList.get(i).id)) {
						// No notify call follows, so rows show the new entry only when they are
						// next bound.
						myPollList.set(i, info);
					}
				}
			} else if (info.type == SepgEnum.PollType.Quiz) {
				for (int i=0; i<myQuizList.size(); i++) {
					if (info.id.equals(myQuizList.get(i).id)) {
						myQuizList.set(i, info);
					}
				}
			}
		}
	}
	
	
	public void reportPollRefresh() {
		if (myPollList != null && myPollList.size() > 0) {
			SendRefreshInfo refreshInfo = new SendRefreshInfo();
			// Element 0 is reported as the newest poll; its result goes into a base-class field
			// shared by name with the recommendation report.
			refreshInfo.newestPollItemId = myPollList.get(0).id;
			reportRecommRefresh = SepgUtil.getInstance().sepgApi().socialReportRefreshList(refreshInfo);
			Log.i("refreshInfo", "refreshInfo newestPollItemId: " + refreshInfo.newestPollItemId
					+ " myPollList.get(0) id: " + myPollList.get(0).id 
					+ " myPollList.get(0) name: " + myPollList.get(0).progEvent.progName);
		} else {
			Log.i("refreshInfo", "refreshInfo myPollList.size() 0 or null");
		}
	}
	
	public void reportQuizRefresh() {
		if (myQuizList != null && myQuizList.size() > 0) {
			SendRefreshInfo refreshInfo = new SendRefreshInfo();
			// Element 0 is reported as the newest quiz; the result is kept in a base-class field.
			refreshInfo.newestQuizItemId = myQuizList.get(0).id;
			reportShareRefresh = SepgUtil.getInstance().sepgApi().socialReportRefreshList(refreshInfo);
			Log.i("refreshInfo", "refreshInfo newestQuizItemId: " + refreshInfo.newestQuizItemId
					+ " myQuizList.get(0) id: " + myQuizList.get(0).id
					+ " myQuizList.get(0) name: " + myQuizList.get(0).progEvent.progName);
		} else {
			Log.i("refreshInfo", "refreshInfo myQuizList.size() 0 or null");
		}
	}
	
	@Override
	public int getCount() {
		// One row per menu entry, whatever the data lists hold.
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null; unlike the friends adapter there is no separate empty
		// check, as size > position already fails on an empty list.
		return itemList !=null && itemList.size() >position ? itemList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			
			convertView = View.inflate(mContext, R.layout.social_sepg_item_group, null);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.text);
			viewHolder.arrowView = convertView.findViewById(R.id.arrow);
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			viewHolder.itemGroup = (ViewGroup) convertView.findViewById(R.id.submenu_item);
			// Attached once when the row is inflated; recycled rows keep the listener.
			viewHolder.itemGroup.setOnClickListener(gotoSecondListPageListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (itemList != null && itemList.size() > position) {
			viewHolder.titleView.setText(itemList.get(position).subMenuName);
			// Recycled rows still carry the previews of their previous position, so they are
			// emptied first.
			viewHolder.contentLayout.removeAllViews();
			if (position == 0 && myShareList != null && myShareList.size() > 0) {
	        	setMyShare(viewHolder.contentLayout);
	        }
	        if (position == 1 && myRecommList != null && myRecommList.size() > 0) {
	        	setMyRecomm(viewHolder.contentLayout);
	        }
	        // Position 2 has no data branch and shows only its title; polls sit at 3 and quizzes
	        // at 4.
	        if (position == 3 && myPollList != null && myPollList.size() > 0) {
	        	setMyPoll(viewHolder.contentLayout);
	        }
	        if (position == 4 && myQuizList != null && myQuizList.size() > 0) {
	        	setMyQuiz(viewHolder.contentLayout);
	        }
			
		}
		// The tag carries this row's menu entry to the shared click listener.
		viewHolder.itemGroup.setTag(itemList.get(position));
		
		return convertView;
	}
	
	private void setMyShare(LinearLayout contentLayout) {
		// At most two previews: with 4 shares length is 2, with 1 it is 1, with 0 this method is
		// not reached; null entries are skipped.
		int length = 2;
		if (myShareList.size() < 2)
			length = myShareList.size();
		for (int i=0; i<length; i++) {
        	DetailItemInfo item = myShareList.get(i);
        	if (item != null) {
	        	// Passes i, the item's list position (0 or 1), which matches the range
	        	// updateCommentView accepts.
	        	View view = SocialMyShareAdapter.doGetView(this, item, null, i);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(view, params);
        	}

        }
	}
	
	private void setMyRecomm(LinearLayout contentLayout) {
		int length = 2;
		if (myRecommList.size() < 2)
			length = myRecommList.size();
		for (int i=0; i<length; i++) {
        	DetailItemInfo item = myRecommList.get(i);
        	if (item != null) {
	        	View view = SocialMyRecommAdapter.doGetView(this, item, null, i);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(view, params);
        	}
        }
	}
	
	private void setMyPoll(LinearLayout contentLayout) {
		int length = 2;
		if (myPollList.size() < 2)
			length = myPollList.size();
		for (int i=0; i<length; i++) {
			PollDetailInfo poll = myPollList.get(i);
        	if (poll != null) {
	        	// Polls and quizzes are built without a position index.
	        	View view = SocialMyPollAdapter.doGetView(this, poll, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(view, params);
        	}
        }
	}
	
	private void setMyQuiz(LinearLayout contentLayout) {
		int length = 2;
		if (myQuizList.size() < 2)
			length = myQuizList.size();
		for (int i=0; i<length; i++) {
			PollDetailInfo quiz = myQuizList.get(i);
        	if (quiz != null) {
	        	View view = SocialMyQuizAdapter.doGetView(this, quiz, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(view, params);
        	}
        }
	}
	
	public void updateCommentView(SepgEnum.ItemType type, int position, CommentInfo comment) {
		// Only preview slots 0 and 1 are accepted; the share or recommendation list must hold that
		// position.
		if (position > 1 || position < 0)
			return;
		
		DetailItemInfo info = null;
		// Types other than Share and Recomm leave info null and nothing is updated.
		if (type == SepgEnum.ItemType.Share) {
			info = myShareList.get(position);
		} else if (type == SepgEnum.ItemType.Recomm) {
			info = myRecommList.get(position);
		}
		
		if (info != null) {
			info.commentCount++;
			info.commentList.add(comment);
			// Rebuilds the rows so the raised count and added comment show in the preview.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds a row's child views as its tag so reuse skips repeated lookups.
	 */
	class ViewHolder {
		View arrowView = null;
		TextView titleView = null;
		LinearLayout contentLayout = null;
		ViewGroup itemGroup = null;
	}
}
