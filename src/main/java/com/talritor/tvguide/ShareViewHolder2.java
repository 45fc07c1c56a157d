/*
 * Caches the child views of one share row and the tag arrays that bindShareItem refills on each
 * bind, so a recycled row needs no view lookups.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.obbetia.sepg.api.common.SepgEnum;

/**
 * 分享列表项重用视图
 *
 */
final class ShareViewHolder2 {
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
	 * 评论数
	 */
	TextView commentCountView;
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
	 * 图片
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
	 * 好评容器
	 */
	ViewGroup praiseContainer;
	/**
	 * 评论分享容器
	 */
	ViewGroup shareContainer;
	/**
	 * 顶层容器
	 */
	ViewGroup itemContainer;
	/**
	 * 评论区
	 */
	ViewGroup commentsContainer;
	/**
	 * Reused tag arrays with a fixed slot order set in bindShareItem: four slots each here and
	 * three in praiseTag.
	 */
	Object[] shareTag = new Object[4];
	Object[] moreTag = new Object[4];
	Object[] commentListTag = new Object[4];
	Object[] praiseTag = new Object[3];
	/**
	 * Set to Share on each bind and passed to addReasonView.
	 */
	SepgEnum.ItemType itemType;
}
