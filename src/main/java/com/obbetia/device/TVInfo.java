/*
 * Returns fixed protocol-version and device-ID strings, both constants rather than values read
 * from the device.
 */
package com.obbetia.device;

/**
 * 类TVInfo提供需要用到的基本信息
 */
public class TVInfo {
    /**
     * 协议版本信息
     */
    public static String getTVVersion()
    {
        return "C17266Ver1.2.0";
    }

    /**
     * 给手机端获取电视机ID信息,目前使用默认ID
     */
    public static String getTVID()
    {
        return "CC0000000101";
    }
}
