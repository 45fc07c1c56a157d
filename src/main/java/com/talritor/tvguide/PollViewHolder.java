package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;

/**
 * Row views cached as the tag of a poll list item.
 */
final class PollViewHolder {
	ViewGroup a; //item布局
	AutoLoadImageView b; //节目截图
	ImageView c; //时钟
	ImageView d; //投票状态
	TextView e; //节目名
	TextView f; //活动标题
	TextView g; //截至时间提示
	TextView h; //参与提示
}
