/*
 * Holds one device row's name, status and radio views; the adapter argument is not kept.
 */
package com.talritor.tvguide;

import android.widget.RadioButton;
import android.widget.TextView;

public final class DeviceViewHolder {
    public TextView nameView;
    TextView statusView;
    public RadioButton radio;

    public DeviceViewHolder(DeviceListAdapter deviceListAdapter) {
    }
}
