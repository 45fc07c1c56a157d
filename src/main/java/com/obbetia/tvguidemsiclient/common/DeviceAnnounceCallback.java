/*
 * Groups two callback interfaces: one for discovered devices and the channel list, and one for a
 * lost connection.
 */
package com.obbetia.tvguidemsiclient.common;

import com.obbetia.tvguidemsiclient.model.ChannelInfomation;
import com.obbetia.tvguidemsiclient.model.DeviceAnninfo;

import java.util.List;

public class DeviceAnnounceCallback {
	public static interface DeviceConnectedCallback {
		public void discoveryDeviceList(List<DeviceAnninfo> infos);
		public void getAllChannel(List<ChannelInfomation> channelInformations);
	}

	public static interface DeviceDisconnectedCallback {
		public void deviceDisconnect();
	}
}
