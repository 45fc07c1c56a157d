/*
 * Caches the child views of one poll row; PollAdapter.bindView fills it and stores it as the row's
 * tag, so a recycled row skips the lookups.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;

final class PollViewHolder {
	ViewGroup itemLayout; //item布局
	AutoLoadImageView snapshotView; //节目截图
	ImageView clockIcon; //时钟
	ImageView statusIcon; //投票状态
	TextView programText; //节目名
	TextView titleText; //活动标题
	TextView countdownText; //截至时间提示
	TextView joinText; //参与提示
}
