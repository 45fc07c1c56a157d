package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.AutoLoadImageView;

/**
 * Cached child views for one social list item row.
 */
final class ItemHolder
{
	ViewGroup container;
	ImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	AutoLoadImageView imageView;
	ImageView iconView;
	TextView replyView;
	TextView countView;
}
