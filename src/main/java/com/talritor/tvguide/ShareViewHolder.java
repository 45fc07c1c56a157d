/*
 * Caches the views of one share row, plus four tag arrays that bindShareView refills and attaches
 * to the praise area, comment area, more-comments link and no-comment hint on every bind.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;
import com.talritor.tvguide.social.widget.CircularImage;
import com.obbetia.sepg.api.common.SepgEnum;

final class ShareViewHolder {
	// 头像
	CircularImage portraitView;
	// 用户昵称
	TextView nickNameView;
	// 推荐时间
	TextView sendTimeView;
	// 节目名称
	TextView progNameView;
	// 频道名称
	TextView channelNameView;
	// 推荐图片
	AutoLoadImageView pictureView;
	/**
	 * Comment and praise counts, and the icon that bindShareView switches between the voted and
	 * unvoted images.
	 */
	TextView commentCountView;
	TextView praiseCountView;
	ImageView praiseIcon;
	// 更多评论按钮
	TextView moreCommentsView;
	// 没有评论提示
	TextView commentsHintView;
	// 节目容器
	ViewGroup contentContainer;
	// 点赞区域
	ViewGroup praiseContainer;
	// 评论区域
	ViewGroup commentContainer;
	// 评论列表区域
	ViewGroup commentListContainer;
	// 项目类型
	SepgEnum.ItemType itemType;
	/**
	 * Holds the reason and comment list; collapsed when there is neither a sender nickname nor
	 * comments text.
	 */
	ViewGroup commentArea;
	// 点赞区域数据
	Object[] praiseTag = new Object[3];
	// 评论区域数据
	Object[] commentTag = new Object[4];
	// 查看更多评论按钮数据
	Object[] moreTag = new Object[4];
	// 无评论提示数据
	Object[] hintTag = new Object[4];
}
