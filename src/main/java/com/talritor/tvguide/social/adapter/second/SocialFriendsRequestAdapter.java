/*
 * Shows pending friend requests in a list, each row with the requester's portrait and nickname
 * plus agree and decline buttons. loadData fetches the requests from the sepg API on the calling
 * thread. It then swaps the list in on the UI thread, refreshes the view and notifies the optional
 * callback. Pressing either button sends the answer on SepgUtil's thread pool and then calls
 * loadData again on that pool thread, so the list is refetched after every answer. Each row's
 * BuddyAddInfo reaches the shared click listeners through the button tags.
 */
package com.talritor.tvguide.social.adapter.second;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.CircularImage;
import com.obbetia.sepg.api.model.social.BuddyAddInfo;
import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.util.List;

public class SocialFriendsRequestAdapter extends SocialBaseAdapter {
    private List<BuddyAddInfo> requestList;
    /**
     * Optional; when not null it is called after each reload with an empty string.
     */
    private ProgramGuideCallback.SocialFepgCallback refreshCallback;

    public SocialFriendsRequestAdapter(ProgramGuideCallback.SocialFepgCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void loadData() {
        // This is a blocking fetch on whatever thread calls loadData, which for the buttons is a
        // pool thread. Only the list assignment and the refresh go through the UI thread.
        final List<BuddyAddInfo> list = SepgUtil.getInstance().sepgApi()
                .buddyAddList().buddyAddList;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assigning here, on the UI thread, keeps the list swap and notifyDataSetChanged
                // together on the thread where the adapter's getters run.
                requestList = list;
                SocialFriendsRequestAdapter.this.notifyDataSetChanged();
                if (refreshCallback != null) {
                    refreshCallback.onGetSocialData("");
                }
            }
        });
    }

    @Override
    public int getCount() {
        // The list is null until the first load lands, and that reads as an empty list.
        return requestList == null ? 0 : requestList.size();
    }

    @Override
    public Object getItem(int position) {
        return requestList == null ? null : requestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids do not follow a request across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated, looked up and sized only for new rows. Recycled rows reuse the
        // holder kept in their tag, so the portrait height change is applied once per view.
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.social_friends_request_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (CircularImage) convertView
                    .findViewById(R.id.social_friends_request_portrait);
            ChangeSize.changeViewHeight(viewHolder.icon, 140, 1.0);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.social_friends_request_name);
            viewHolder.requestText = (TextView) convertView
                    .findViewById(R.id.social_recommend_buddy_character_text);
            viewHolder.agree = (Button) convertView
                    .findViewById(R.id.social_friends_request_agree);
            viewHolder.cancle = (Button) convertView
                    .findViewById(R.id.social_friends_request_cancle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The stored entries are BuddyAddInfo, read here through their BuddyInfo supertype.
        BuddyInfo infos = requestList.get(position);
        viewHolder.name.setText(infos.nickName);
        viewHolder.requestText.setText("请求添加好友");
        // Both buttons carry this row's request in their tag. Each listener is one shared instance
        // that reads the tag to know which request was pressed. Tags are reset on every bind, so
        // recycled rows point at their current entry.
        viewHolder.agree.setTag(infos);
        viewHolder.agree.setOnClickListener(agreeOnClick);
        viewHolder.cancle.setTag(infos);
        viewHolder.cancle.setOnClickListener(cancleOnClick);
        picUtil.loadPortrait(viewHolder.icon, infos.portraitId);
        return convertView;
    }

    private class ViewHolder {
        CircularImage icon;
        TextView name;
        TextView requestText;
        Button agree;
        Button cancle;
    }

    private View.OnClickListener agreeOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final BuddyAddInfo infos = (BuddyAddInfo) v.getTag();
            // The confirm call goes to the pool, off the UI thread. The list is then reloaded on
            // the same pool thread, so the answered row goes away.
            SepgUtil.threadPool.execute(new Runnable() {

                @Override
                public void run() {
                    SepgUtil.getInstance().sepgApi()
                            .buddyAddConfirm(infos.userId, true);
                    loadData();
                }

            });

        }

    };

    /**
     * This mirrors the agree listener but passes false to buddyAddConfirm, then reloads the same
     * way.
     */
    private View.OnClickListener cancleOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final BuddyAddInfo infos = (BuddyAddInfo) v.getTag();
            SepgUtil.threadPool.execute(new Runnable() {

                @Override
                public void run() {
                    SepgUtil.getInstance().sepgApi()
                            .buddyAddConfirm(infos.userId, false);
                    loadData();
                }
            });
        }
    };

}
