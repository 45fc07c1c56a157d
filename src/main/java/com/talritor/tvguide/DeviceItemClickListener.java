/*
 * Handles a tap on one row of a DeviceListAdapter, reading and writing the adapter's shared
 * selection fields directly. Without a valid account or an on state flag, it records the device as
 * disconnected and shows a login prompt. Otherwise the tapped row becomes the selection: tapping a
 * checked radio disconnects and clears the stored device, tapping the stored device reconnects it,
 * and tapping any other device opens a dialog asking whether to switch. The dialog buttons are
 * wired to LoginPromptClickListener, DismissClickListener3, ResetConnectionClickListener and
 * DeviceSelectListener.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.dlna.server.MediaDeviceInfo;

final class DeviceItemClickListener implements View.OnClickListener {
    /**
     * getView builds a new listener on every bind, so this matches the row's current position.
     */
    private int position;
    private DeviceListAdapter adapter;

    DeviceItemClickListener(DeviceListAdapter deviceListAdapter, int position) {
        this.adapter = deviceListAdapter;
        this.position = position;
    }

    @Override
    public final synchronized void onClick(View view) {
        if ((!TvGuideUtils.isValidAccount(adapter.username , adapter.phone))
                && (!TvGuideUtils.isFlagOn(adapter.state))) {

            // Storing false first means that after a later login, getView shows the stored device
            // as disconnected instead of checking it on its own.
            AccountPrefs.putAccountValue(adapter.context, "device_connected", "false");

            Dialog dialog = new Dialog(adapter.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.util_dialog_layout);
            TextView title = null;
            TextView prompt = null;

            title = (TextView) dialog.findViewById(R.id.title);
            prompt = (TextView) dialog.findViewById(R.id.prompt);
            title.setText(R.string.tvguide_smart_alert);

            prompt.setText(adapter.context.getResources().getString(
                    R.string.tvguide_setting_login));

            // next opens the login screen and then closes the dialog; prior only closes it.
            TextView next = (TextView) dialog.findViewById(R.id.next);
            TextView prior = (TextView) dialog.findViewById(R.id.prior);
            next.setOnClickListener(new LoginPromptClickListener(adapter,dialog));
            prior.setOnClickListener(new DismissClickListener3(adapter,dialog));

            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(2131165219);
            window.setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);
            WindowManager.LayoutParams params = window.getAttributes();

            // Width is 300 density-independent pixels scaled by screen density, for example 600
            // pixels at density 2.0.
            params.width = (int) (300 * DeviceUtils
                    .getDensity(adapter.context));
            dialog.show();
        } else {
            // When the tap moves to a different row, the old radio and status are kept as previous
            // so ResetConnectionClickListener can redraw them if the switch is cancelled.
            if ((adapter.selectedPosition != position)
                    && (null != adapter.selectedRadio)&&(null != adapter.selectedStatus)) {
                adapter.previousRadio = adapter.selectedRadio;
                adapter.previousStatus = adapter.selectedStatus;
                Log.i("", "mSelectedPosition: "
                        + adapter.selectedPosition + " position: "
                        + position);
            }

            adapter.selectedPosition = position;
            // The row's views come from the DeviceViewHolder that getView stored as the tag, so
            // the clicked view must be the row itself.
            adapter.selectedRadio = ((DeviceViewHolder) view
                    .getTag()).radio;
            adapter.selectedStatus = ((DeviceViewHolder) view
                    .getTag()).statusView;

            // getView checks the radio only on the connected row, so tapping a checked radio is a
            // disconnect.
            if (adapter.selectedRadio.isChecked()) {

                adapter.selectedRadio.setChecked(false);
                adapter.statusIcon
                        .setBackgroundResource(R.drawable.link_off_icon);
                adapter.selectedStatus
                        .setText(R.string.tvguide_settings_disconnect);
                adapter.selectedStatus.setTextColor(adapter.context
                        .getResources().getColor(R.color.error));
                AccountPrefs.putAccountValue(adapter.context, "device_connected", "false");
                AppStorage.saveMsiBoolean(
                        adapter.context, "isExist", false);

                adapter.selectedDevice = null;
                // Restores the previous room id as current and sets the operator id and stored
                // group id to -1.
                AccountPrefs.setCurrentRoomId(adapter.context,
                        AccountPrefs.getPreviousRoomId(adapter.context));
                TvGuideHelper.currentOperatorId = "-1";
                TvGuideHelper.isEnabled = true;
                AppStorage.saveMsiString(
                        adapter.context, "group_id", "-1");
                AccountPrefs.setCurrentRoomId(adapter.context,
                        AccountPrefs.getPreviousRoomId(adapter.context));
                // With device_uid empty, no row matches the stored uid once the adapter reloads it
                // in updateDevices.
                AppStorage.saveMsiString(
                        adapter.context, "device_uid", "");
            } else {
                // A position past the end is ignored; it can occur if updateDevices replaced the
                // list with a shorter one after this row was bound.
                if (adapter.devices != null
                        && adapter.devices.size() > position) {
                    MediaDeviceInfo mediaDeviceInfo = (MediaDeviceInfo) adapter.devices
                            .get(position);
                    // Only the stored device, whose uuid equals deviceUid, is reconnected
                    // directly; a null entry, no stored uid or a different uuid leads to the
                    // switch dialog.
                    if (mediaDeviceInfo != null
                            && adapter.deviceUid != null
                            && adapter.deviceUid
                                    .equals(mediaDeviceInfo.getUuid())) {
                        if (adapter.deviceUid.equals(mediaDeviceInfo
                                .getUuid())) {

                            // Reconnecting sets isExist and device_connected to true and shows the
                            // connected icon, text and colour.
                            adapter.selectedRadio.setChecked(true);
                            
                            AppStorage.saveMsiBoolean(adapter.context, "isExist",
                                    true);
                            AccountPrefs.putAccountValue(adapter.context, "device_connected", "true");
                            adapter.statusIcon
                                    .setBackgroundResource(R.drawable.link_on_icon);
                            adapter.selectedStatus
                                    .setText(R.string.tvguide_settings_connected);
                            adapter.selectedStatus.setTextColor(adapter.context
                                    .getResources().getColor(
                                            R.color.settings_group_title));

                        } else {
                            AppStorage.saveMsiBoolean(adapter.context, "isExist",
                                    false);

                            adapter.statusIcon
                                    .setBackgroundResource(R.drawable.link_off_icon);
                            adapter.selectedStatus
                                    .setText(R.string.tvguide_settings_disconnect);
                            adapter.selectedStatus.setTextColor(adapter.context
                                    .getResources().getColor(R.color.error));
                            AccountPrefs.putAccountValue(adapter.context, "device_connected", "false");

                        }
                        // The chosen device and its uuid are stored, and DeviceManager is told to
                        // use it only when it has an IP address.
                        adapter.selectedDevice = (MediaDeviceInfo) adapter.devices
                                .get(position);
                        AppStorage
                                .saveMsiString(
                                        adapter.context,
                                        "device_uid",
                                        adapter.selectedDevice
                                                .getUuid());
                        if (mediaDeviceInfo.getIp() != null) {

                            DeviceManager.getInstance().chooseDevice(mediaDeviceInfo);
                        }
                    } else {
                        // Asks before switching: prior redraws the earlier selection through
                        // ResetConnectionClickListener, next goes ahead with the device at
                        // position through DeviceSelectListener.
                        Dialog dialog = new Dialog(adapter.context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.util_dialog_layout);
                        TextView title = null;
                        TextView prompt = null;

                        title = (TextView) dialog.findViewById(R.id.title);
                        prompt = (TextView) dialog.findViewById(R.id.prompt);
                        title.setText(R.string.tvguide_smart_alert);

                        prompt.setText(adapter.context.getResources()
                                .getString(
                                        R.string.tvguide_setting_disconnect));
                        // Left-aligned text with 15 pixels of padding on the left and 10 on the
                        // right.
                        prompt.setGravity(Gravity.LEFT);
                        prompt.setPadding(15, 0, 10, 0);

                        TextView prior = (TextView) dialog.findViewById(R.id.prior);
                        TextView next = (TextView) dialog.findViewById(R.id.next);
                        prior.setOnClickListener(new ResetConnectionClickListener(adapter,dialog,adapter.selectedRadio,adapter.selectedStatus));
                        next.setOnClickListener(new DeviceSelectListener(adapter, position, dialog));

                        Window window = dialog.getWindow();
                        window.setBackgroundDrawableResource(2131165219);
                        window.setGravity(Gravity.CENTER_HORIZONTAL
                                | Gravity.CENTER_VERTICAL);
                        WindowManager.LayoutParams params = window.getAttributes();

                        params.width = (int) (300 * DeviceUtils
                                .getDensity(adapter.context));

                        dialog.show();
                    }
                }
            }
        }
    }
}
