package com.talritor.tvguide;

/**
 * Told by PollTimer when a scheduled bind of the remote-control service is due.
 */
public interface RemoteBindListener {
	void bindRemoteService(int code);
}
