/*
 * Holds one search-result row's portrait, nickname and action button so getView can skip repeated
 * lookups.
 */
package com.talritor.tvguide;

import android.widget.Button;
import android.widget.TextView;

import com.talritor.tvguide.social.widget.CircularImage;

final class BuddyViewHolder {
	CircularImage portrait = null;
	TextView nickName;
	Button actionButton;
}
