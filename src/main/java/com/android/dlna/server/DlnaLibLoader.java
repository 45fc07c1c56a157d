/*
 * Loads the PlatinumJNI native library, which the native methods of the callback classes need
 * before their first use.
 */
package com.android.dlna.server;

public class DlnaLibLoader {

    public static void loaderLib() {
        System.loadLibrary("PlatinumJNI");
    }
}
