/*
 * Shows the names of the buddies selected for a picture, one text cell per BuddyInfos. An entry
 * that has no buddy info and the header char "empty" is drawn as a blank cell with a background
 * drawable. Any other entry shows the buddy's nickname with no background.
 */
package com.talritor.tvguide.social.adapter.second;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.definitionItem.BuddyInfos;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;

import java.util.List;

/**
 * Shows the friends selected for a picture.
 */
public class SocialPicFriendsAdapter extends SocialBaseAdapter {
    private Context context;
    private List<BuddyInfos> selectedBuddyList;

    public SocialPicFriendsAdapter(Context context, List<BuddyInfos> selectedBuddyList) {
        this.context = context;
        this.selectedBuddyList = selectedBuddyList;
    }

    public void setData(List<BuddyInfos> itemList){
        // A null or empty list is ignored, so setData cannot clear the current selection.
        if (itemList!=null&&itemList.size()>0) {
            this.selectedBuddyList = itemList;
        }
    }

    @Override
    public int getCount() {
        return (selectedBuddyList != null) ? selectedBuddyList.size() : 0;
    }

    @Override
    public BuddyInfos getItem(int position) {
        // A position past the end returns null instead of throwing.
        return selectedBuddyList!=null&&selectedBuddyList.size()>position
                ? selectedBuddyList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.social_sepg_pic_friend_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.friendName= (TextView) convertView
                    .findViewById(R.id.social_pic_frindname);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BuddyInfos buddyInfo = selectedBuddyList.get(position);
        // The placeholder test needs all three conditions: a non-null entry, no buddy info, and
        // "empty" as the header char.
        if (buddyInfo!=null&&buddyInfo.getBuddyInfo()==null
                &&"empty".equals(buddyInfo.getHeaderChar())) {
            viewHolder.friendName.setText("");
            viewHolder.friendName.setBackgroundResource(R.drawable.social_recomm_friends);
        }else{
            viewHolder.friendName.setText(buddyInfo.getBuddyInfo().nickName);
            // Resource 0 removes the placeholder background that a recycled cell may still carry.
            viewHolder.friendName.setBackgroundResource(0);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView friendName;
    }

 
}
