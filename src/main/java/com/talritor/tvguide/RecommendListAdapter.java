/*
 * Adapter for the recommendation list: it pages DetailItemInfo items in from getMyRecommendList
 * through TVGuideManager and binds each one into a reusable social_comment_header row.
 * refreshOnUiThread reloads from a reset page of ten, and showEmpty fetches the next page by
 * offset. Both hand results to the base class's post helpers under the key "social_my_recomm".
 * bindRecommendItem is static and works through the SocialBaseAdapter passed to it, using its
 * listeners, data manager and comment helpers, so any such adapter can call it.
 */
package com.talritor.tvguide;
import com.talritor.tvguide.program.widget.ChangeSize;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推荐列表
 * 
 */
public class RecommendListAdapter extends SocialBaseAdapter {
	/**
	 * 列表数据
	 */
	public List items = new ArrayList();

	/**
	 * 构造函数
	 */
	public RecommendListAdapter() {
	}

	/**
	 * 绑定推荐列表项视图
	 * 
	 * @param view
	 *            所属适配器
	 * @param info
	 *            绑定数据
	 * @param convertView
	 *            重用视图(null表示无视图可重用)
	 * @param position
	 *            列表项在适配器中的索引
	 * 
	 * @return 绑定项视图
	 */
	public static View bindRecommendItem(SocialBaseAdapter view,
			DetailItemInfo info, View convertView, int position) {
		// Rows are inflated once and their child views cached in a RecommendViewHolder3 stored as
		// the view tag. A recycled convertView must therefore come from this same method, or the
		// cast fails.
		RecommendViewHolder3 holder = null;
		if (convertView == null) {
			convertView = View.inflate(view.activity,
					R.layout.social_comment_header, null);
			holder = new RecommendViewHolder3();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.comment_header_title);
			holder.channelView = (TextView) convertView
					.findViewById(R.id.comment_header_channel);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.comment_header_time);
			holder.nickNameView = (TextView) convertView
					.findViewById(R.id.comment_nickname);
			holder.commentCountView = (TextView) convertView
					.findViewById(R.id.comment_count_title);
			holder.praiseCountView = (TextView) convertView
					.findViewById(R.id.comment_worth_count);
			holder.praiseIconView = (ImageView) convertView
					.findViewById(R.id.comment_worth_icon);
			holder.moreCommentsButton = (TextView) convertView
					.findViewById(R.id.item_to_comment_button);
			holder.hideCommentsButton = (TextView) convertView
					.findViewById(R.id.item_hide_button);
			holder.playIconView = (ImageView) convertView
					.findViewById(R.id.comment_play_icon);
			holder.pictureView = (AutoLoadImageView) convertView
					.findViewById(R.id.comment_header_image);
			// Applied only at inflation, so each picture view is resized once rather than on every
			// bind.
			ChangeSize.changeViewHeight(holder.pictureView, 400, 1.6D);
			holder.senderIconView = (ImageView) convertView
					.findViewById(R.id.comment_nickname_icon);
			holder.senderInfoContainer = (ViewGroup) convertView
					.findViewById(R.id.comment_sender_info);
			holder.itemContainer = (ViewGroup) convertView
					.findViewById(R.id.comment_item_transport_layer);
			holder.praiseContainer = (ViewGroup) convertView
					.findViewById(R.id.comment_worth_container_clicker);
			holder.shareContainer = (ViewGroup) convertView
					.findViewById(R.id.comment_share_container_clicker);
			holder.commentsContainer = (ViewGroup) convertView
					.findViewById(R.id.item_comment_list);
			holder.moreCommentsContainer = (ViewGroup) convertView
					.findViewById(R.id.item_to_comment_layer);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder3) convertView.getTag();
		}
		// Any exception while binding is printed and swallowed, and the partly bound view is still
		// returned.
		try {
			// Title choice: a non-empty program name is shown, and a Photos item whose name is
			// exactly empty gets the label 图片. Anything else, including a null name, clears the
			// text.
			if ((info.progEvent.progName != null)
					&& (info.progEvent.progName.length() > 0)) {
				holder.titleView.setText(info.progEvent.progName);
			} else if ((info.itemType != null)
					&& (info.itemType.equals(SepgEnum.ItemType.Photos))
					&& (info.progEvent.progName != null)
					&& (info.progEvent.progName.equals(""))) {
				holder.titleView.setText("图片");
			} else {
				holder.titleView.setText("");
			}
			if ((info.progEvent.channelName != null)
					&& (info.progEvent.channelName.length() > 0)) {
				holder.channelView.setText(info.progEvent.channelName);
			} else {
				holder.channelView.setText("");
			}
			if ((info.sendTime != null) && (info.sendTime.length() > 0)) {
				// Keeps the first 10 characters of sendTime. A shorter non-empty value is
				// shown whole.
				holder.timeView.setText(info.sendTime.length() > 10 ? info.sendTime
						.substring(0, 10) : info.sendTime);
			} else {
				holder.timeView.setText("");
			}
			if (info.sender.nickName != null) {
				if (!info.sender.nickName.equals("")) {
					holder.senderIconView.setVisibility(View.VISIBLE);
					holder.senderInfoContainer.setVisibility(View.VISIBLE);
					holder.nickNameView.setText(info.sender.nickName);
				} else {
					holder.senderInfoContainer.setVisibility(View.GONE);
					holder.senderIconView.setVisibility(View.GONE);
				}
			}
			holder.commentCountView.setText(info.commentCount + "");
			holder.praiseCountView.setText(info.praiseCount + "");
			holder.hideCommentsButton.setVisibility(View.GONE);
			// The more button shows only above two comments, e.g. a count of 3 shows it and 2
			// hides it. A non-empty commentList below turns it on again whatever the count.
			if (info.commentCount > 2) {
				holder.moreCommentsButton.setVisibility(View.VISIBLE);
			} else {
				holder.moreCommentsButton.setVisibility(View.GONE);
			}
			// 已点赞
			if (info.isPraised) {
				holder.praiseIconView
						.setImageResource(R.drawable.focus_ico_praiseactive);
			}
			// 未点赞
			else {
				holder.praiseIconView.setImageResource(R.drawable.focus_ico_praise);
			}
			holder.itemType = SepgEnum.ItemType.Recomm;
			// Clearing first matters because recycled rows still hold the previous item's reason
			// and comment views; without it they would pile up.
			holder.commentsContainer.removeAllViews();
			// The reason view is added when the sender has a non-empty nickname or the item's
			// comments text is not empty.
			if ((info.sender.nickName != null && !info.sender.nickName.equals(""))
					|| (!info.comments.equals(""))) {
				view.addReasonView(info, holder.commentsContainer,
						holder.itemType);
			}
			if ((info.commentList != null) && (info.commentList.size() > 0)) {
				holder.moreCommentsContainer.setVisibility(View.VISIBLE);
				holder.moreCommentsButton.setVisibility(View.VISIBLE);
				for (int i = 0; i < info.commentList.size(); i++) {
					view.addCommentView(info.commentList.get(i),
							holder.commentsContainer);
				}
			}
			// The user screenshot is used only when both attach.resourceId and attach.format are
			// non-empty; otherwise the program picture ID is loaded.
			if ((info.attach.resourceId.equals(""))
					|| (info.attach.format.equals(""))) {
				view.dataManager.displayImageWithLoading(holder.pictureView,
						info.progEvent.pictureID);// 展示其他截图
			} else {
				view.dataManager.displayImageWithLoading(holder.pictureView,
						info.attach.resourceId);// 展示用户截图
			}
			// The container tag is what its click listener receives: the attachment for untyped or
			// Photos items, and the program event for the rest.
			if ((info.itemType == null)
					|| (info.itemType.equals(SepgEnum.ItemType.Photos))) {
				holder.itemContainer.setTag(info.attach); // 缩略图
			} else {
				holder.itemContainer.setTag(info.progEvent); // 电视剧
			}
			holder.itemContainer.setOnClickListener(view.detailClickListener);
			// Tag arrays belong to the holder and are overwritten on every bind, so the shared
			// listeners can tell which item and views a click belongs to. praiseTag holds the
			// item, the praise count view and the praise icon.
			holder.praiseTag[0] = info;
			holder.praiseTag[1] = holder.praiseCountView;
			holder.praiseTag[2] = holder.praiseIconView;
			holder.praiseContainer.setTag(holder.praiseTag);
			holder.praiseContainer.setOnClickListener(view.voteClickListener);
			// commentTag holds the item, the comment container, the comment count view and the row
			// position, and it goes on the share container.
			holder.commentTag[0] = info;
			holder.commentTag[1] = holder.commentsContainer;
			holder.commentTag[2] = holder.commentCountView;
			holder.commentTag[3] = position;
			holder.shareContainer.setTag(holder.commentTag);
			holder.shareContainer.setOnClickListener(view.itemTagClickListener);
			holder.playIconView.setOnClickListener(view.detailClickListener);
			// moreTag and commentListTag both carry the comment container and the more and hide
			// buttons; the first holds the item, the second only its commentList.
			holder.moreTag[0] = info;
			holder.moreTag[1] = holder.commentsContainer;
			holder.moreTag[2] = holder.moreCommentsButton;
			holder.moreTag[3] = holder.hideCommentsButton;
			holder.moreCommentsButton.setTag(holder.moreTag);
			holder.moreCommentsButton.setOnClickListener(view.itemActionListener);
			holder.commentListTag[0] = info.commentList;
			holder.commentListTag[1] = holder.commentsContainer;
			holder.commentListTag[2] = holder.moreCommentsButton;
			holder.commentListTag[3] = holder.hideCommentsButton;
			holder.hideCommentsButton.setTag(holder.commentListTag);
			holder.hideCommentsButton.setOnClickListener(view.headerClickListener);

			// Logging runs last, so a failure here leaves the row already bound.
			Log.i("", "item.commentCount recom: " + info.commentCount
					+ " item.commentList.size(): " + info.commentList.size()
					+ " item.sender.nickName: " + info.sender.nickName);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 *            父容器
	 * @param loaderConfig
	 *            加载器配置
	 */
	@Override
	public final void setup(Activity activity, PageInfo loaderConfig) {
		// Paging is reset to (0, 10) after the base setup, so later reloads and page loads start
		// from these values.
		super.setup(activity, loaderConfig);
		resetPaging(0, 10);
	}

	/**
	 * 刷新
	 */
	@Override
	public final void refreshOnUiThread() {
		// Each refresh first calls resetPaging(0, 10), then requests with the current pageIndex
		// and pageSize. It sets total to the size of that one page, dropping any earlier count.
		resetPaging(0, 10);
		List newItems = TVGuideManager.getInstance().loginAndGetApi()
				.getMyRecommendList(pageIndex, pageSize).itemList;
		checkFullPage(newItems);
		total = newItems.size();
		// postPageUpdate replaces the list instead of appending to it.
		postPageUpdate(items, newItems, "social_my_recomm");
	}

	/**
	 * 加载下一页
	 */
	@Override
	public final void showEmpty() {
		// Loads the next page: pageIndex goes up and the offset sent is pageIndex * pageSize, e.g.
		// index 1 with size 10 requests from 10 and index 2 from 20. Nothing is requested while
		// pageSize is 0.
		if (pageSize != 0) {
			pageIndex += 1;
			List newItems = TVGuideManager.getInstance().loginAndGetApi()
					.getMyRecommendList(pageIndex * pageSize, pageSize).itemList;
			checkFullPage(newItems);
			// Only non-empty pages add to total; the result is still passed to postUpdate even
			// when it is null or empty.
			if ((newItems != null) && (newItems.size() > 0)) {
				total += newItems.size();
			}
			postUpdate(items, newItems, "social_my_recomm");
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Every position maps to null here; getView reads items directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// Out-of-range positions and null items return convertView as given, which may be null.
		if ((items != null) && (items.size() > position)) {
			DetailItemInfo item = (DetailItemInfo) items.get(position);
			if (item != null) {
				convertView = bindRecommendItem(this, item, convertView,
						position);
			}
		}
		return convertView;
	}
}
