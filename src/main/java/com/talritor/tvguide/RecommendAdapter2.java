/*
 * Adapter for the friends' recommendation feed, paged in tens. setup and refreshOnUiThread call
 * resetPaging(0, 10); refreshOnUiThread fetches the first page and hands it to postPageUpdate,
 * while showEmpty advances pageIndex, fetches from offset pageIndex * pageSize and hands that page
 * to postUpdate, both also calling checkFullPage and updating total. getView checks the position
 * and delegates to the static bindItemView, which takes any SocialBaseAdapter so the row's image
 * loader and click listeners come from the adapter passed in.
 */
package com.talritor.tvguide;
import com.talritor.tvguide.program.widget.ChangeSize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.talritor.tvguide.social.widget.CircularImage;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * recommendItems is read by getCount and getView and passed to postPageUpdate and postUpdate under
 * the social_friends_recomm key.
 */
public class RecommendAdapter2 extends SocialBaseAdapter {
    // 数据
    public List recommendItems = new ArrayList();

    /**
     * 创建列表项视图
     */
    public static View bindItemView(SocialBaseAdapter adapter, DetailItemInfo item,
            View convertView, int position) {
        // Inflation uses the static activity field, while the adapter argument supplies
        // dataManager and the click listeners, so the method works for any SocialBaseAdapter
        // passed in.
        View v = convertView;
        RecommendViewHolder2 holder;
        // Holder creation, the view lookups and the two resizes happen only when a row is
        // inflated; a recycled view reuses the holder stored as its tag.
        if (v == null) {
            v = View.inflate(activity, R.layout.tv_recommend_item, null);
            holder = new RecommendViewHolder2();

            holder.nickNameView = (TextView) v.findViewById(R.id.sp_nick_name);
            holder.sendTimeView = (TextView) v.findViewById(R.id.sp_send_time);
            holder.progNameView = (TextView) v.findViewById(R.id.sp_prog_name);
            holder.channelNameView = (TextView) v
                    .findViewById(R.id.sp_channel_name);
            holder.commentCountView = (TextView) v
                    .findViewById(R.id.sp_comment_count_label);
            holder.praiseCountView = (TextView) v
                    .findViewById(R.id.sp_praise_count_label);
            holder.portraitView = (CircularImage) v
                    .findViewById(R.id.sp_portrait);
            holder.praiseIcon = (ImageView) v.findViewById(R.id.sp_praise_icon);
            ChangeSize.changeView(holder.portraitView, 135);

            // 宽／高比为16：10
            holder.pictureView = (AutoLoadImageView) v
                    .findViewById(R.id.sp_picture);
            ChangeSize.changeViewHeight(holder.pictureView, 400, 1.6);

            holder.moreCommentsView = (TextView) v
                    .findViewById(R.id.more_comments);
            holder.commentsHintView = (TextView) v
                    .findViewById(R.id.nocomment_hint);

            holder.contentContainer = (ViewGroup) v
                    .findViewById(R.id.sp_content_tag);
            holder.praiseContainer = (ViewGroup) v
                    .findViewById(R.id.sp_praise_area);
            holder.commentContainer = (ViewGroup) v
                    .findViewById(R.id.sp_comment_area);
            holder.commentListContainer = (ViewGroup) v
                    .findViewById(R.id.sp_comment_list);
            holder.commentArea = (ViewGroup) v
                    .findViewById(R.id.sp_comment_area_icon_and_comment_list);

            v.setTag(holder);
        } else {
            holder = (RecommendViewHolder2) v.getTag();
        }
        // Any exception while binding, for example from a null sender, progEvent or attach, is
        // printed and the partly bound row is still returned.
        try {

            // 绑定数据
            if (item.sender.nickName != null
                    && item.sender.nickName.length() > 0) {
                holder.nickNameView.setText(item.sender.nickName);
            } else {
                holder.nickNameView.setText(R.string.tv_recommend_user);
            }
            if (item.sendTime != null && item.sendTime.length() > 0) {
                // Keeps the first 10 characters. A shorter non-empty value is shown whole.
                holder.sendTimeView.setText(item.sendTime.length() > 10 ? item.sendTime
                        .substring(0, 10) : item.sendTime);
            } else {
                holder.sendTimeView.setText("");
            }
            // An empty name on a photo item shows a fixed label. Other empty cases clear the
            // recycled row's text.
            if (item.progEvent.progName != null
                    && item.progEvent.progName.length() > 0) {
                holder.progNameView.setText(item.progEvent.progName);
            } else if (SepgEnum.ItemType.Photos.equals(item.itemType)
                    && item.progEvent.progName != null
                    && item.progEvent.progName.equals("")) {
                holder.progNameView.setText("图片");
            } else {
                holder.progNameView.setText("");
            }
            // An empty channel clears the recycled text.
            if (item.progEvent.channelName != null
                    && item.progEvent.channelName.length() > 0) {
                holder.channelNameView.setText(item.progEvent.channelName);
            } else {
                holder.channelNameView.setText("");
            }
            holder.commentCountView.setText(item.commentCount + "");
            holder.praiseCountView.setText(item.praiseCount + "");
            // The no-comment hint is hidden on every bind, so a recycled row never shows it by
            // default.
            holder.commentsHintView.setVisibility(View.GONE);
            // commentCount 3 shows the more-comments link and 2 hides it; the link can still be
            // hidden again below when the comment area collapses.
            if (item.commentCount > 2) {
                holder.moreCommentsView.setVisibility(View.VISIBLE);
            } else {
                holder.moreCommentsView.setVisibility(View.GONE);
            }

            // Both branches set the icon, so a recycled row never keeps another item's praised
            // state.
            if (item.isPraised) {
                holder.praiseIcon.setImageResource(R.drawable.ucenter_voted);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.ucenter_vote);
            }
            adapter.dataManager.displayImage(holder.portraitView, item.sender.portraitId);
            // 如果有附件，则显示附件
            if (!item.attach.resourceId.equals("")
                    && !item.attach.format.equals("")) {
                adapter.dataManager.displayImageWithLoading(holder.pictureView, item.attach.resourceId);
            } else {
                adapter.dataManager.displayImageWithLoading(holder.pictureView,
                        item.progEvent.pictureID);
            }

            // 记录项目类型
            holder.itemType = SepgEnum.ItemType.Recomm;

            // Cleared before refilling, because a recycled row still holds the previous item's
            // reason and comment views.
            holder.commentListContainer.removeAllViews();
            // The area collapses only when the sender has no nickname and the comments text is
            // empty; otherwise addReasonView puts the reason first in the cleared list, ahead of
            // the comment views added next.
            if ((item.sender.nickName == null || item.sender.nickName.equals("")) && item.comments.equals("")) {
                holder.commentArea.setVisibility(View.GONE);
                holder.moreCommentsView.setVisibility(View.GONE);

            } else {
                holder.commentArea.setVisibility(View.VISIBLE);
                addReasonView(item, holder.commentListContainer,
                        holder.itemType);
            }

            // Each entry in commentList is appended through addCommentView after the reason; a
            // null list adds none.
            if (item.commentList != null) {
                for (int i = 0; i < item.commentList.size(); i++) {
                    addCommentView(item.commentList.get(i),
                            holder.commentListContainer);
                }
            }

            // Photo items, and items with no type, tag the content area with the attachment; every
            // other type tags it with the programme event, which detailClickListener can then get
            // from the clicked view.
            if (item.itemType != null
                    && !item.itemType.equals(SepgEnum.ItemType.Photos)) {

                holder.contentContainer.setTag(item.progEvent);
            } else {
                holder.contentContainer.setTag(item.attach);
            }
            holder.contentContainer.setOnClickListener(adapter.detailClickListener);

            // The tag arrays belong to the holder and are reused on each bind, so each click
            // listener sees the current item plus the views it updates; for praise that is the
            // item, the count text and the icon.
            holder.praiseTag[0] = item;
            holder.praiseTag[1] = holder.praiseCountView;
            holder.praiseTag[2] = holder.praiseIcon;
            holder.praiseContainer.setTag(holder.praiseTag);
            holder.praiseContainer.setOnClickListener(adapter.voteClickListener);

            // Comment tag: item, comment list, count text and the row position, the last stored as
            // a boxed Integer.
            holder.commentTag[0] = item;
            holder.commentTag[1] = holder.commentListContainer;
            holder.commentTag[2] = holder.commentCountView;
            holder.commentTag[3] = position;
            holder.commentContainer.setTag(holder.commentTag);
            holder.commentContainer.setOnClickListener(adapter.itemTagClickListener);
            // More-comments tag: item, comment list, the more link itself and the hint view.
            holder.moreTag[0] = item;
            holder.moreTag[1] = holder.commentListContainer;
            holder.moreTag[2] = holder.moreCommentsView;
            holder.moreTag[3] = holder.commentsHintView;
            holder.moreCommentsView.setTag(holder.moreTag);
            holder.moreCommentsView.setOnClickListener(adapter.itemActionListener);
            // 为无评论显示区域提供数据
            holder.hintTag[0] = item.commentList;
            holder.hintTag[1] = holder.commentListContainer;
            holder.hintTag[2] = holder.moreCommentsView;
            holder.hintTag[3] = holder.commentsHintView;
            // 绑定无评论提示的监听器
            holder.commentsHintView.setTag(holder.hintTag);
            holder.commentsHintView.setOnClickListener(adapter.headerClickListener);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return v;
    }

    /**
     * 初始化并重置分页
     */
    @Override
    public final void setup(Activity activityObj, PageInfo config) {
        // Paging is set with resetPaging(0, 10), the same call refreshOnUiThread repeats before
        // each reload.
        super.setup(activityObj, config);
        resetPaging(0, 10);
    }

    /**
     * 加载数据
     */
    @Override
    public final void refreshOnUiThread() {
		// Restarts paging and replaces all loaded items. A null list from the API counts as no
		// items.
		resetPaging(0, 10);
		// pageIndex is passed as the offset of this first request, whereas showEmpty passes
		// pageIndex * pageSize.
		List<DetailItemInfo> list = TVGuideManager.getInstance().loginAndGetApi()
				.getRecommendInfoList(pageIndex, pageSize).itemList;
		if (list == null)
			list = new ArrayList<DetailItemInfo>();
		// checkFullPage sees the page before total is set, and total then counts only this first
		// page's items.
		checkFullPage(list);
		total = list.size();

		// The first page replaces earlier items rather than appending.
		postPageUpdate(recommendItems, list, "social_friends_recomm");
	}

    /**
     * 加载下一页数据
     */
    @Override
    public final void showEmpty() {
        // With a page size of 0 nothing is fetched and pageIndex stays unchanged.
        if (pageSize == 0) {
            return;
        }
        // Advanced before the fetch, and the offset is pageIndex * pageSize: with size 10 the
        // first call fetches from 10, the next from 20. An empty or failed page still leaves the
        // index advanced.
        pageIndex++;
        List<DetailItemInfo> list = TVGuideManager.getInstance().loginAndGetApi()
                .getRecommendInfoList(pageIndex * pageSize, pageSize).itemList;
        // Unlike refreshOnUiThread, a null list is not replaced here; it goes to checkFullPage and
        // postUpdate as it is and leaves total unchanged.
        checkFullPage(list);
        if (list != null && list.size() > 0) {
            total += list.size();
        }
        super.postUpdate(recommendItems, list, "social_friends_recomm");
    }

    @Override
    public int getCount() {
        return recommendItems != null ? recommendItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; getView reads recommendItems directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 获取列表项视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // An out-of-range position returns convertView as it is, without binding.
        if (recommendItems == null || recommendItems.size() <= position) {
            return v;
        }
        DetailItemInfo item = (DetailItemInfo) recommendItems.get(position);
        // A null item likewise returns convertView unbound.
        if (item != null) {
            v = bindItemView(this, item, v, position);
        }
        return v;
    }
}
