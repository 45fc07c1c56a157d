/*
 * Integer codes for the Wi-Fi and Ethernet connection types.
 */
package com.obbetia.net;

public class SkyConnectType {
	public static int TYPE_WIFI = 1;
	public static int TYPE_ETHERNET = 9;
}
