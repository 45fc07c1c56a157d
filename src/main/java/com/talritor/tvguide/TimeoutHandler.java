/*
 * Runs delayed messages on an Android Handler and passes each fired message's id to a
 * TimeoutListener; DeviceManager uses it for its first DMC bind.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class TimeoutHandler implements Handler.Callback {
    private Handler handler;
    private TimeoutListener listener = null;

    public TimeoutHandler(TimeoutListener listener) {
        this.listener = listener;
        // new Handler(this) takes the creating thread's Looper, so it must be built on a thread
        // that has one, and onTimeout runs there.
        this.handler = new Handler(this);
    }

    public final void stopTimeout(int msgId) {
        Log.v("TimeOut", "stop Timeout timer");
        this.handler.removeMessages(msgId + 0);
    }

    public final void startTimeout(int msgId, long milli) {
        // Clears any pending message with this id first, so at most one stays queued.
        stopTimeout(msgId);
        this.handler.sendEmptyMessageDelayed(msgId, milli);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (this.listener != null) {
            this.listener.onTimeout(msg.what);
        }
        return true;
    }
}
