/*
 * Holds package-wide static state; chooseDeviceItem writes the chosen box's IP into ip.
 */
package com.talritor.tvguide.setting.control.interaction;

import com.android.dlna.server.MediaDeviceInfo;

public class MultiScreenUtils {

    static MediaDeviceInfo mediaDeviceInfo;

    static String currentDMR;
    
    public static String ip;
}
