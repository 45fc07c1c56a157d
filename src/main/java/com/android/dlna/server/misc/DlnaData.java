package com.android.dlna.server.misc;

/**
 * Data helpers of the DLNA services.
 */
public class DlnaData {

    /**
     * The host of a URL such as "http://192.168.1.20:49152/description.xml" (gives
     * "192.168.1.20"). Returns null when the text has no "scheme://host".
     */
    public static String getIPFromUrl(String url) {
        if (url == null) {
            return null;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return null;
        }
        start += 3;
        int end = start;
        while (end < url.length() && url.charAt(end) != ':' && url.charAt(end) != '/') {
            end++;
        }
        return end > start ? url.substring(start, end) : null;
    }
}
