/*
 * Caches both halves of a paired row (container, logo, title, count text and bar for each) so
 * recycled rows skip the lookups.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChannelPairViewHolder
{
  ImageView leftBar;
  LinearLayout leftContainer;
  ImageView leftLogo;
  TextView leftTitle;
  TextView leftValue;
  ImageView rightBar;
  LinearLayout rightContainer;
  ImageView rightLogo;
  TextView rightTitle;
  TextView rightValue;
}
