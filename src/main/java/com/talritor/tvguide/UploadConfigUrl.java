package com.talritor.tvguide;

/**
 * Where a room's setup (roomdata.xml: room, operator and chosen channels) is posted.
 */
public final class UploadConfigUrl {

	private UploadConfigUrl() {
	}

	/** Relative to the server base, like the other request paths. */
	public static String getUploadConfigPath() {
		return "/tvguide/support/uploadcfg.action";
	}
}
