/*
 * Cancel button of the switch-device dialog: it dismisses the dialog and unchecks the tapped row's
 * radio. If a previous selection was recorded, that row's text and colour are redrawn to match its
 * radio; otherwise the tapped row is shown as disconnected, and device_uid, device_connected and
 * isExist are cleared.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

final class ResetConnectionClickListener implements View.OnClickListener {

    private Dialog dialog;
    private DeviceListAdapter adapter;
    private RadioButton radio;
    private TextView statusText;

    ResetConnectionClickListener(DeviceListAdapter deviceListAdapter, Dialog dialog, RadioButton selectedRadio,
            TextView selectedStatus) {
        this.adapter = deviceListAdapter;
        this.dialog = dialog;
        this.radio = selectedRadio;
        this.statusText = selectedStatus;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        radio.setChecked(false);
        // previousRadio and previousStatus are set by DeviceItemClickListener only when a tap
        // moves away from an existing selection to a different row.
        if(null != adapter.previousRadio && null != adapter.previousStatus)
        {
            // Each branch keeps the radio's own state and only redraws the text and colour to
            // match it.
            if(!adapter.previousRadio.isChecked())
            {
                adapter.previousRadio.setChecked(false);
                adapter.previousStatus.setText(R.string.tvguide_settings_disconnect);
                adapter.previousStatus.setTextColor(adapter.context.getResources().getColor(R.color.error));
            }
            else if(adapter.previousRadio.isChecked())
            {
                adapter.previousRadio.setChecked(true);
                adapter.previousStatus.setText(R.string.tvguide_settings_connected);
                adapter.previousStatus.setTextColor(adapter.context.getResources().getColor(R.color.settings_group_title));
               
            }
        }
        else
        {
            adapter.statusIcon.setBackgroundResource(R.drawable.link_off_icon);
            statusText.setText(R.string.tvguide_settings_disconnect);
            statusText.setTextColor(adapter.context.getResources().getColor(R.color.error));
            AppStorage.saveMsiString(adapter.context, "device_uid", "");
            AccountPrefs.putAccountValue(adapter.context, "device_connected", "false");
            AppStorage.saveMsiBoolean(adapter.context, "isExist", false);
        }
        
    }

}
