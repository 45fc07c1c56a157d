/*
 * Groups two image views, a text view and a plain view for one menu row.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SocialMenuViewHolder
{
    ImageView iconView;
    TextView titleView;
    View selectedView;
    ImageView badgeView;
}
