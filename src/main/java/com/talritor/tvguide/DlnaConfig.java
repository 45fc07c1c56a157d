/*
 * Holds the IP of the box last chosen in DeviceManager.chooseDevice.
 */
package com.talritor.tvguide;

public final class DlnaConfig {
    public static String ip;
}
