/*
 * Lists programs that friends are watching now, each row with the program picture, name, channel,
 * time span and the names of the friends watching. loadData fetches the whole list from the sepg
 * API on the calling thread and passes it to the base class's loadWatchingProgInfoData. There is
 * no paging. Row binding is in the static doGetView, which any SocialBaseAdapter can call with its
 * own picture loader and program click listener.
 */
package com.talritor.tvguide.social.adapter.second;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.model.social.WatchingProgInfo;

import java.util.ArrayList;
import java.util.List;

public class SocialFriendsWatchingAdapter extends SocialBaseAdapter {
    /**
     * The list is package-private and only filled through the base class loader. It starts empty,
     * not null.
     */
    List<WatchingProgInfo> itemList = new ArrayList<WatchingProgInfo>();

    @Override
    public void setContext(Activity context, MenuGroupItem menuItem) {
        // This only delegates to the base class; unlike the share list, it sets no page
        // parameters.
        super.setContext(context, menuItem);
    }

    @Override
    public void loadData() {
        // The new list replaces the old one on the UI thread, so it holds only the latest result.
        List<WatchingProgInfo> netList = SepgUtil.getInstance().sepgApi()
                .getBuddyWatchingProgList().list;
        super.loadWatchingProgInfoData(itemList, netList,
                "social_friends_watching");
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position. getView reads itemList
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Out-of-range positions and null entries return the recycled view as it is, which may be
        // null.
        if (itemList == null || itemList.size() <= position) {
            return convertView;
        }

        WatchingProgInfo item = itemList.get(position);
        if (item == null) {
            return convertView;
        }
        return doGetView(this, item, convertView);
    }

    /**
     * The layout is inflated with the base class's shared context. The picture loading and the
     * click listener come from the adapter argument.
     */
    public static View doGetView(SocialBaseAdapter adapter,
            WatchingProgInfo item, View convertView) {
        ViewHolder one;
        if (convertView == null) {
            convertView = View.inflate(SocialBaseAdapter.mContext,
                    R.layout.social_sepg_watching_item, null);
            one = new ViewHolder();
            one.picView = (ImageView) convertView.findViewById(R.id.pic);
            one.titleView = (TextView) convertView.findViewById(R.id.text);
            one.programName = (TextView) convertView
                    .findViewById(R.id.social_buddy_watching_prog_name);
            one.channelName = (TextView) convertView
                    .findViewById(R.id.social_buddy_watching_prog_channel);
            one.watchingTime = (TextView) convertView
                    .findViewById(R.id.social_buddy_watching_prog_time);
            one.watchingFriends = (TextView) convertView
                    .findViewById(R.id.social_watching_now_frinds_name);

            one.programImageview = (AutoLoadImageView) convertView
                    .findViewById(R.id.social_buddy_watching_prog_image);
            // The height sizing is applied only once, when the row is first inflated.
            ChangeSize.changeViewHeight(one.programImageview, 400, 1.6);
            one.socialWatchingProgGroup = (ViewGroup) convertView
                    .findViewById(R.id.social_buddy_watching_prog_layout);

            convertView.setTag(one);
        } else {
            one = (ViewHolder) convertView.getTag();
        }

        // Any exception, such as a null watchingProg or a time string shorter than 16 characters,
        // is printed, and the partly bound row is still returned.
        try {
            if (item.watchingProg.progName != null
                    && item.watchingProg.progName.length() > 0) {
                one.programName.setText(item.watchingProg.progName);
            }
            if (item.watchingProg.channelName != null
                    && item.watchingProg.channelName.length() > 0) {
                one.channelName.setText(item.watchingProg.channelName);
            }
            if (item.watchingProg.startTime != null
                    && item.watchingProg.startTime.length() > 0
                    && item.watchingProg.endTime != null
                    && item.watchingProg.endTime.length() > 0) {
                // Characters 11 through 15 of each time are joined with two dashes. If those
                // characters hold clock times, the text reads like 20:30--21:15.
                one.watchingTime.setText(item.watchingProg.startTime.substring(
                        11, 16)
                        + "--"
                        + item.watchingProg.endTime.substring(11, 16));
            } else {
                one.watchingTime.setText("");
            }
            // A null or empty buddy list clears the text view.
            if (item.buddyList != null && item.buddyList.size() > 0) {
                // Each nickname is followed by the separator 、, and the last separator is cut off:
                // names x and y give x、y、 and then x、y.
                String buddyNikeName = "";
                for (int i = 0; i < item.buddyList.size(); i++) {
                    buddyNikeName += item.buddyList.get(i).nickName + "、";
                }
                one.watchingFriends.setText((buddyNikeName.subSequence(0,
                        buddyNikeName.length() - 1)));
            } else {
                one.watchingFriends.setText("");
            }
            adapter.picUtil.loadPicture(one.programImageview,
                    item.watchingProg.pictureID);
            // The program event goes in the tag so the adapter's shared click listener knows which
            // program was tapped.
            one.socialWatchingProgGroup.setTag(item.watchingProg);
            one.socialWatchingProgGroup
                    .setOnClickListener(adapter.mClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView picView = null;
        TextView titleView = null;
        TextView programName;
        TextView channelName;
        TextView watchingTime;
        TextView watchingFriends;
        AutoLoadImageView programImageview;
        ViewGroup socialWatchingProgGroup;
    }
}
