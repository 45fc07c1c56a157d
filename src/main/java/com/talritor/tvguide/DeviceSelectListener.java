package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dlna.server.MediaDeviceInfo;

/**
 * Handles a tap on one row of the device picker. It moves the "connected" mark to this row, saves
 * the choice and closes the dialog.
 */
final class DeviceSelectListener implements View.OnClickListener {
    private DeviceListAdapter adapter;
    private Dialog dialog;
    private int position;
    private RadioButton radio;
    private TextView statusText;

    DeviceSelectListener(DeviceListAdapter adapter, RadioButton radio, TextView statusText, int position, Dialog dialog) {
        this.adapter = adapter;
        this.radio = radio;
        this.statusText = statusText;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The previous row is reset only when both its views exist and its radio is still checked.
        if (!(this.adapter.previousRadio == null || this.adapter.previousStatus == null || !this.adapter.previousRadio.isChecked())) {
            this.adapter.previousRadio.setChecked(false);
            this.adapter.previousStatus.setText(R.string.disconnected);
            this.adapter.previousStatus.setTextColor(this.adapter.context.getResources().getColor(R.color.text_color_gray));
        }
        this.radio.setChecked(true);
        this.adapter.statusIcon.setBackgroundResource(R.drawable.state_on);
        this.statusText.setText(R.string.connected);
        this.statusText.setTextColor(this.adapter.context.getResources().getColor(R.color.white));
        // These flags are saved before the selected device is read, so they are stored even if
        // that lookup fails.
        AccountPrefs.putAccountValue(this.adapter.context, "device_connected", "true");
        AppStorage.saveMsiBoolean(this.adapter.context, "isExist", true);
        // position must be a valid index into adapter.devices at click time.
        this.adapter.selectedDevice = (MediaDeviceInfo) this.adapter.devices.get(this.position);
        AppStorage.saveMsiString(this.adapter.context, "device_uid", this.adapter.selectedDevice.getUuid());
        this.adapter.deviceUid = this.adapter.selectedDevice.getUuid();
        // Without an IP the device is selected and saved locally but never passed to
        // DeviceManager.
        if (this.adapter.selectedDevice.getIp() != null) {
            DeviceManager.getInstance().chooseDevice(this.adapter.selectedDevice);
        }
        this.dialog.dismiss();
    }
}
