/*
 * Lists discovered media devices with a radio button and a status text per row, and holds the
 * selection state that DeviceItemClickListener and the dialog listeners read and write through
 * package-visible fields. The device uid stored in AppStorage decides which row is the user's
 * device; on every bind getView reads account values from AccountPrefs to decide whether that row
 * shows as connected, and may tell DeviceManager to choose it. One status icon outside the list
 * reflects the overall connection. The device list is de-duplicated by uuid whenever it is set
 * through the constructor or updateDevices.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dlna.server.MediaDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListAdapter extends BaseAdapter {
    Context context;
    List devices;
    /**
     * Radio and status of the row treated as selected, set by getView for the connected row and by
     * DeviceItemClickListener on each tap.
     */
    RadioButton selectedRadio;
    /**
     * The selection that was current before a tap moved to another row, kept so a cancelled switch
     * can be redrawn.
     */
    RadioButton previousRadio;
    /**
     * -1 until getView or a tap selects a row.
     */
    int selectedPosition = -1;
    /**
     * A single icon outside the list; binds and clicks on any row may change it.
     */
    ImageView statusIcon;
    TextView selectedStatus;
    TextView previousStatus;
    /**
     * Account values reloaded on every getView and left here for DeviceItemClickListener to read.
     */
    String state;
    String username;
    String phone;
    private boolean connected = false;
    public MediaDeviceInfo selectedDevice;
    /**
     * Uuid of the stored device, loaded in the constructor and in updateDevices and compared
     * against each row's uuid.
     */
    public String deviceUid;
    private LayoutInflater inflater;
    /**
     * Holder of the row bound most recently; it is replaced on every getView.
     */
    private DeviceViewHolder viewHolder = null;

    public DeviceListAdapter(Context context, List pDevicesList, ImageView statusIcon) {
        MobeeLog.logAlloc(this);

        this.context = context;
        DeviceManager.getInstance();
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one so getCount can always call size.
        if (pDevicesList == null) {
            devices = new ArrayList();
        } else {
            devices = pDevicesList;
        }
        // removeDuplicates edits the given list in place, so the caller's list loses its
        // duplicates too.
        removeDuplicates(devices);
        this.statusIcon = statusIcon;
        this.deviceUid = AppStorage.getMsiString(context, "device_uid");
    }

    /**
     * Keeps the first entry for each uuid: for each i, j walks down from the end and removes later
     * entries whose uuid equals entry i's, and walking downward keeps the indices still to visit
     * valid after a removal. Null entries and null uuids are never compared, so they are never
     * removed. For uuids A, B, A, C, A, i = 0 removes indices 4 and 2, giving A, B, C.
     */
    private static List removeDuplicates(List pDevicesList) {

        if (null != pDevicesList && pDevicesList.size() > 0) {

            for (int i = 0; i < (pDevicesList.size() - 1); i++) {

                for (int j = pDevicesList.size() - 1; j > i; j--) {

                    if ((null != pDevicesList.get(j))
                            && (null != pDevicesList.get(i))
                            && (null != ((MediaDeviceInfo) pDevicesList.get(j))
                                    .getUuid())
                            && (null != ((MediaDeviceInfo) pDevicesList.get(i))
                                    .getUuid())) {

                        if (((MediaDeviceInfo) pDevicesList.get(j)).getUuid()
                                .equals(((MediaDeviceInfo) pDevicesList.get(i))
                                        .getUuid())) {
                            pDevicesList.remove(j);
                        }
                    }
                }
            }
        }
        return pDevicesList;
    }

    /**
     * 更新设备列表
     */

    public final void updateDevices(List pDevicesList) {
        // The stored uid is reloaded first, so the new rows are compared against the latest
        // choice.
        this.deviceUid = AppStorage
                .getMsiString(context, "device_uid");

        if (pDevicesList == null) {
            this.devices = new ArrayList();
        } else {
            this.devices = pDevicesList;
        }
        removeDuplicates(this.devices);
        this.connected = false;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return devices.size();
    }

    @Override
    public final Object getItem(int position) {

        return devices.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {

        // A holder is created and set as the tag only for a fresh row; recycled rows reuse it. The
        // radio is made non-clickable so the tap is handled by the row's listener instead.
        if (view == null) {
            viewHolder = new DeviceViewHolder(this);

            view = inflater
                    .inflate(R.layout.tvguide_settings_device_list_item, null);
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.tvguide_settings_devicename);
            viewHolder.statusView = (TextView) view
                    .findViewById(R.id.tvguide_settings_status);
            viewHolder.radio = (RadioButton) view
                    .findViewById(R.id.tvguide_settings_select_device_radio_btn);
            viewHolder.radio.setChecked(false);
            viewHolder.radio.setClickable(false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) view.getTag();
        }

        // Account values are re-read on each bind so the click listener sees current values.
        this.username = AccountPrefs.getAccountValue(context,"username");

        this.phone = AccountPrefs.getAccountValue(context,"phone");

        this.state = AccountPrefs.getAccountValue(context,"state");
       
        if (position < devices.size()) {
            // A new listener on every bind ties the recycled row to the position it now shows.
            view.setOnClickListener(new DeviceItemClickListener(this,position));
            if (devices.size() > 0) {
                MediaDeviceInfo mediaDeviceInfo = (MediaDeviceInfo) devices
                        .get(position);
                if (mediaDeviceInfo != null) {
                    viewHolder.nameView.setText(mediaDeviceInfo
                            .getFriendlyName());
                    mediaDeviceInfo.getIp();
                    mediaDeviceInfo.getUuid();
                    // Only the row whose uuid matches the stored uid can show as connected; any
                    // other row is drawn disconnected and resets the shared icon, which is why
                    // connected is checked below.
                    if (deviceUid != null
                            && deviceUid.equals(mediaDeviceInfo
                                    .getUuid())) {

                        // With neither a valid account nor an on state flag, the stored device is
                        // drawn unchecked and disconnected.
                        if ((TvGuideUtils
                                .isValidAccount(username,
                                        phone))
                                || (TvGuideUtils
                                        .isFlagOn(state))) {

                             // device_connected is stored as the text false or true; a stored
                             // false keeps the matching row unchecked.
                             if((AccountPrefs.getAccountValue(context,"device_connected")).contentEquals("false")){
                                 viewHolder.radio.setChecked(false);
                                 viewHolder.statusView
                                 .setText(R.string.tvguide_settings_disconnect);
                                 viewHolder.statusView.setTextColor(context
                                 .getResources().getColor(
                                 R.color.error));

                             }
                             else{
                                 viewHolder.radio.setChecked(true);
    
                                 // Records this row as the selection so that a later tap on
                                 // another row can save it as previous.
                                 selectedPosition = position;
                                 selectedRadio = viewHolder.radio;
                                 selectedStatus = viewHolder.statusView;
    
                                 if (devices.size() <= position) {
                                     return view;
                                 }
                                 selectedDevice = (MediaDeviceInfo) devices
                                         .get(position);
                                 if (mediaDeviceInfo.getUuid()
                                         .equalsIgnoreCase(deviceUid)) {
                                     statusIcon
                                             .setBackgroundResource(R.drawable.link_on_icon);
                                     viewHolder.statusView
                                             .setText(R.string.tvguide_settings_connected);
                                     viewHolder.statusView.setTextColor(context
                                             .getResources().getColor(
                                                     R.color.settings_group_title));
                                     AppStorage.saveMsiBoolean(
                                             context, "isExist", true);

                                 } else {
                                     statusIcon
                                             .setBackgroundResource(R.drawable.link_off_icon);
                                     viewHolder.statusView
                                             .setText(R.string.tvguide_settings_disconnect);
                                     viewHolder.statusView.setTextColor(context
                                             .getResources().getColor(
                                                     R.color.error));
                                     AppStorage.saveMsiBoolean(
                                             context, "isExist", false);
                                 }
                                 // updateDevices sets connected back to false. Until then, every
                                 // later bind forces the shared icon to link-on.
                                 connected = true;
                                 // DeviceManager is asked to choose the device only when it has an
                                 // IP address, and this repeats on each bind of the row.
                                 if (selectedDevice.getIp() != null) {
                                     DeviceManager.getInstance().chooseDevice(
                                             selectedDevice);
                                 }
                            }
                        } else {
                            viewHolder.radio.setChecked(false);
                            viewHolder.statusView
                                    .setText(R.string.tvguide_settings_disconnect);
                            viewHolder.statusView.setTextColor(context.getResources()
                                    .getColor(R.color.error));
                            
                        }
                    } else {
                        statusIcon
                        .setBackgroundResource(R.drawable.link_off_icon);
                        viewHolder.radio.setChecked(false);
                        viewHolder.statusView
                                .setText(R.string.tvguide_settings_disconnect);
                        viewHolder.statusView.setTextColor(context.getResources()
                                .getColor(R.color.error));
                    }
                    if (connected) {
                        statusIcon
                        .setBackgroundResource(R.drawable.link_on_icon);
                    }
                }
            } else {
                AccountPrefs.putAccountValue(context, "device_connected", "false");
            }
        }
        return view;
    }
}
