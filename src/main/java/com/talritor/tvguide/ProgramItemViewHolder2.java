/*
 * Holds the child views of one social_new_item row: the program details inside a container, plus a
 * separate "more" text view.
 */
package com.talritor.tvguide;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ProgramItemViewHolder2
{
    ImageView logoView;
    TextView nameView;
    TextView tagView;
    TextView timeView;

    RelativeLayout container;
    TextView moreView;

    ProgramItemViewHolder2()
    {

    }
}
