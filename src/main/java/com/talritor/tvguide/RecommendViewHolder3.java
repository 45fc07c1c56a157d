/*
 * Caches the child views of one recommendation row, plus the tag arrays that bindRecommendItem
 * refills and attaches to clickable views, so a recycled row needs no view lookups.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.obbetia.sepg.api.common.SepgEnum;

/**
 * 推荐列表项重用视图
 * 
 */
final class RecommendViewHolder3 {
	/**
	 * 标题
	 */
	TextView titleView;
	/**
	 * 频道
	 */
	TextView channelView;
	/**
	 * 时间
	 */
	TextView timeView;
	/**
	 * Comment count text, filled from the item's commentCount.
	 */
	TextView commentCountView;
	/**
	 * 昵称
	 */
	TextView nickNameView;
	/**
	 * 好评数
	 */
	TextView praiseCountView;
	/**
	 * 更多评论
	 */
	TextView moreCommentsButton;
	/**
	 * 隐藏评论
	 */
	TextView hideCommentsButton;
	/**
	 * 海报
	 */
	AutoLoadImageView pictureView;
	/**
	 * 播放图标
	 */
	ImageView playIconView;
	/**
	 * 好评图标
	 */
	ImageView praiseIconView;
	/**
	 * 发送者图标
	 */
	ImageView senderIconView;
	/**
	 * 发送者信息容器
	 */
	ViewGroup senderInfoContainer;
	/**
	 * 好评容器
	 */
	ViewGroup praiseContainer;
	/**
	 * 评论分享容器
	 */
	ViewGroup shareContainer;
	/**
	 * 更多评论容器
	 */
	ViewGroup moreCommentsContainer;
	/**
	 * 顶层容器
	 */
	ViewGroup itemContainer;
	/**
	 * 评论列表容器
	 */
	ViewGroup commentsContainer;
	
	/**
	 * Each array is reused for every bind of this row and set as a view tag. The slot order set in
	 * bindRecommendItem must match what the click listeners expect: four slots here and three in
	 * praiseTag.
	 */
	Object[] commentTag = new Object[4];
	Object[] commentListTag = new Object[4];
	Object[] moreTag = new Object[4];
	Object[] praiseTag = new Object[3];
	SepgEnum.ItemType itemType;

	/**
	 * 构造器
	 */
	public RecommendViewHolder3() {
		// Logs each new holder, which happens once per fresh inflation.
		MobeeLog.logVerbose("new ViewHolder");
	}
}
