/*
 * Pages through recommendation items from the SEPG API and renders each one as a card with sender,
 * date, program, praise and comment counts, pictures and comments. loadData clears itemList and
 * fetches the first page of 10. loadMore advances currPage and requests the next offset. Both hand
 * the fetched items to the base adapter's loadDetailItemInfoData under the key
 * social_friends_recomm. The static doGetView builds each row and takes any SocialBaseAdapter for
 * its context, picture loader and click listeners. Each clickable area gets a tag array holding
 * the item and the views its listener updates.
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
import com.obbetia.sepg.api.model.social.DetailItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交好友推荐Adapter
 * */
public class SocialFriendsRecommAdapter extends SocialBaseAdapter {
	/** 数据模型 */
	public List<DetailItemInfo> itemList = new ArrayList<DetailItemInfo>();

	@Override
	public void setContext(Activity context, MenuGroupItem menuItem) {
		super.setContext(context, menuItem);
		// Setting the context also resets paging to the parameters 0 and 10.
		setPageParameter(0, 10);
	}

	/** 加载第一页 */
	@Override
	public void loadData() {
		setPageParameter(0, 10);
		List<DetailItemInfo> netList;
		// The first request uses currPage directly as the start, while loadMore multiplies it by
		// pageSize.
		netList = SepgUtil.getInstance().sepgApi()
				.getRecommendInfoList(currPage, pageSize).itemList;
		setCanLoadMore(netList);
		// itemCount restarts from the size of the first page.
		itemCount = netList.size();

		itemList.clear();
		super.loadDetailItemInfoData(itemList, netList, "social_friends_recomm");
	}

	/** 加载下一页 */
	@Override
	public void loadMore() {
		// With a page size of 0, nothing more is requested.
		if (pageSize == 0) {
			return;
		}
		currPage += 1;
		List<DetailItemInfo> netList = null;
		netList = SepgUtil.getInstance().sepgApi()
				.getRecommendInfoList(currPage * pageSize, pageSize).itemList;
		setCanLoadMore(netList);
		// itemCount grows only for a non-empty page, but an empty or null page is still passed on
		// to loadDetailItemInfoData.
		if (netList != null && netList.size() > 0) {
			itemCount += netList.size();
		}

		super.loadDetailItemInfoData(itemList, netList, "social_friends_recomm");

	}

	@Override
	public int getCount() {
		return (null == itemList) ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through getItem; they are reached through itemList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// For positions past the end of itemList, or for null items, convertView is returned
		// unchanged.
		if (itemList != null && itemList.size() > position) {
			DetailItemInfo item = itemList.get(position);
			if (item != null) {
				convertView = SocialFriendsRecommAdapter.doGetView(
						SocialFriendsRecommAdapter.this, item, convertView, position);
			}
		}
		return convertView;
	}

	/**
	 * Builds or rebinds one recommendation card for the given adapter. The layout is inflated once
	 * and its child views are cached in a ViewHolder tag, then the item's values and listeners are
	 * written on each call.
	 */
	public static View doGetView(SocialBaseAdapter adapter,
			DetailItemInfo item, View view, int position) {
		ViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(adapter.mContext,
					R.layout.social_sepg_recomm_item, null);
			viewHolder = new ViewHolder();

			viewHolder.buddyName = (TextView) view
					.findViewById(R.id.social_recommend_buddy_name);
			viewHolder.buddyRecDate = (TextView) view
					.findViewById(R.id.social_recommend_buddy_date);
			viewHolder.programName = (TextView) view
					.findViewById(R.id.social_recommend_buddy_prog_name);
			viewHolder.channelName = (TextView) view
					.findViewById(R.id.social_recommend_buddy_prog_channel);
			viewHolder.buddyCommentNumber = (TextView) view
					.findViewById(R.id.social_recommend_buddy_comment_text);
			viewHolder.buddyPraiseNumber = (TextView) view
					.findViewById(R.id.social_recommend_buddy_praise_text);
			viewHolder.praiseImageView = (ImageView) view
					.findViewById(R.id.social_recommend_buddy_praise_image);
			viewHolder.buddyPortrait = (CircularImage) view
					.findViewById(R.id.social_recommend_buddy_portrait);
			ChangeSize.changeView(viewHolder.buddyPortrait, 135);

			viewHolder.programImageview = (AutoLoadImageView) view
					.findViewById(R.id.social_recommend_buddy_prog_image);
			
			ChangeSize.changeViewHeight(viewHolder.programImageview, 400, 1.6);

			viewHolder.commentExpand = (TextView) view
					.findViewById(R.id.comment_expand);
			viewHolder.commentUp = (TextView) view
					.findViewById(R.id.comment_up);
			viewHolder.socialRecommendProgGroup = (ViewGroup) view
					.findViewById(R.id.social_recommend_buddy_prog_layout);
			viewHolder.socialRecommendPraiseGroup = (ViewGroup) view
					.findViewById(R.id.social_recommend_buddy_praise_layout);
			viewHolder.socialRecommendCommentGroup = (ViewGroup) view
					.findViewById(R.id.social_recommend_buddy_comment_layout);
			viewHolder.commentVerViewGroup = (ViewGroup) view
					.findViewById(R.id.social_recommend_layout);
			viewHolder.commentListViewGroup = (ViewGroup) view
					.findViewById(R.id.social_recommend_commentlist_layout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		try {
			// A missing or empty nickname falls back to the default recommendation title string.
			if (item.sender.nickName != null
					&& item.sender.nickName.length() > 0) {
				viewHolder.buddyName.setText(item.sender.nickName);
			} else {
				viewHolder.buddyName.setText(R.string.social_friends_recomm);
			}
			if (item.sendTime != null && item.sendTime.length() > 0) {
				// Keeps only the first 10 characters of sendTime; a shorter one is shown whole.
				viewHolder.buddyRecDate.setText(item.sendTime.substring(0,
						Math.min(10, item.sendTime.length())));
			} else {
				viewHolder.buddyRecDate.setText("");
			}
			if (item.progEvent.progName != null
					&& item.progEvent.progName.length() > 0) {
				viewHolder.programName.setText(item.progEvent.progName);
			} else if (item.itemType != null
					&& item.itemType.equals(SepgEnum.ItemType.Photos)) {
				if (item.progEvent.progName != null
						&& item.progEvent.progName.equals("")) {
					viewHolder.programName.setText("图片");
				}
			} else {
				viewHolder.programName.setText("");
			}

			if (item.progEvent.channelName != null
					&& item.progEvent.channelName.length() > 0) {
				viewHolder.channelName.setText(item.progEvent.channelName);
			} else {
				viewHolder.channelName.setText("");
			}

			viewHolder.buddyCommentNumber
					.setText(String.valueOf(item.commentCount));
			viewHolder.buddyPraiseNumber
					.setText(String.valueOf(item.praiseCount));
			// The collapse control starts hidden; the expand control appears only for more than 2
			// comments, so 3 comments show it and 2 do not.
			viewHolder.commentUp.setVisibility(View.GONE);
			if (item.commentCount > 2) {
				viewHolder.commentExpand.setVisibility(View.VISIBLE);

			} else {
				viewHolder.commentExpand.setVisibility(View.GONE);
			}
			if (item.isPraised) {

				viewHolder.praiseImageView
						.setImageResource(R.drawable.social_recommend_buddy_praised);
			} else {

				viewHolder.praiseImageView
						.setImageResource(R.drawable.social_recommend_buddy_praise);
			}

			adapter.picUtil.loadPortrait(viewHolder.buddyPortrait,
					item.sender.portraitId);
			// programImage
			if (item.attach == null || item.attach.resourceId.equals("")
					|| item.attach.format.equals("")) {
				adapter.picUtil.loadPicture(viewHolder.programImageview,
						item.progEvent.pictureID);
			} else {

				adapter.picUtil.loadPicture(viewHolder.programImageview,
						item.attach.resourceId);
			}
			viewHolder.type = SepgEnum.ItemType.Recomm;
			// Comment views left from the recycled card are removed before the first comment and
			// the comment list are added again.
			viewHolder.commentVerViewGroup.removeAllViews();
			// 每次都加载第一条留言
			if ((item.sender.nickName == null || item.sender.nickName.equals(""))
					&& (item.comments.equals(""))) {
				viewHolder.commentListViewGroup.setVisibility(View.GONE);
				viewHolder.commentExpand.setVisibility(View.GONE);
			} else {
				viewHolder.commentListViewGroup.setVisibility(View.VISIBLE);
				adapter.addOneCommentView(item,
						viewHolder.commentVerViewGroup, viewHolder.type);
			}

			// Comment list
			if (item.commentList != null) {
				for (int i = 0; i < item.commentList.size(); i++) {
					adapter.addCommentView(item.commentList.get(i),
							viewHolder.commentVerViewGroup);
				}
			}
			// Photo items and items with no type tag the program area with the attachment instead
			// of the program event, and mClickListener receives whichever was set.
			if(item.itemType!=null&& !item.itemType.equals(SepgEnum.ItemType.Photos)){
				viewHolder.socialRecommendProgGroup.setTag(item.progEvent);
			}else{
				viewHolder.socialRecommendProgGroup.setTag(item.attach);
			}
	
			viewHolder.socialRecommendProgGroup
					.setOnClickListener(adapter.mClickListener);
			// praiseObj carries the item, the count text and the icon for praiseClickListener. The
			// tag arrays belong to the ViewHolder and are overwritten on each bind, so a recycled
			// card's tags refer to its current item.
			viewHolder.praiseObj[0] = item;
			viewHolder.praiseObj[1] = viewHolder.buddyPraiseNumber;
			viewHolder.praiseObj[2] = viewHolder.praiseImageView;
			viewHolder.socialRecommendPraiseGroup
					.setTag(viewHolder.praiseObj);
			viewHolder.socialRecommendPraiseGroup
					.setOnClickListener(adapter.praiseClickListener);
			viewHolder.commentObj[0] = item;
			viewHolder.commentObj[1] = viewHolder.commentVerViewGroup;
			viewHolder.commentObj[2] = viewHolder.buddyCommentNumber;
			// commentObj also carries the row position as its fourth entry.
			viewHolder.commentObj[3] = position;
			viewHolder.socialRecommendCommentGroup
					.setTag(viewHolder.commentObj);
			viewHolder.socialRecommendCommentGroup
					.setOnClickListener(adapter.commentClickListener);
		// The expand and collapse tags both hold the comment group and both toggle views, so
		// either listener has the two controls at hand; the collapse tag holds commentList instead
		// of the item.
		viewHolder.commentExObj[0] = item;
			viewHolder.commentExObj[1] = viewHolder.commentVerViewGroup;
			viewHolder.commentExObj[2] = viewHolder.commentExpand;
			viewHolder.commentExObj[3] = viewHolder.commentUp;
			viewHolder.commentExpand.setTag(viewHolder.commentExObj);
			viewHolder.commentExpand
					.setOnClickListener(adapter.commentExpandClickListener);
			viewHolder.commentUpObj[0] = item.commentList;
			viewHolder.commentUpObj[1] = viewHolder.commentVerViewGroup;
			viewHolder.commentUpObj[2] = viewHolder.commentExpand;
			viewHolder.commentUpObj[3] = viewHolder.commentUp;
			viewHolder.commentUp.setTag(viewHolder.commentUpObj);
			viewHolder.commentUp
					.setOnClickListener(adapter.commentUpClickListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

	static class ViewHolder {
		TextView buddyName;
		TextView buddyRecDate;
		TextView programName;
		TextView channelName;
		TextView buddyCommentNumber;
		TextView buddyPraiseNumber;
		ImageView praiseImageView;
		CircularImage buddyPortrait;
		AutoLoadImageView programImageview;
		TextView commentExpand;
		TextView commentUp;
		ViewGroup socialRecommendProgGroup;
		ViewGroup socialRecommendPraiseGroup;
		ViewGroup socialRecommendCommentGroup;
		ViewGroup commentVerViewGroup;
		ViewGroup commentListViewGroup;

		/**
		 * Fixed-size tag arrays reused across binds: 3 entries for praise and 4 each for comment,
		 * expand and collapse.
		 */
		Object[] praiseObj = new Object[3];
		Object[] commentObj = new Object[4];
		Object[] commentExObj = new Object[4];
		Object[] commentUpObj = new Object[4];
		SepgEnum.ItemType type;
	}
}
