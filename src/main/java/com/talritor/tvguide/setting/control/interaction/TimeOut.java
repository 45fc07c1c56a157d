/*
 * Runs one-shot timers on an Android Handler, with each timer's int id used as the message's what
 * value. StartTimer first cancels a pending timer with the same id, so restarting it resets the
 * delay.
 */
package com.talritor.tvguide.setting.control.interaction;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class TimeOut implements Handler.Callback {

    private static final boolean DEBUG = true;
    private static final String TAG = "TimeOut";
    private Handler mHandler;

    private TimeOutListen listen = null;
    private static final int MSG_TIMEOUT_BASE = 0;

    public interface TimeOutListen {
        public void onTimeOut(int id);
    }

    public TimeOut(TimeOutListen l) {
        listen = l;
        // Handler(Callback) binds to the constructing thread's Looper, so that thread needs a
        // Looper and onTimeOut runs on it.
        mHandler = new Handler(this);
    }
    
    /* set time out value and timeout id */
    public void StartTimer(int id, long timer) {
        stopTimeout(id);
        mHandler.sendEmptyMessageDelayed(id+MSG_TIMEOUT_BASE, timer);
    }

    public void stopTimeout(int id) {
        if (DEBUG) {
            Log.v(TAG, "stop Timeout timer");
        }
        mHandler.removeMessages(MSG_TIMEOUT_BASE + id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (listen != null)
            listen.onTimeOut(msg.what);
        return true;
    }

}
