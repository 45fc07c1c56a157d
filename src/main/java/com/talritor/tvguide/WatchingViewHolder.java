/*
 * Caches the child views of one watching-program row; WatchingProgAdapter.bindView fills it and
 * stores it as the row's tag.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;

final class WatchingViewHolder {
	ViewGroup itemLayout; //item布局
	TextView titleText; //节目名
	TextView channelText; //频道名
	TextView dateText; //节目播出时间
	TextView friendsText; //一起关注的好友
	AutoLoadImageView snapshotView; //节目截图
}
