/*
 * Caches the title, time, category and progress views of one timeline row.
 */
package com.talritor.tvguide;

import android.widget.ProgressBar;
import android.widget.TextView;

final class ProgramViewHolder2
{
    TextView titleView;
    TextView timeView;
    TextView categoryView;
    ProgressBar progressBar;
}
