/*
 * Lists the items the current user has recommended, in pages, and binds each into a row. Each row
 * shows program, channel, date, sender, counts, comments and a picture. loadData resets paging to
 * page 0 with ten items, clears itemList and loads the first page. loadMore advances currPage and
 * passes the next page to the same base loader without clearing. Both report each fetched page to
 * setCanLoadMore and keep itemCount in step. The static doGetView does the binding and takes the
 * adapter it uses for picture loading and the program, praise, comment, expand and collapse click
 * listeners.
 */
package com.talritor.tvguide.social.adapter.second;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.widget.ChangeSize;
import com.talritor.tvguide.social.SepgUtil;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.talritor.tvguide.social.widget.MenuGroupItem;
import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

public class SocialMyRecommAdapter extends SocialBaseAdapter{
	
	/**
	 * Rows shown by getCount and getView; cleared only in loadData.
	 */
	public List<DetailItemInfo> itemList = new ArrayList<DetailItemInfo>();
	
	@Override
	public void setContext(Activity context, MenuGroupItem menuItem) {
		super.setContext(context, menuItem);
		int totalCount = 10;
		setPageParameter(0, totalCount);
	}

	@Override
	public void loadData(){
		int totalCount = 10;
		setPageParameter(0, totalCount);
		// The first page is requested with currPage as the first argument, after setPageParameter
		// has just reset paging.
		List<DetailItemInfo> netList  = SepgUtil.getInstance().sepgApi().getMyRecommendList(currPage,pageSize).itemList;
		setCanLoadMore(netList);
		// itemCount restarts from the size of the first page.
		itemCount = netList.size();
		// Cleared before loading so a reload replaces the rows instead of adding to them.
		itemList.clear();
		super.loadDetailItemInfoData(itemList, netList, "social_my_recomm");
	}
	
	@Override
	public void loadMore(){
		// With no page size set there is nothing to page through, and currPage is left unchanged.
		if(pageSize == 0){
			return;
		}else{
			currPage++;
		}
		// The first argument is currPage times pageSize; with pageSize 10 and currPage advanced to
		// 2, the request starts at 20.
		List<DetailItemInfo> list = SepgUtil.getInstance().sepgApi().getMyRecommendList(currPage*pageSize,pageSize).itemList;
		setCanLoadMore(list);
		// An empty or null page adds nothing to itemCount but is still passed to the loader.
		if (list != null && list.size() > 0) {
			itemCount += list.size();
		}
		super.loadDetailItemInfoData(itemList, list, "social_my_recomm");
	}
	
	@Override
	public int getCount() {
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions and null entries return convertView unbound, which may be null.
		if (itemList != null && itemList.size() > position) {
			DetailItemInfo item = itemList.get(position);
			if (item != null) {
				convertView = doGetView(this, item, convertView, position);
			}
		}
		return convertView;
	}
	
	/**
	 * Static so that other SocialBaseAdapter subclasses can render a recommendation row. position
	 * is carried into the comment click tag.
	 */
	public static View doGetView(SocialBaseAdapter adapter, DetailItemInfo item, View convertView, int position){
		
		ViewHolder one = null;
		
		// The holder is stored as the row's tag so that recycled rows skip the findViewById
		// lookups.
		if (convertView == null){
			convertView = View.inflate(mContext, R.layout.social_sepg_my_recomm_item, null);
			one = new ViewHolder();
			one.programName = (TextView)convertView.findViewById(R.id.social_my_recomm_prog_name);
			one.channelName = (TextView)convertView.findViewById(R.id.social_my_recomm_prog_channel);
			one.recommDate = (TextView)convertView.findViewById(R.id.social_my_recomm_prog_time);
			one.recommFriends = (TextView)convertView.findViewById(R.id.social_my_recomm_frinds_name);
			one.buddyCommentNumber = (TextView)convertView.findViewById(R.id.social_my_recomm_comment_text);
			one.buddyPraiseNumber = (TextView)convertView.findViewById(R.id.social_my_recomm_praise_text);
			one.praiseImageView = (ImageView)convertView.findViewById(R.id.social_my_recomm_praise_image);
			one.commentExpand = (TextView)convertView.findViewById(R.id.comment_expand);
			one.commentUp = (TextView)convertView.findViewById(R.id.comment_up);
			one.progDeleteImage = (ImageView)convertView.findViewById(R.id.social_my_recomm_delete_image);
			one.programImage = (AutoLoadImageView)convertView.findViewById(R.id.social_my_recomm_prog_image);
			ChangeSize.changeViewHeight(one.programImage, 400, 1.6);
			one.divide = (ImageView)convertView.findViewById(R.id.social_divide);
			one.recommBuddysLayout = (ViewGroup)convertView.findViewById(R.id.social_my_recomm_buddys_layout);
			one.socialMyRecommProgGroup = (ViewGroup)convertView.findViewById(R.id.social_my_recomm_prog_layout);
			one.socialMyRecommPraiseGroup = (ViewGroup)convertView.findViewById(R.id.social_my_recomm_praise_layout);
			one.socialMyRecommCommentGroup = (ViewGroup)convertView.findViewById(R.id.social_my_recomm_comment_layout);
			one.commentVerViewGroup = (ViewGroup)convertView.findViewById(R.id.my_recomm_comment_layout);
			one.commentListGroup =  (ViewGroup)convertView.findViewById(R.id.social_my_recomm_commentlist_layout);
			convertView.setTag(one);
		}
		else{
			one = (ViewHolder)convertView.getTag();
		}
		
		try {
			
			if (item.progEvent.progName  != null && item.progEvent.progName.length() > 0)
			{
				one.programName.setText(item.progEvent.progName);
			}else {
				// A photo item whose name is exactly "" gets a fixed caption; any other is cleared.
				one.programName.setText("");
				if (item.itemType != null && item.itemType.equals(SepgEnum.ItemType.Photos)) {
					if (item.progEvent.progName != null && item.progEvent.progName.equals("")) {
						one.programName.setText("图片");
					}
				}
			}
			if (item.progEvent.channelName != null && item.progEvent.channelName.length() > 0)
			{
				one.channelName.setText(item.progEvent.channelName);
			}else {
				one.channelName.setText("");
			}
			if (item.sendTime != null && item.sendTime.length() > 0)
			{
				// Keeps only the first ten characters. A shorter non-empty value is shown whole.
				one.recommDate.setText(item.sendTime.length() > 10 ? item.sendTime
						.substring(0, 10) : item.sendTime);
			}else {
				one.recommDate.setText("");
			}
			
			if (item.sender.nickName != null) {
				if (!item.sender.nickName.equals("")) {
					one.divide.setVisibility(View.VISIBLE);
					one.recommBuddysLayout.setVisibility(View.VISIBLE);
					one.recommFriends.setText(item.sender.nickName);
				}else {
					one.recommBuddysLayout.setVisibility(View.GONE);
					one.divide.setVisibility(View.GONE);
				}
			}
			
				one.buddyCommentNumber.setText(String.valueOf(item.commentCount));
				one.buddyPraiseNumber.setText(String.valueOf(item.praiseCount));
			// Collapse starts hidden on every bind. Expand shows when there are more than two
			// comments: commentCount 3 shows it, 2 hides it.
			one.commentUp.setVisibility(View.GONE);
			if (item.commentCount>2) {
				one.commentExpand.setVisibility(View.VISIBLE);
			}else {
				one.commentExpand.setVisibility(View.GONE);
			}
			if (item.isPraised) {
				one.praiseImageView.setImageResource(R.drawable.social_recommend_buddy_praised);
			}else {
				one.praiseImageView.setImageResource(R.drawable.social_recommend_buddy_praise);
			}
			one.type=SepgEnum.ItemType.Recomm;
			// Cleared first so a recycled row does not keep the previous item's comment views.
			one.commentVerViewGroup.removeAllViews();
			// The sender's own comment line is added when there is a non-empty nickname or a
			// non-empty comments string.
			if ((item.sender.nickName != null && !item.sender.nickName.equals("")) || !item.comments.equals("")) {
				addOneCommentView(item, one.commentVerViewGroup,one.type);
			}
			// A non-empty comment list forces expand visible even when commentCount is two or
			// less.
			if (item.commentList != null && item.commentList.size() > 0)
			{
				one.commentListGroup.setVisibility(View.VISIBLE);
				one.commentExpand.setVisibility(View.VISIBLE);
				for (int i = 0; i < item.commentList.size(); i++) {
					addCommentView(item.commentList.get(i),one.commentVerViewGroup);
				}
			}
			// The attachment picture is used only when both its resource id and format are
			// non-empty; otherwise the program's picture is loaded.
			if (!item.attach.resourceId.equals("") && !item.attach.format.equals("")) {
				adapter.picUtil.loadPicture(one.programImage,item.attach.resourceId);
			}else {
				adapter.picUtil.loadPicture(one.programImage,item.progEvent.pictureID);
			}
			// Photo items and items with a null type tag the attachment for the click listener;
			// all other items tag the program event.
			if (item.itemType != null && !item.itemType.equals(SepgEnum.ItemType.Photos)) {
				one.socialMyRecommProgGroup.setTag(item.progEvent);
			}else {
				one.socialMyRecommProgGroup.setTag(item.attach);
			}
			one.socialMyRecommProgGroup.setOnClickListener(adapter.mClickListener);
			
			// The tag arrays belong to the holder and are overwritten on each bind, so a recycled
			// row's listeners always see the current item.
			one.praiseObj[0] = item;
			one.praiseObj[1] = one.buddyPraiseNumber;
			one.praiseObj[2] = one.praiseImageView;
			one.socialMyRecommPraiseGroup.setTag(one.praiseObj);
			one.socialMyRecommPraiseGroup.setOnClickListener(adapter.praiseClickListener);
			
			one.commentObj[0] = item;
			one.commentObj[1] = one.commentVerViewGroup;
			one.commentObj[2] = one.buddyCommentNumber;
			// The list position is passed to the comment listener with the item, the comment
			// container and the count view.
			one.commentObj[3] = position;
			one.socialMyRecommCommentGroup.setTag(one.commentObj);
			one.socialMyRecommCommentGroup.setOnClickListener(adapter.commentClickListener);
			
			one.progDeleteImage.setOnClickListener(adapter.mClickListener);
			one.commentExObj[0] = item;
			one.commentExObj[1] = one.commentVerViewGroup;
			one.commentExObj[2] = one.commentExpand;
			one.commentExObj[3] = one.commentUp;
			one.commentExpand.setTag(one.commentExObj);
			one.commentExpand.setOnClickListener(adapter.commentExpandClickListener);
			
			// The collapse tag carries the comment list itself, while the expand tag carries the
			// whole item.
			one.commentUpObj[0] = item.commentList;
			one.commentUpObj[1] = one.commentVerViewGroup;
			one.commentUpObj[2] = one.commentExpand;
			one.commentUpObj[3] = one.commentUp;
			one.commentUp.setTag(one.commentUpObj);
			one.commentUp.setOnClickListener(adapter.commentUpClickListener);

			// Runs inside the try block, so an item with a null comment list or sender ends here
			// in the catch.
			Log.i("", "item.commentCount recom: "+item.commentCount+" item.commentList.size(): "+item.commentList.size()+" item.sender.nickName: "+item.sender.nickName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * Holds one row's child views, the item type passed to addOneCommentView, and the reusable tag
	 * arrays for the click listeners.
	 */
	static class ViewHolder{
		TextView programName, channelName, recommDate,buddyCommentNumber,buddyPraiseNumber,commentExpand,commentUp;
		TextView recommFriends;
		ImageView praiseImageView,progDeleteImage,divide;
		AutoLoadImageView programImage;
		SepgEnum.ItemType type;
		ViewGroup recommBuddysLayout,socialMyRecommProgGroup,socialMyRecommPraiseGroup,socialMyRecommCommentGroup,commentVerViewGroup,commentListGroup;
		/**
		 * Sized to the slots filled in doGetView: three for praise and four for each
		 * comment-related listener.
		 */
		Object[] praiseObj = new Object[3];
		Object[] commentObj = new Object[4];
		Object[] commentExObj = new Object[4];
		Object[] commentUpObj = new Object[4];
		public ViewHolder() {
			MobeeLog.logVerbose("new ViewHolder");
		}
	}
}
