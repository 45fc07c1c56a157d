/*
 * Holds one grid row's subviews, looked up once when ProgramGridAdapter inflates the row and
 * reused through the row's tag.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ProgramViewHolder {
    ViewGroup containerLeft;
    ViewGroup itemLeft;
    ViewGroup itemRight;
    
    ImageView imageLeft;
    TextView titleLeft;
    ImageView posterLeft;
    ImageView badgeLeft;
    
    ImageView imageRight;
    TextView titleRight;
    ImageView posterRight;
    ImageView badgeRight;
}
