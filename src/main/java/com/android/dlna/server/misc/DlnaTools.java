package com.android.dlna.server.misc;

import android.content.Context;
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
}
