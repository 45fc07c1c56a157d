package com.obbetia.tvguidemsiclient.model;

/**
 * A device's announcement, read from its JSON reply (discovery) or its answer to the group id
 * request. Field names are the JSON keys.
 */
public class DeviceAnninfo extends BaseModel {

	public String ipAddr;

	public int port;

	public int groupId;

	public boolean exist;

	public String getIpAddr() {
		return ipAddr;
	}

	public int getPort() {
		return port;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}
}
