/*
 * Native key-input bridge: opens a port by name, sends key events as int key codes, and closes a
 * port by name.
 */
package com.obbetia.device;

public class VirtualKeyInput {
    static {
        System.loadLibrary("JLibVirtualKeyInput");
    }

    public native void open(String portName);

    public native void close(String portName);

    public native void onKeyPressed(int keyCode);

    public native void onKeyDown(int keyCode);

    public native void onKeyUp(int keyCode);

    public native void onKeyLongPressed(int keyCode);
}
