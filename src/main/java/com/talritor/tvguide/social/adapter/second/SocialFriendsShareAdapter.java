/*
 * Lists friends' shared programs with sender, date, program, praise and comment counts and inline
 * comments, paging through the share list ten at a time. loadData restarts at the first page and
 * replaces the list. loadMore fetches the next page by offset and appends it. Both hand results to
 * the base class's loadDetailItemInfoData under the same tag string. Row binding lives in the
 * static doGetView, so any SocialBaseAdapter can render a share item with that adapter's picture
 * loader and click listeners. Each row's clickable parts carry per-row Object arrays in their
 * tags, which those shared listeners read to find the item and the views to update.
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
import com.talritor.tvguide.social.widget.CircularImage;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;

import java.util.ArrayList;
import java.util.List;

public class SocialFriendsShareAdapter extends SocialBaseAdapter {
    /**
     * The list is created once here and only cleared in this class, not replaced, so it starts
     * empty rather than null.
     */
    public List<DetailItemInfo> itemList = new ArrayList<DetailItemInfo>();

    @Override
    public void setContext(Activity context, MenuGroupItem menuItem) {
        super.setContext(context, menuItem);
        // Paging starts at page 0 with ten items per page, set before any load.
        setPageParameter(0, 10);
    }

    @Override
    public void loadData() {
        // Paging is reset so a reload starts at the first page, even after loadMore has advanced
        // currPage.
        setPageParameter(0, 10);
        List<DetailItemInfo> netList = SepgUtil.getInstance().sepgApi()
                .getShareInfoList(currPage, pageSize).itemList;
        this.setCanLoadMore(netList);
        // itemCount restarts at the size of the first page, and loadMore adds to it.
        itemCount = netList.size();
        // Old items are dropped before the new page is passed to the base class together with this
        // same list.
        itemList.clear();
        super.loadDetailItemInfoData(itemList, netList,
                "social_friends_share");
    }

    @Override
    public void loadMore() {
        // A page size of zero disables paging, and loadMore then does nothing.
        if (pageSize != 0) {
            // The offset is page times size: with pageSize 10 the first call reads from 10, the
            // next from 20.
            currPage++;
            List<DetailItemInfo> list = SepgUtil.getInstance().sepgApi()
                    .getShareInfoList(currPage * pageSize, pageSize).itemList;
            this.setCanLoadMore(list);

            // A null or empty page leaves itemCount unchanged, but the list is still passed to
            // setCanLoadMore and the loader.
            if (list != null && list.size() > 0) {
                itemCount += list.size();
            }
            super.loadDetailItemInfoData(itemList, list,
                    "social_friends_share");
        }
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
        // Out-of-range positions and null entries return the recycled view unchanged, which may be
        // null.
        if (itemList == null || itemList.size() <= position) {
            return convertView;
        }

        DetailItemInfo item = itemList.get(position);
        if (item == null) {
            return convertView;
        }

        return doGetView(this, item, convertView, position);
    }

    /**
     * The method is static so other adapters can render share items. All picture loading and
     * listeners come from the adapter argument, and the layout is inflated with the base class's
     * shared context.
     */
    public static View doGetView(SocialBaseAdapter adapter, DetailItemInfo item,
            View convertView, int position) {
        ViewHolder one;
        // New rows are inflated, looked up and sized once. Recycled rows reuse the holder in their
        // tag.
        if (convertView == null) {
            convertView = View.inflate(SocialBaseAdapter.mContext,
                    R.layout.social_sepg_share_item, null);
            one = new ViewHolder();
            one.buddyName = (TextView) convertView
                    .findViewById(R.id.social_share_buddy_name);
            one.buddyShareDate = (TextView) convertView
                    .findViewById(R.id.social_share_buddy_date);
            one.programName = (TextView) convertView
                    .findViewById(R.id.social_share_buddy_prog_name);
            one.channelName = (TextView) convertView
                    .findViewById(R.id.social_share_buddy_prog_channel);
            one.buddyCommentNumber = (TextView) convertView
                    .findViewById(R.id.social_share_buddy_comment_text);
            one.buddyPraiseNumber = (TextView) convertView
                    .findViewById(R.id.social_share_buddy_praise_text);
            one.buddyPortrait = (CircularImage) convertView
                    .findViewById(R.id.social_share_buddy_portrait);
            one.praiseImageView = (ImageView) convertView
                    .findViewById(R.id.social_share_buddy_praise_image);
            ChangeSize.changeView(one.buddyPortrait, 135);
            one.commentExpand = (TextView) convertView
                    .findViewById(R.id.comment_expand);

            one.commentUp = (TextView) convertView.findViewById(R.id.comment_up);
            one.programImageview = (AutoLoadImageView) convertView
                    .findViewById(R.id.social_share_buddy_prog_image);

            ChangeSize.changeViewHeight(one.programImageview, 400, 1.6);

            one.socialShareProgGroup = (ViewGroup) convertView
                    .findViewById(R.id.social_share_buddy_prog_layout);
            one.socialSharePraiseGroup = (ViewGroup) convertView
                    .findViewById(R.id.social_share_buddy_praise_layout);
            one.socialShareCommentGroup = (ViewGroup) convertView
                    .findViewById(R.id.social_share_buddy_comment_layout);
            one.commentVerViewGroup = (ViewGroup) convertView
                    .findViewById(R.id.social_share_comment_layout);
            one.commentListGroup = (ViewGroup) convertView
                    .findViewById(R.id.social_share_commentlist_layout);

            convertView.setTag(one);
        } else {
            one = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a null sender, event or attachment object, is
        // printed, and the partly bound row is still returned.
        try {
            // Without a nickname, the sender line falls back to a fixed string resource.
            if (item.sender.nickName != null
                    && item.sender.nickName.length() > 0) {
                one.buddyName.setText(item.sender.nickName);
            } else {
                one.buddyName
                        .setText(R.string.social_friends_share);
            }
            if (item.sendTime != null && item.sendTime.length() > 0) {
                // Only the first 10 characters are shown. A shorter sendTime is shown whole.
                one.buddyShareDate.setText(item.sendTime.substring(0,
                        Math.min(10, item.sendTime.length())));
            } else {
                one.buddyShareDate.setText("");
            }

            if (item.progEvent.progName != null
                    && item.progEvent.progName.length() > 0) {
                one.programName.setText(item.progEvent.progName);
            } else {
                one.programName.setText("");
            }

            if (item.progEvent.channelName != null
                    && item.progEvent.channelName.length() > 0) {
                one.channelName.setText(item.progEvent.channelName);
            } else {
                one.channelName.setText("");
            }

            // 评论
            List<CommentInfo> commentList = item.commentList;
            // The counts are shown as decimal strings.
            one.buddyCommentNumber.setText(item.commentCount + "");
            one.buddyPraiseNumber.setText(item.praiseCount + "");
            // Each bind starts collapsed. The collapse control is hidden, and the expand control
            // shows only when there are more than two comments: 3 shows it, 2 hides it.
            one.commentUp.setVisibility(View.GONE);
            if (item.commentCount > 2) {
                one.commentExpand.setVisibility(View.VISIBLE);
            } else {
                one.commentExpand.setVisibility(View.GONE);
            }

            if (item.isPraised) {
                one.praiseImageView
                        .setImageResource(R.drawable.social_recommend_buddy_praised);
            } else {
                one.praiseImageView
                        .setImageResource(R.drawable.social_recommend_buddy_praise);
            }

            // 图片
            adapter.picUtil.loadPortrait(one.buddyPortrait,
                    item.sender.portraitId);

            // The attachment picture is used when both its resource id and its format are
            // non-empty. Otherwise the program's own picture is loaded.
            if (!item.attach.resourceId.equals("")
                    && !item.attach.format.equals("")) {
                adapter.picUtil.loadPicture(one.programImageview,
                        item.attach.resourceId);
            } else {
                adapter.picUtil.loadPicture(one.programImageview,
                        item.progEvent.pictureID);
            }
            one.type = SepgEnum.ItemType.Share;
            // Comment views from the row's previous item are cleared first, since the container is
            // recycled with the row.
            one.commentVerViewGroup.removeAllViews();
            // With no sender name and empty comment text, the comment area and the expand control
            // are hidden, overriding the count check above. Otherwise the share's own comment goes
            // first.
            if ((item.sender.nickName == null || item.sender.nickName.equals(""))
                    && item.comments.equals("")) {
                one.commentListGroup.setVisibility(View.GONE);
                one.commentExpand.setVisibility(View.GONE);
            } else {
                one.commentListGroup.setVisibility(View.VISIBLE);
                addOneCommentView(item, one.commentVerViewGroup, one.type);
            }
            // Every entry of the comment list is then appended after it, in list order.
            if (item.commentList != null) {
                for (int i = 0; i < item.commentList.size(); i++) {
                    addCommentView(item.commentList.get(i),
                            one.commentVerViewGroup);
                }
            }

            one.socialShareProgGroup.setTag(item.progEvent);
            one.socialShareProgGroup.setOnClickListener(adapter.mClickListener);

            // The tag arrays belong to the holder and are refilled on each bind, so the shared
            // listeners see the row's current item and views.
            one.praiseObj[0] = item;
            one.praiseObj[1] = one.buddyPraiseNumber;
            one.praiseObj[2] = one.praiseImageView;
            one.socialSharePraiseGroup.setTag(one.praiseObj);
            one.socialSharePraiseGroup
                    .setOnClickListener(adapter.praiseClickListener);

            one.commentObj[0] = item;
            one.commentObj[1] = one.commentVerViewGroup;
            one.commentObj[2] = one.buddyCommentNumber;
            // The position is stored as a boxed Integer in the last slot.
            one.commentObj[3] = position;

            one.socialShareCommentGroup.setTag(one.commentObj);
            one.socialShareCommentGroup
                    .setOnClickListener(adapter.commentClickListener);

            one.commentExObj[0] = item;
            one.commentExObj[1] = one.commentVerViewGroup;
            one.commentExObj[2] = one.commentExpand;
            one.commentExObj[3] = one.commentUp;
            one.commentExpand.setTag(one.commentExObj);
            one.commentExpand
                    .setOnClickListener(adapter.commentExpandClickListener);

            // In its first slot, the collapse control gets the comment list itself rather than the
            // item.
            one.commentUpObj[0] = item.commentList;
            one.commentUpObj[1] = one.commentVerViewGroup;
            one.commentUpObj[2] = one.commentExpand;
            one.commentUpObj[3] = one.commentUp;
            one.commentUp.setTag(one.commentUpObj);
            one.commentUp.setOnClickListener(adapter.commentUpClickListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds one row's looked-up views and the four tag arrays. The slot comments list what each
     * array holds.
     */
    static class ViewHolder {
        TextView buddyName;
        TextView buddyShareDate;
        TextView channelName;
        TextView programName;
        TextView commentExpand;
        TextView commentUp;
        TextView buddyCommentNumber;
        TextView buddyPraiseNumber;
        CircularImage buddyPortrait;
        AutoLoadImageView programImageview;
        ViewGroup commentVerViewGroup;
        ViewGroup socialShareProgGroup;
        ViewGroup socialSharePraiseGroup;
        ViewGroup socialShareCommentGroup;
        ViewGroup commentListGroup;
        ImageView praiseImageView;
        SepgEnum.ItemType type;
        Object[] praiseObj = new Object[3];// item, TextView, ImageView
        Object[] commentObj = new Object[4];// item, viewgroup,
                                            // TextView,position
        Object[] commentExObj = new Object[4];// [0] item
        // ,[1] commentVerViewGroup,[2] commentExpand
        // ,[3] commentUp
        Object[] commentUpObj = new Object[4];// [0] comment list
                                              // ,[1] commentVerViewGroup,
                                              // [2] commentExpand, [3] commentUp
    }

}
