/*
 * Adapter for the share list: it pages DetailItemInfo items from getMyShareList and binds each
 * into a reusable share_item row. A row shows the title, channel, date, counts, picture and
 * comments. refreshOnUiThread reloads from a reset page of ten, and showEmpty fetches the next
 * page by offset, both under the key "social_my_share". bindShareItem is static and works through
 * the passed SocialBaseAdapter's listeners, data manager and comment helpers.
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
 * 我的分享列表
 * 
 */
public class ShareListAdapter2 extends SocialBaseAdapter {
	/**
	 * 列表数据
	 */
	public List items = new ArrayList();

	/**
	 * 构造函数
	 */
	public ShareListAdapter2() {
	}

	/**
	 * 绑定分享列表项视图
	 * 
	 * @param view
	 *            所属适配器
	 * @param info
	 *            绑定数据
	 * @param convertView
	 *            重用视图(null表示无视图可重用)
	 * @return 绑定项视图
	 * @param position
	 *            列表项在适配器中的索引
	 */
	public static View bindShareItem(SocialBaseAdapter view, DetailItemInfo info,
			View convertView, int position) {
		// Rows are inflated once, with their views cached in a ShareViewHolder2 kept as the view
		// tag; convertView must come from this method for the cast to work.
		ShareViewHolder2 holder = null;
		if (convertView == null) {
			convertView = View.inflate(view.activity, R.layout.share_item, null);
			holder = new ShareViewHolder2();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.share_item_title);
			holder.channelView = (TextView) convertView
					.findViewById(R.id.share_item_channel);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.share_item_time);
			holder.commentCountView = (TextView) convertView
					.findViewById(2131100700);
			holder.praiseCountView = (TextView) convertView
					.findViewById(2131100697);
			holder.praiseIconView = (ImageView) convertView
					.findViewById(2131100698);
			holder.moreCommentsButton = (TextView) convertView
					.findViewById(R.id.item_to_comment_button);
			holder.hideCommentsButton = (TextView) convertView
					.findViewById(R.id.item_hide_button);
			holder.playIconView = (ImageView) convertView
					.findViewById(R.id.share_play_icon);
			holder.pictureView = (AutoLoadImageView) convertView
					.findViewById(R.id.share_item_image);
			// Runs only at inflation, so each picture view is resized once.
			ChangeSize.changeViewHeight(holder.pictureView, 400, 1.6D);
			holder.itemContainer = (ViewGroup) convertView
					.findViewById(R.id.share_transport_layer);
			holder.praiseContainer = (ViewGroup) convertView
					.findViewById(R.id.share_picker_clicker);
			holder.shareContainer = (ViewGroup) convertView
					.findViewById(2131100699);
			holder.commentsContainer = (ViewGroup) convertView
					.findViewById(R.id.share_comment_list);
			convertView.findViewById(2131100704);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder2) convertView.getTag();
		}
		// A null info skips binding and returns the view as it was. Any exception is printed and
		// the partly bound view is returned.
		try {
			if (info != null) {
				// Unlike the recommendation row, an empty title is never replaced by a label.
				if ((info.progEvent.progName != null)
						&& (info.progEvent.progName.length() > 0)) {
					holder.titleView.setText(info.progEvent.progName);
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
				holder.commentCountView.setText(info.commentCount + "");
				holder.praiseCountView.setText(info.praiseCount + "");
				holder.hideCommentsButton.setVisibility(View.GONE);
				// The more button depends only on the count here, e.g. 3 comments show it and 2
				// hide it.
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
				holder.itemType = SepgEnum.ItemType.Share;
				// Recycled rows still hold the previous item's views, so the container is cleared
				// before the reason and comment views are added.
				holder.commentsContainer.removeAllViews();
				// The reason view is added for a non-empty sender nickname or non-empty comments
				// text.
				if ((info.sender.nickName != null && !info.sender.nickName.equals(""))
						|| (!info.comments.equals(""))) {
					view.addReasonView(info, holder.commentsContainer,
							holder.itemType);
				}
				if ((info.commentList != null) && (info.commentList.size() > 0)) {
					for (int i = 0; i < info.commentList.size(); i++) {
						view.addCommentView(info.commentList.get(i),
								holder.commentsContainer);
					}
				}
				// The user screenshot is used only when both resourceId and format are non-empty;
				// otherwise the program picture ID is loaded.
				if ((info.attach.resourceId.equals(""))
						|| (info.attach.format.equals(""))) {
					view.dataManager.displayImageWithLoading(holder.pictureView,
							info.progEvent.pictureID);// 展示其他截图
				} else {
					view.dataManager.displayImageWithLoading(holder.pictureView,
							info.attach.resourceId);// 展示用户截图
				}
				// Share rows always tag the program event, whatever the item type.
				holder.itemContainer.setTag(info.progEvent);
				holder.itemContainer.setOnClickListener(view.detailClickListener);
				// Holder-owned tag arrays are overwritten on every bind so the shared listeners
				// can tell which item and views a click belongs to. praiseTag holds the item, the
				// count view and the icon.
				holder.praiseTag[0] = info;
				holder.praiseTag[1] = holder.praiseCountView;
				holder.praiseTag[2] = holder.praiseIconView;
				holder.praiseContainer.setTag(holder.praiseTag);
				holder.praiseContainer
						.setOnClickListener(view.voteClickListener);
				// shareTag holds the item, the comment container, the comment count view and the
				// row position.
				holder.shareTag[0] = info;
				holder.shareTag[1] = holder.commentsContainer;
				holder.shareTag[2] = holder.commentCountView;
				holder.shareTag[3] = position;
				holder.shareContainer.setTag(holder.shareTag);
				holder.shareContainer
						.setOnClickListener(view.itemTagClickListener);
				// moreTag carries the item and commentListTag only its commentList, each with the
				// comment container and the more and hide buttons.
				holder.moreTag[0] = info;
				holder.moreTag[1] = holder.commentsContainer;
				holder.moreTag[2] = holder.moreCommentsButton;
				holder.moreTag[3] = holder.hideCommentsButton;
				holder.moreCommentsButton.setTag(holder.moreTag);
				holder.moreCommentsButton
						.setOnClickListener(view.itemActionListener);
				holder.commentListTag[0] = info.commentList;
				holder.commentListTag[1] = holder.commentsContainer;
				holder.commentListTag[2] = holder.moreCommentsButton;
				holder.commentListTag[3] = holder.hideCommentsButton;
				holder.hideCommentsButton.setTag(holder.commentListTag);
				holder.hideCommentsButton
						.setOnClickListener(view.headerClickListener);
				// The play icon shares the container's detail listener.
				holder.playIconView.setOnClickListener(view.detailClickListener);

				Log.i("", "item.commentCount share: " + info.commentCount
						+ " item.commentList.size(): " + info.commentList.size()
						+ " item.sender.nickName: " + info.sender.nickName);

			}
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
	 */
	@Override
	public final void setup(Activity activity, PageInfo loaderConfig) {
		super.setup(activity, loaderConfig);
		// Paging is reset to (0, 10) after the base setup, so later reloads and page loads start
		// from these values.
		resetPaging(0, 10);
	}

	/**
	 * 刷新
	 */
	@Override
	public final void refreshOnUiThread() {
		// Each refresh calls resetPaging(0, 10), requests with the current pageIndex and pageSize,
		// and sets total to that page's size, dropping earlier counts.
		resetPaging(0, 10);
		List newItems = TVGuideManager.getInstance().loginAndGetApi()
				.getMyShareList(pageIndex, pageSize).itemList;
		checkFullPage(newItems);
		total = newItems.size();
		// postPageUpdate replaces the list instead of appending to it.
		postPageUpdate(items, newItems, "social_my_share");
	}

	/**
	 * 加载下一页
	 */
	@Override
	public final void showEmpty() {
		if (pageSize != 0) {
			// Loads the next page: pageIndex goes up and the offset pageIndex * pageSize is sent,
			// e.g. index 1 with size 10 requests from 10. Nothing is requested while pageSize is
			// 0.
			pageIndex += 1;
			List newItems = TVGuideManager.getInstance().loginAndGetApi()
					.getMyShareList(pageIndex * pageSize, pageSize).itemList;
			checkFullPage(newItems);
			// Only non-empty pages add to total; the result is passed to postUpdate even when it
			// is null or empty.
			if ((newItems != null) && (newItems.size() > 0)) {
				total += newItems.size();
			}
			postUpdate(items, newItems, "social_my_share");
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Every position maps to null; getView reads items directly.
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
				convertView = bindShareItem(this, item, convertView, position);
			}
		}
		return convertView;
	}
}
