/*
 * Handles device-search events for MainActivity and keeps the connection state in preferences. A
 * device change reconnects to the stored device_uid, marks device_connected false and restarts
 * searching only when search_type is "1". A bind result stores the group and refreshes the guide.
 * A new device list looks for the remembered device and reconnects it when a group is stored, and
 * otherwise may choose the first device. All three callbacks work on the activity's deviceSearcher
 * and on the stored device_uid and group_id strings.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.android.dlna.server.MediaDeviceInfo;
import com.talritor.tvguide.activity.MainActivity;

import java.util.List;

public class DlnaCallbacks implements DeviceSearchCallback {
	private MainActivity activity;

	/**
	 * Every callback dereferences activity, so only the constructor that takes an activity gives a
	 * usable instance.
	 */
	public DlnaCallbacks() {
	}

	public DlnaCallbacks(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDevicesChanged() {
		Log.d("", "deviceDisconnectCallback");
		
		String uid = AppStorage.getMsiString(MainActivity.getHostActivity(activity), "device_uid");
		activity.deviceSearcher.connectDevice(uid);
		
		AccountPrefs.putAccountValue(MainActivity.getHostActivity(activity), "device_connected", "false");
		String searchType = AppStorage.getMsiString(MainActivity.getHostActivity(activity),
				"search_type");
		// The search is always stopped first, so it starts again only when search_type is "1" and
		// stays off otherwise.
		activity.deviceSearcher.stopSearch();
		if ("1".equals(searchType)) {
			activity.deviceSearcher.startSearch();
		}
	}

	@Override
	public final void onBindResult(String groupId) {
		AccountPrefs.putAccountValue(MainActivity.getHostActivity(activity),
				"device_connected", "true");
		MainActivity.setGroupId(activity, groupId);
		Log.d("", "getGroupIdCallback groupId:" + groupId);
		// groupId must be non-null here. The value "-1" is not passed to saveOperatorData; it is
		// written to TvGuideHelper.currentOperatorId and to the stored group_id instead.
		if (!groupId.equals("-1")) {
			MainActivity.saveOperatorData(activity, groupId);
		} else {
			TvGuideHelper.currentOperatorId = "-1";
			AppStorage.saveMsiString(MainActivity.getHostActivity(activity),
					"group_id", "-1");
		}

		// The guide refresh runs in both branches.
		MainActivity.getGuideAdapterManager(activity).requestRefresh();
	}

	@Override
	public final void onDeviceListChanged(List deviceInfoLists) {
		if (deviceInfoLists != null && deviceInfoLists.size() > 0) {
			Log.d("",
					"discoveryDeviceListCallback deviceInfoLists.size():"
							+ deviceInfoLists.size());
			// The whole list replaces deviceSearcher.deviceList, and a null or empty list changes
			// nothing.
			activity.deviceSearcher.deviceList = deviceInfoLists;

			boolean isFind = false;
			
			String uuid = AppStorage.getMsiString(MainActivity.getHostActivity(activity), "device_uid");
			// The remembered box's channel group, stored when it was bound (in this run or an earlier one).
			String groupId = AppStorage.getMsiString(MainActivity.getHostActivity(activity), "group_id");
			for (int i = 0; i < deviceInfoLists.size(); i++) {
				MediaDeviceInfo deviceInfo = (MediaDeviceInfo) deviceInfoLists
						.get(i);
				
				if (uuid != null && uuid.equals(deviceInfo.getUuid())) {
					isFind = true;
					Log.d("",
							"discoveryDeviceListCallback device name:" + deviceInfo
									.getFriendlyName());
					activity.deviceSearcher.selectedDevice = deviceInfo;
					// Reconnecting needs the group stored from an earlier getGroupIdCallback;
					// without one, the device is only recorded.
					if (activity.deviceSearcher.selectedDevice != null && groupId != null
							&& groupId.length() > 0) {
						MainActivity.saveOperatorData(activity, groupId);
						AccountPrefs.putAccountValue(MainActivity.getHostActivity(activity),
								"device_connected",
								"true");
						MainActivity.getGuideAdapterManager(activity).requestRefresh();
						activity.deviceSearcher.connectDevice(deviceInfo.getUuid());
					}
				}
			}
			
			// When the remembered uuid is not in the list, the first device is chosen only if the
			// account is not valid and userState's flag is off.
			if (!isFind) {
				if (!TvGuideUtils.isValidAccount(activity.username, activity.phone)
						&& !TvGuideUtils.isFlagOn(activity.userState)) {
					activity.deviceSearcher.chooseDevice((MediaDeviceInfo) deviceInfoLists.get(0));
				}
			}
		}
	}
}
