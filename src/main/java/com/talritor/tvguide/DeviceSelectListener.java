package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.android.dlna.server.MediaDeviceInfo;

/**
 * Handles a tap on one row of the device picker. It saves the choice, refreshes the list (which
 * moves the "connected" mark to this row) and closes the dialog.
 */
final class DeviceSelectListener implements View.OnClickListener {
    private DeviceListAdapter adapter;
    private Dialog dialog;
    private int position;

    DeviceSelectListener(DeviceListAdapter adapter, int position, Dialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.statusIcon.setBackgroundResource(R.drawable.state_on);
        // These flags are saved before the selected device is read, so they are stored even if
        // that lookup fails.
        AccountPrefs.putAccountValue(this.adapter.context, "device_connected", "true");
        AppStorage.saveMsiBoolean(this.adapter.context, "isExist", true);
        // position must be a valid index into adapter.devices at click time.
        this.adapter.selectedDevice = (MediaDeviceInfo) this.adapter.devices.get(this.position);
        AppStorage.saveMsiString(this.adapter.context, "device_uid", this.adapter.selectedDevice.getUuid());
        this.adapter.deviceUid = this.adapter.selectedDevice.getUuid();
        // The list is bound again: only this device's row shows checked and "Connected", and binding
        // that row passes the device to DeviceManager (once; a device without an IP is not passed).
        this.adapter.notifyDataSetChanged();
        this.dialog.dismiss();
    }
}
