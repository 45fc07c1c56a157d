/*
 * Holds one result row's image, text and container views, plus its position and row index. This
 * lets an adapter reuse a row without looking each view up again.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ProgramItemViewHolder3 {
    ImageView logoView;
    ImageView iconView;
    TextView titleView;
    TextView timeView;
    ImageView favoriteIcon;
    ImageView remindIcon;
    ImageView arrowView;
    ImageView badgeView;

    ViewGroup container;
    ViewGroup infoContainer;
    ViewGroup titleContainer;
    ViewGroup bottomContainer;
    int position;
    int rowIndex;
}
