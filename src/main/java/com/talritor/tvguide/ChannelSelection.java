/*
 * App-wide mutable static channel id and name, both starting empty.
 */
package com.talritor.tvguide;

public final class ChannelSelection {

	public static String selectedChannelId = "";
	public static String selectedChannelName = "";

}
