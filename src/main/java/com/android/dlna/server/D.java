package com.android.dlna.server;

import android.util.Log;

/**
 * The DLNA services' log: verbose and error lines under the given tag, or "dlna".
 */
public class D {
    private static final String TAG = "dlna";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
