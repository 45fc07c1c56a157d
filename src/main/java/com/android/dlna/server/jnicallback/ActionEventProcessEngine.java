/*
 * Runs queued action events one at a time on a dedicated looper thread, handing each the shared
 * process object. run prepares the looper, publishes the handler and wakes waiting senders.
 * addActionEvent blocks until then, and stopEngine quits the loop.
 */
package com.android.dlna.server.jnicallback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.dlna.server.Action;

public class ActionEventProcessEngine extends Thread {

	private final String TAG = "DmrActionProcessEngine";

	private final boolean DEBUG = true;

	private volatile Handler mHandler = null;

	private final Object mHandlerLock = new Object();

	private final int ACTION_EVENT = 0;

	private Object mProcess;

	public ActionEventProcessEngine(Object process) {
		mProcess = process;
	}

	public void addActionEvent(ActionEvent actionEvent) {
		boolean interrupted = false;
		synchronized (mHandlerLock) {
			// Blocks until run has created the handler. An interrupt does not end the wait; it is
			// remembered and restored afterwards.
			while (mHandler == null) {
				try {
					mHandlerLock.wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		Message msg = mHandler.obtainMessage(ACTION_EVENT);
		msg.obj = actionEvent;
		mHandler.sendMessage(msg);
	}

	/**
	 * Runs on the caller's thread and bypasses the queue.
	 */
	public Action syncCallProcess(ActionEvent actionEvent) {
		return actionEvent.call(mProcess);
	}

	@Override
	public void run() {
		Log.v(TAG, "DMR ActionProcessEngine start");
		Looper.prepare();
		// Queued action events are executed on this thread's looper
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ACTION_EVENT) {
					ActionEvent actionEvent = (ActionEvent) msg.obj;
					actionEvent.execute(mProcess);
				}
			}

		};
		// Wakes senders blocked in addActionEvent only after mHandler is set, so their wait loop
		// can exit.
		synchronized (mHandlerLock) {
			mHandlerLock.notifyAll();
		}
		Looper.loop();
		Log.v(TAG, "DMR ActionProcessEngine stop");
	}

	public void startEngine() {
		start();
	}

	public void stopEngine() {
		// Does nothing if the thread has not yet created its handler.
		if (mHandler != null) {
			mHandler.getLooper().quit();
		}
	}

}
