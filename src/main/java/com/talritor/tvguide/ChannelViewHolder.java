/*
 * Caches a channel row's views, its logo size and the logo URL last bound, which getView compares
 * before freeing bitmaps.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelViewHolder
{
  int height;
  ImageView logo;
  String logoUrl;
  TextView nameText;
  ImageView selectedMark;
  int width;
}
