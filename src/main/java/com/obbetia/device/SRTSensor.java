/*
 * Declares native sensor calls, backed by a library loaded once when the class initializes.
 */
package com.obbetia.device;

public class SRTSensor {
    static {
        System.loadLibrary("JLibSensor");
    }

    public native boolean init();

    public native boolean write(int type, int code, float[] value);

    public native void cleanup();
}
