package com.android.dlna.server.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers of the DLNA services: time strings, network state and the remote-control server
 * info string.
 */
public class DlnaTools {

    private static final String SPLIT = "\n\r";

    /**
     * Milliseconds as the UPnP time string "h:mm:ss", for example 3723000 gives "1:02:03".
     * Negative values count as 0.
     */
    public static String formatTimeFromMSInt(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A remote-control server info is its uuid and description URL joined by "\n\r". Returns ""
     * for null.
     */
    public static String getUUIDFromRCSInfo(String rcsInfo) {
        return rcsInfoPart(rcsInfo, 0);
    }

    public static String getUrlFromRCSInfo(String rcsInfo) {
        return rcsInfoPart(rcsInfo, 1);
    }

    private static String rcsInfoPart(String rcsInfo, int index) {
        if (rcsInfo == null) {
            return "";
        }
        String[] parts = rcsInfo.split(SPLIT);
        return parts.length > index ? parts[index] : "";
    }

    /** The DLNA settings (services/cfg/DlnaCfg) live in the app's shared preferences "dlna". */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dlna", Context.MODE_PRIVATE);
    }

    public static void saveBoolToSysPre(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean loadBoolFromSysPre(String key, boolean defValue, Context context) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveStringToSysPre(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String loadStringFromSysPre(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }
}
