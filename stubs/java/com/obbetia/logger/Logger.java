/*
 * Stand-in for com.obbetia.logger.Logger of the set-top-box platform SDK: its static log calls
 * (short and long names of the four levels), written to the Android log under the tag "obbetia".
 */
package com.obbetia.logger;

import android.util.Log;

public final class Logger {
    private static final String TAG = "obbetia";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void warning(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
