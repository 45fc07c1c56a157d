/*
 * Caches the three child views of a channel row for ChannelListAdapter3.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelViewHolder2
{
    ImageView logoView;
    TextView nameView;
    TextView infoView;
}
