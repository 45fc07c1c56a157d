package com.talritor.tvguide;

/**
 * Result of a room-data upload (OperatorChannelSaver): the server accepted the room, or not.
 */
public interface UploadCallback {
	void onUploadSuccess();

	void onUploadFailure();
}
