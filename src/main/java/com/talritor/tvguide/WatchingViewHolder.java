package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;

/**
 * Row views cached as the tag of a watching list item.
 */
final class WatchingViewHolder {
	ViewGroup a; //item布局
	TextView b; //节目名
	TextView c; //频道名
	TextView d; //节目播出时间
	TextView e; //一起关注的好友
	AutoLoadImageView f; //节目截图
}
