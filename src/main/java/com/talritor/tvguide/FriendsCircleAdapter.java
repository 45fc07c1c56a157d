/*
 * Shows the friends circle as a list of cards, one per entry of SocialTabRegistry.friendTabs: card
 * 0 holds up to two shared items, card 1 up to two recommendations and card 2 up to two buddies'
 * watching programmes. refreshOnUiThread fetches the three lists through the API and posts
 * FriendsDataLoadedTask. That task stores them in the package-private fields on the UI thread and
 * invalidates the list. getView then rebuilds each card's rows from those fields, and addComment
 * and the report methods act on whatever the latest load stored.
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
import com.obbetia.sepg.api.model.social.SendRefreshInfo;
import com.obbetia.sepg.api.model.social.WatchingProgInfo;

import java.util.List;

public class FriendsCircleAdapter extends SocialBaseAdapter {
    /**
     * Filled only by FriendsDataLoadedTask, and null until the first load; getView, addComment and
     * the report methods read these lists.
     */
    List shareItems;
    List recommItems;
    List watchingItems;
    /**
     * Receives the key social_friends_circle each time a load is applied.
     */
    AdapterCallback listener;
    /**
     * Card definitions: their count is the row count of the list, and each entry's name becomes
     * its card title.
     */
    private List cards;

    public FriendsCircleAdapter(Activity activity, AdapterCallback listener) {
        this.listener = listener;
        // menuItem has to be set before super.setup, which receives it.
        this.menuItem = new PageInfo("social_friends_circle", activity.getString(R.string.friendscircle), 0, FriendsCircleAdapter.class, null);
        this.cards = SocialTabRegistry.friendTabs;
        super.setup(activity, menuItem);
    }

    private void addRecommViews(LinearLayout friendsCircle) {
        // Shows at most two rows: with 5 items count is 2, with 1 it is 1. Null entries are
        // skipped instead of leaving a gap.
        int count = recommItems.size() >= 2 ? 2 : recommItems.size();
        for (int i = 0; i < count; i++) {
            DetailItemInfo detailItemInfo = (DetailItemInfo) recommItems.get(i);
            if (detailItemInfo != null) {
                LinearLayout item = (LinearLayout) RecommendAdapter2.bindItemView(this, detailItemInfo, null, i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                friendsCircle.addView(item, lp);
            }
        }
    }

    private void addWatchingViews(LinearLayout friendsCircle) {
        // Uses the same two-row cap as the recommendations; each row is built by
        // WatchingProgAdapter.bindView with no view to reuse.
        int count = watchingItems.size() >= 2 ? 2 : watchingItems.size();
        for (int i = 0; i < count; i++) {
            WatchingProgInfo info = (WatchingProgInfo) watchingItems.get(i);
            if (info != null) {
                LinearLayout item = (LinearLayout) WatchingProgAdapter.bindView(this, info, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                friendsCircle.addView(item, lp);
            }
        }
    }

    public final void addComment(SepgEnum.ItemType type, int index, CommentInfo commentInfo) {
        // Accepts only indexes 0 and 1, matching the two rows a card shows. Other indexes, item
        // types other than Share and Recomm, or a null item change nothing.
        if (index <= 1 && index >= 0) {
            DetailItemInfo info = null;
            if (type == SepgEnum.ItemType.Share)
                info = (DetailItemInfo) this.shareItems.get(index);
            else if (type == SepgEnum.ItemType.Recomm) {
                info = (DetailItemInfo) this.recommItems.get(index);
            }
            if (info != null) {
                // Updates the count and the comment list in place, so the redraw shows the new
                // comment without refetching.
                info.commentCount = (1 + info.commentCount);
                info.commentList.add(commentInfo);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public final void refreshOnUiThread() {
        // Runs the three fetches one after another on the calling thread. The lists are handed to
        // the UI thread rather than assigned here, so getView never sees them change mid-draw.
        List shareList = TVGuideManager.getInstance().loginAndGetApi().getShareInfoList(0, 2).itemList;
        List recommList = TVGuideManager.getInstance().loginAndGetApi().getRecommendInfoList(0, 2).itemList;
        List watchingList = TVGuideManager.getInstance().loginAndGetApi().getBuddyWatchingProgList().list;
        // With no activity, the fetched lists are dropped and the adapter keeps its old data.
        if (this.activity != null) {
            this.activity.runOnUiThread(new FriendsDataLoadedTask(this, shareList, recommList, watchingList));
        }
    }

    public final void reportRecommRefresh() {
        // Reports the id of the first recommended item as the newest one seen. With a null or
        // empty list nothing is sent and only a log line is written.
        if (recommItems != null && recommItems.size() > 0) {
            SendRefreshInfo refreshInfo = new SendRefreshInfo();
            refreshInfo.newestRecommItemId = ((DetailItemInfo) this.recommItems.get(0)).id;
            TVGuideManager.getInstance().loginAndGetApi().socialReportRefreshList(refreshInfo);
            Log.i("refreshInfo", "refreshInfo newestRecommItemId: " + refreshInfo.newestRecommItemId + " friendsRecommList.get(0) id: " + ((DetailItemInfo) this.recommItems.get(0)).id + " friendsRecommList.get(0) name: " + ((DetailItemInfo) this.recommItems.get(0)).progEvent.progName);
        } else {
            Log.i("refreshInfo", "friendsRecommList.size() 0 or null ");
        }
    }

    public final void reportShareRefresh() {
        // Works like reportRecommRefresh, but fills newestShareItemId from the first shared item.
        if (shareItems != null && shareItems.size() > 0) {
            SendRefreshInfo refreshInfo = new SendRefreshInfo();
            refreshInfo.newestShareItemId = ((DetailItemInfo) this.shareItems.get(0)).id;
            TVGuideManager.getInstance().loginAndGetApi().socialReportRefreshList(refreshInfo);
            Log.i("refreshInfo", "refreshInfo newestShareItemId: " + refreshInfo.newestShareItemId + " friendsShareList.get(0) id: " + ((DetailItemInfo) this.shareItems.get(0)).id + " friendsShareList.get(0) name: " + ((DetailItemInfo) this.shareItems.get(0)).progEvent.progName);
        } else {
            Log.i("refreshInfo", "friendsShareList.size() 0 or null ");
        }
    }

    @Override
    public int getCount() {
        return this.cards != null ? this.cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an index at or past the end, or when cards is null or empty.
        return (this.cards != null && this.cards.size() > 0 && this.cards.size() > position) ? this.cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout contentLayout;
        FriendsCircleViewHolder viewHolder;

        // On first use, inflates the card layout and caches its views in a holder stored as the
        // tag; a recycled view reuses that holder.
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.social_card_layout, null);
            viewHolder = new FriendsCircleViewHolder(this);
            viewHolder.title = ((TextView) convertView.findViewById(R.id.commenttitle));
            convertView.findViewById(R.id.comment_input_container);
            viewHolder.contentLayout = ((LinearLayout) convertView.findViewById(R.id.content_layout));
            viewHolder.container = (ViewGroup) convertView.findViewById(R.id.comment_container);
            viewHolder.container.setOnClickListener(this.commentClickListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FriendsCircleViewHolder) convertView.getTag();
        }
        if ((this.cards != null) && (this.cards.size() > position)) {

            viewHolder.title.setText(((PageInfo) this.cards.get(position)).name);
            // A recycled card still holds the rows of the card it showed before, so those rows are
            // removed before the new ones are added.
            viewHolder.contentLayout.removeAllViews();
            LinearLayout.LayoutParams lp;
            int i;
            LinearLayout item;
            // The position picks the data: 0 for shared items, 1 for recommendations, 2 for
            // watching programmes. Any later card gets only its title.
            if (position == 0)
                if ((this.shareItems != null) && (this.shareItems.size() > 0)) {
                    contentLayout = viewHolder.contentLayout;

                    // Applies the same two-row cap inline, with each row built by
                    // ShareAdapter.bindShareView.
                    int count = this.shareItems.size() >= 2 ? 2 : this.shareItems.size();
                    for (i = 0; i < count; i++) {
                        DetailItemInfo detailItemInfo = (DetailItemInfo) this.shareItems.get(i);
                        if (detailItemInfo != null) {
                            item = (LinearLayout) ShareAdapter.bindShareView(this, detailItemInfo, null, i);
                            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(item, lp);
                        }
                    }
                }
            if (position == 1 && recommItems != null && recommItems.size() > 0) {
                addRecommViews(viewHolder.contentLayout);
            }
            if (position == 2 && watchingItems != null && watchingItems.size() > 0) {
                addWatchingViews(viewHolder.contentLayout);
            }
        }
        // Resets the container's tag on every bind, so after recycling it carries the card now
        // shown.
        viewHolder.container.setTag(this.cards.get(position));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
