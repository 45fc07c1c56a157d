package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

/**
 * Delayed bind of the remote-control service: schedule(code, delay) tells the listener's
 * bindRemoteService(code) after the delay on the UI thread; cancel(code) drops a pending one.
 */
public final class PollTimer extends Handler {

	private RemoteBindListener listener;

	public PollTimer(RemoteBindListener listener) {
		this.listener = listener;
	}

	public final void schedule(int code, long delayMillis) {
		removeMessages(code);
		sendEmptyMessageDelayed(code, delayMillis);
	}

	public final void cancel(int code) {
		removeMessages(code);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (listener != null) {
			listener.bindRemoteService(msg.what);
		}
	}
}
