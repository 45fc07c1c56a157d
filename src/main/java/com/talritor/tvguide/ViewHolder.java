/*
 * Holds the five row views that ProgramListAdapter2 looks up once per inflated row and stores as
 * its tag.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView;
	TextView subtitleView;
	ImageView leftIcon;
	ImageView rightIcon;
	ImageView flagIcon;
}
