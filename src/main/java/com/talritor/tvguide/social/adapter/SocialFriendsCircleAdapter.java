/*
 * Builds the friends-circle section of the social guide: one row per entry of a shared menu list,
 * each row showing a title and up to two preview items taken from the matching friends data.
 * loadData fetches the shared, recommended and currently-watched lists on the caller's thread,
 * then posts to the UI thread, where the fields are swapped in, the list is invalidated and the
 * callback is told. getView reads those fields to fill rows 0, 1 and 2 through the static
 * doGetView helpers of the second-level adapters. The report methods send the newest item id back
 * to the service, and updateCommetView adds a comment to one shown preview and redraws.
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
import com.talritor.tvguide.social.adapter.second.SocialFriendsRecommAdapter;
import com.talritor.tvguide.social.adapter.second.SocialFriendsShareAdapter;
import com.talritor.tvguide.social.adapter.second.SocialFriendsWatchingAdapter;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.model.social.WatchingProgInfo;

import java.util.List;

public class SocialFriendsCircleAdapter extends SocialBaseAdapter {
    /**
     * Menu rows come from a static list in SepgConst, so this field refers to the same list object
     * as that constant.
     */
    List<MenuGroupItem> itemList;
	/**
	 * The preview lists stay null until the first load's UI-thread post runs; getView treats null
	 * or empty as "no preview".
	 */
	List<DetailItemInfo> friendsShareList;
	List<DetailItemInfo> friendsRecommList;
	List<WatchingProgInfo> friendsWatchingList;
	
	private ProgramGuideCallback.NewNoticeCallback mNewNoticeCallback;
	private ProgramGuideCallback.SocialFepgCallback mCallback;
	public SocialFriendsCircleAdapter(Activity context,ProgramGuideCallback.SocialFepgCallback callback) {
	    mCallback = callback;
        // The key "social_friends_circle" is the same string later passed to onGetSocialData; the
        // item is built before setContext because setContext receives it.
        mMenuItem = new MenuGroupItem("social_friends_circle", context.getString(R.string.social_friends_circle), 0, SocialFriendsCircleAdapter.class, null);
		itemList = SepgConst.friendsCircleMenuList;
		super.setContext(context, mMenuItem);
	}

    @Override
    public void loadData() {
        // All three fetches finish in order on the calling thread; only the field swap below is
        // posted to the UI thread.
        final List<DetailItemInfo> netfriendsShareList = SepgUtil.getInstance().sepgApi().getShareInfoList(0, 2).itemList;
        final List<DetailItemInfo> netfriendsRecommList = SepgUtil.getInstance().sepgApi().getRecommendInfoList(0, 2).itemList;
        final List<WatchingProgInfo> netfriendsWatchingList = SepgUtil.getInstance().sepgApi().getBuddyWatchingProgList().list;
        // Without an Activity the fetched lists are dropped and the callback never fires.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Swapping the lists on the UI thread means getView, which runs there too,
                    // never sees them change mid-layout.
                    friendsShareList = netfriendsShareList;
                    friendsRecommList = netfriendsRecommList;
                    friendsWatchingList = netfriendsWatchingList;
                    notifyDataSetInvalidated();
                    if (mCallback != null) {
                        // Called after the refresh so the listener sees an adapter that already
                        // holds the new data.
                        mCallback.onGetSocialData("social_friends_circle");
                    }
                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

	public void reportRecommRefresh() {
		if (friendsRecommList != null && friendsRecommList.size() > 0) {
			SendRefreshInfo refreshInfo = new SendRefreshInfo();
			// Element 0 is reported as the newest item, so the list order from the service decides
			// which id is sent; the result goes to a base-class field.
			refreshInfo.newestRecommItemId = friendsRecommList.get(0).id;
			reportRecommRefresh = SepgUtil.getInstance().sepgApi().socialReportRefreshList(refreshInfo);
			Log.i("refreshInfo", "refreshInfo newestRecommItemId: " + refreshInfo.newestRecommItemId
					+ " friendsRecommList.get(0) id: " + friendsRecommList.get(0).id 
					+ " friendsRecommList.get(0) name: " + friendsRecommList.get(0).progEvent.progName);
		} else {
			Log.i("refreshInfo", "friendsRecommList.size() 0 or null ");
		}
	}
	
	public void reportShareRefresh() {
		if (friendsShareList != null && friendsShareList.size() > 0) {
			SendRefreshInfo refreshInfo = new SendRefreshInfo();
			refreshInfo.newestShareItemId = friendsShareList.get(0).id;
			reportShareRefresh = SepgUtil.getInstance().sepgApi().socialReportRefreshList(refreshInfo);
			Log.i("refreshInfo", "refreshInfo newestShareItemId: " + refreshInfo.newestShareItemId
					+ " friendsShareList.get(0) id: " + friendsShareList.get(0).id
					+ " friendsShareList.get(0) name: " + friendsShareList.get(0).progEvent.progName);
		} else {
			Log.i("refreshInfo", "friendsShareList.size() 0 or null ");
		}
	}
	
	@Override
	public int getCount() {
		// Counts menu rows, not data items; the data lists only change what each row shows.
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return itemList !=null && itemList.size() >0 && itemList.size() > position ? itemList.get(position):null;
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
			// The shared listener is attached once per inflated row; recycled rows keep it.
			viewHolder.itemGroup.setOnClickListener(gotoSecondListPageListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (itemList != null && itemList.size() > position) {
			viewHolder.titleView.setText(itemList.get(position).subMenuName);
			// Recycled rows still hold the previews of their last position, so they are cleared
			// before refilling.
			viewHolder.contentLayout.removeAllViews();
			// Row 0 shows shares, row 1 recommendations, row 2 what friends are watching; any
			// other row shows only its title.
			if (position == 0 && friendsShareList != null && friendsShareList.size() > 0) {
				setFriendsShare(viewHolder.contentLayout);
			}
	        if (position == 1 && friendsRecommList != null && friendsRecommList.size() > 0) {
	        	setFriendsRecomm(viewHolder.contentLayout);
	        }
	        if (position == 2 && friendsWatchingList != null && friendsWatchingList.size() > 0) {
	        	setFriendsWatching(viewHolder.contentLayout);
	        }
		}
		// The tag carries the row's menu entry so the shared click listener can tell which submenu
		// was tapped.
		viewHolder.itemGroup.setTag(itemList.get(position));
		
		return convertView;
	}
	
	private void setFriendsShare(LinearLayout contentLayout) {
		// Caps the preview at two: with 5 shares length is 2, with 1 share it is 1; null entries
		// are skipped, so fewer rows may appear.
		int length = 2;
		if (friendsShareList.size() < 2)
			length = friendsShareList.size();
		for (int i=0; i<length; i++) {
        	DetailItemInfo item = friendsShareList.get(i);
        	if (item != null) {
	        	// i is the item's list position (0 or 1), the same range updateCommetView accepts.
	        	View view = SocialFriendsShareAdapter.doGetView(this, item, null, i);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(view, params);
        	}

        }
	}
	
	private void setFriendsRecomm(LinearLayout contentLayout) {
		int length = 2;
		if (friendsRecommList.size() < 2)
			length = friendsRecommList.size();
		for (int i=0; i<length; i++) {
        	DetailItemInfo item = friendsRecommList.get(i);
        	if (item != null) {
	        	View view = SocialFriendsRecommAdapter.doGetView(this, item, null, i);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(view, params);
        	}
        }
	}
	
	private void setFriendsWatching(LinearLayout contentLayout) {
		int length = 2;
		if (friendsWatchingList.size() < 2)
			length = friendsWatchingList.size();
		for (int i=0; i<length; i++) {
        	WatchingProgInfo item = friendsWatchingList.get(i);
        	if (item != null) {
	        	// Watching entries are built without a position index.
	        	View view = SocialFriendsWatchingAdapter.doGetView(this, item, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				contentLayout.addView(view, params);
        	}
        }
	}
	
	public void updateCommetView(SepgEnum.ItemType type, int position, CommentInfo comment) {
		// Only the two preview slots, 0 and 1, can be updated; the list for the given type must
		// hold that position.
		if (position > 1 || position < 0)
			return;
		
		DetailItemInfo info = null;
		// Any type other than Share or Recomm leaves info null, so nothing changes.
		if (type == SepgEnum.ItemType.Share) {
			info = friendsShareList.get(position);
		} else if (type == SepgEnum.ItemType.Recomm) {
			info = friendsRecommList.get(position);
		}
		
		if (info != null) {
			info.commentCount++;
			info.commentList.add(comment);
			// Rebuilds the rows so the new count and comment appear in the preview.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		View arrowView = null;
		TextView titleView = null;
		LinearLayout contentLayout = null;
		ViewGroup itemGroup = null;
	}
}
