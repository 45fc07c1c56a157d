/*
 * Receives discovery results, disconnect and network-error events, and the group id reported by
 * the chosen device.
 */
package com.obbetia.tvguidemsiclient.listener;

import com.obbetia.tvguidemsiclient.model.DeviceAnninfo;

import java.util.List;

public interface DeviceAnnounceListener {
	public void onDiscoveryDeviceList(List<DeviceAnninfo> discoveryInfoList);
	public void onDeviceDisconnect();
	public void onNetWorkError();
	public void onGetGroupId(int groupid);
}
