/*
 * Holds one grid row's child views, looked up once at inflation and reused when ChannelGridAdapter
 * recycles the row.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ChannelGridViewHolder {
	ViewGroup detailLayout;
	ViewGroup playLayout;
	ImageView statusIcon;
	ImageView logoIcon;
	TextView nameText;
	TextView titleText;
	TextView timeText;
	ProgressBar progressBar;
	ImageView arrowIcon;
}
