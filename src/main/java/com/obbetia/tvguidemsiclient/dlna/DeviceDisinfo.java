/*
 * Holds the local address and port sent in each discovery broadcast.
 */
package com.obbetia.tvguidemsiclient.dlna;

class DeviceDisinfo {
	String ipAddr;
	int port;
};
