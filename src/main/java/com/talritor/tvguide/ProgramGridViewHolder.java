/*
 * Caches the views of one inflated two-cell grid row, left and right, together with the poster
 * size computed when the row was inflated. getView uses it to refill a recycled row without
 * repeating the findViewById lookups.
 */
package com.talritor.tvguide;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

 final class ProgramGridViewHolder {
    ViewGroup headerLayout;
    ViewGroup contentLayout;
    ViewGroup leftCellLayout;
    ViewGroup rightCellLayout;

    ImageView leftPoster;
    ImageView leftBadge;
    TextView leftTitle;
    ImageView leftVodIcon;// vod icon on program item.

    ImageView rightPoster;
    ImageView rightBadge;
    TextView rightTitle;
    ImageView rightVodIcon;// vod icon on program item.
    
    int posterWidth;
    int posterHeight;
}
