/*
 * Caches a channel list row's logo, name and number views for recycling.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelListViewHolder {
	ImageView icon;
	TextView subtitle;
	TextView title;
}
