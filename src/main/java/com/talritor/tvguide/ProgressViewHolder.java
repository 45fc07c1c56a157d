/*
 * Groups the check box, title, size text, progress bar and status text views of one row.
 */
package com.talritor.tvguide;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ProgressViewHolder {
    CheckBox checkBox;
    TextView titleView;
    TextView sizeText;
    ProgressBar progressBar;
    TextView statusText;
}
