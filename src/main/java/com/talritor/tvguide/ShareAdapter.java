/*
 * Adapter for the friends' share feed, built like RecommendAdapter2 but bound through its own
 * static bindShareView and ShareViewHolder under the social_friends_share key. setup and
 * refreshOnUiThread call resetPaging(0, 10); refreshOnUiThread loads the first page and passes it
 * to postPageUpdate, and showEmpty advances pageIndex, loads from offset pageIndex * pageSize and
 * passes that page to postUpdate. Unlike recommendation rows, share rows have no fixed label for
 * an empty programme name and always tag the content area with the programme event.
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
import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.model.social.DetailItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends SocialBaseAdapter {
	public List shareItems = new ArrayList();

	/**
	 * Being static and taking the adapter, it can bind share rows for any SocialBaseAdapter; the
	 * adapter supplies dataManager and the click listeners, while inflation uses the static
	 * activity field.
	 */
	public static View bindShareView(SocialBaseAdapter adapter, DetailItemInfo item,
			View convertView, int position) {
		View v = convertView;
		ShareViewHolder holder;
		// Lookups and the portrait and picture resizes run only when a row is inflated; recycled
		// rows reuse the holder stored as their tag.
		if (v == null) {
			v = View.inflate(activity, R.layout.tv_share_item, null);
			holder = new ShareViewHolder();
			holder.nickNameView = (TextView) v.findViewById(2131100752);
			holder.sendTimeView = (TextView) v.findViewById(2131100753);
			holder.progNameView = (TextView) v.findViewById(2131100756);
			holder.channelNameView = (TextView) v
					.findViewById(2131100757);
			holder.commentCountView = (TextView) v
					.findViewById(2131100762);
			holder.praiseCountView = (TextView) v
					.findViewById(2131100759);
			holder.portraitView = (CircularImage) v
					.findViewById(2131100751);
			holder.praiseIcon = (ImageView) v.findViewById(2131100760);
			ChangeSize.changeView(holder.portraitView, 135);

			holder.moreCommentsView = (TextView) v
					.findViewById(R.id.more_comments);
			holder.commentsHintView = (TextView) v
					.findViewById(R.id.nocomment_hint);

			holder.pictureView = (AutoLoadImageView) v
					.findViewById(2131100755);
			// 设置为16：10
			ChangeSize.changeViewHeight(holder.pictureView, 400, 1.6);
			holder.contentContainer = (ViewGroup) v
					.findViewById(2131100754);
			holder.praiseContainer = (ViewGroup) v
					.findViewById(2131100758);
			holder.commentContainer = (ViewGroup) v
					.findViewById(2131100761);
			holder.commentListContainer = (ViewGroup) v
					.findViewById(2131100765);
			holder.commentArea = (ViewGroup) v
					.findViewById(2131100764);
			v.setTag(holder);
		} else {
			holder = (ShareViewHolder) v.getTag();
		}
		// Exceptions during binding, such as from a null sender, progEvent or attach field, are
		// printed and the partly bound row is still returned.
		try {

			// 绑定数据
			if (item.sender.nickName != null
					&& item.sender.nickName.length() > 0) {
				holder.nickNameView.setText(item.sender.nickName);
			} else {
				holder.nickNameView.setText(R.string.tv_share_user);
			}
			if (item.sendTime != null && item.sendTime.length() > 0) {
				// Keeps the first 10 characters. A shorter non-empty value is shown whole.
				holder.sendTimeView.setText(item.sendTime.length() > 10 ? item.sendTime
						.substring(0, 10) : item.sendTime);
			} else {
				holder.sendTimeView.setText("");
			}
			// An empty name clears the text the recycled row had.
			if (item.progEvent.progName != null
					&& item.progEvent.progName.length() > 0) {
				holder.progNameView.setText(item.progEvent.progName);
			} else {
				holder.progNameView.setText("");
			}
			// An empty channel clears the recycled row's channel text.
			if (item.progEvent.channelName != null
					&& item.progEvent.channelName.length() > 0) {
				holder.channelNameView.setText(item.progEvent.channelName);
			} else {
				holder.channelNameView.setText("");
			}
			List<CommentInfo> list = item.commentList;
			holder.commentCountView.setText(item.commentCount + "");
			holder.praiseCountView.setText(item.praiseCount + "");

			// The hint starts hidden on each bind; the more link shows only when commentCount
			// exceeds 2, so 3 shows it and 2 hides it.
			holder.commentsHintView.setVisibility(View.GONE);
			if (item.commentCount > 2) {
				holder.moreCommentsView.setVisibility(View.VISIBLE);
			} else {
				holder.moreCommentsView.setVisibility(View.GONE);
			}

			// Both branches set the icon, so a recycled row does not keep another item's praise
			// state.
			if (item.isPraised) {
				holder.praiseIcon.setImageResource(R.drawable.ucenter_voted);
			} else {
				holder.praiseIcon.setImageResource(R.drawable.ucenter_vote);
			}
			adapter.dataManager.displayImage(holder.portraitView,
					item.sender.portraitId);
			// An attachment image needs both a non-empty resourceId and format; otherwise the
			// programme picture is loaded, and a null in either field ends binding in the catch
			// block.
			if (!item.attach.resourceId.equals("")
					&& !item.attach.format.equals("")) {
				adapter.dataManager.displayImageWithLoading(holder.pictureView,
						item.attach.resourceId);
			} else {
				adapter.dataManager.displayImageWithLoading(holder.pictureView,
						item.progEvent.pictureID);
			}

			holder.itemType = SepgEnum.ItemType.Share;

			// Cleared first because a recycled row still holds the previous item's reason and
			// comment views.
			holder.commentListContainer.removeAllViews();
			// The area collapses only when there is no sender nickname and comments is empty;
			// otherwise the reason view is added first and the comment views follow it.
			if ((item.sender.nickName == null || item.sender.nickName.equals(""))
					&& item.comments.equals("")) {
				holder.commentArea.setVisibility(View.GONE);
				holder.moreCommentsView.setVisibility(View.GONE);

			} else {

				holder.commentArea.setVisibility(View.VISIBLE);
				addReasonView(item, holder.commentListContainer,
						holder.itemType);
			}

			// Each comment is appended after the reason; a null list adds none.
			if (item.commentList != null) {
				for (int i = 0; i < item.commentList.size(); i++) {
					addCommentView(item.commentList.get(i),
							holder.commentListContainer);
				}
			}
			// Unlike recommendation rows, the content area is tagged with the programme event even
			// for photo items.
			holder.contentContainer.setTag(item.progEvent);
			holder.contentContainer.setOnClickListener(adapter.detailClickListener);

			// Holder arrays are reused on every bind; praise gets the item, the count text and the
			// icon.
			holder.praiseTag[0] = item;
			holder.praiseTag[1] = holder.praiseCountView;
			holder.praiseTag[2] = holder.praiseIcon;
			holder.praiseContainer.setTag(holder.praiseTag);
			holder.praiseContainer.setOnClickListener(adapter.voteClickListener);
			// Comment tag: item, comment list, count text and the boxed row position.
			holder.commentTag[0] = item;
			holder.commentTag[1] = holder.commentListContainer;
			holder.commentTag[2] = holder.commentCountView;
			holder.commentTag[3] = position;
			holder.commentContainer.setTag(holder.commentTag);
			holder.commentContainer.setOnClickListener(adapter.itemTagClickListener);
			// More tag: item, comment list, the more link itself and the hint view.
			holder.moreTag[0] = item;
			holder.moreTag[1] = holder.commentListContainer;
			holder.moreTag[2] = holder.moreCommentsView;
			holder.moreTag[3] = holder.commentsHintView;
			holder.moreCommentsView.setTag(holder.moreTag);

			holder.moreCommentsView.setOnClickListener(adapter.itemActionListener);
			// Slot 0 of the hint tag is the comment list, not the item.
			holder.hintTag[0] = item.commentList;
			holder.hintTag[1] = holder.commentListContainer;
			holder.hintTag[2] = holder.moreCommentsView;
			holder.hintTag[3] = holder.commentsHintView;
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
		// Paging is set with resetPaging(0, 10), which refreshOnUiThread calls again before each
		// reload.
		super.setup(activityObj, config);
		resetPaging(0, 10);
	}

	/**
	 * 加载数据
	 */
	@Override
	public final void refreshOnUiThread() {
		// Paging is reset before the fetch below reads pageIndex and pageSize.
		resetPaging(0, 10);
		List<DetailItemInfo> list = TVGuideManager.getInstance().loginAndGetApi()
				.getShareInfoList(pageIndex, pageSize).itemList;
		// checkFullPage runs on the fetched page before total is set to that page's size.
		checkFullPage(list);
		total = list.size();

		// The first page replaces earlier items.
		postPageUpdate(shareItems, list, "social_friends_share");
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
		// Advanced before the fetch; with size 10, successive calls request offsets 10, 20 and 30.
		// An empty or null page still leaves the index advanced.
		pageIndex++;
		List<DetailItemInfo> list = TVGuideManager.getInstance().loginAndGetApi()
				.getShareInfoList(pageIndex * pageSize, pageSize).itemList;
		checkFullPage(list);
		// A null or empty page leaves total unchanged; the list is still passed on to postUpdate.
		if (list != null && list.size() > 0) {
			total += list.size();
		}
		super.postUpdate(shareItems, list, "social_friends_share");
	}

	@Override
	public int getCount() {
		return shareItems != null ? shareItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed here; getView reads shareItems directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// An out-of-range position, like a null item below, returns convertView without binding.
		if (shareItems == null || shareItems.size() <= position) {
			return v;
		}
		DetailItemInfo item = (DetailItemInfo) shareItems.get(position);
		if (item != null) {
			v = bindShareView(this, item, v, position);
		}
		return v;
	}
}
