/*
 * Caches the child views of one buddy row; BuddyAdapter.bindView fills it and stores it as the
 * row's tag, so a recycled row skips the lookups.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.CircularImage;

final class BuddyViewHolder2 {
	TextView nickName;
	CircularImage portrait = null;
	TextView groupTitle;
	TextView statusText;
	CheckBox selectBox;
	ViewGroup groupLayout;
	ViewGroup statusPiece;
}
