/*
 * Caches a MyselfAdapter row's title, item container and clickable "more" area.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder2
{
	TextView titleView = null;
	LinearLayout itemsContainer = null;
	ViewGroup moreView = null;
}
