/*
 * Native mouse bridge: opens a named port, reporting success as a boolean, then sends clicks and
 * moves until close.
 */
package com.obbetia.device;

public class VirtualMouseInput {
    static {
        System.loadLibrary("JLibVirtualMouseInput");
    }

	public native boolean open(String portName);

	public native void onBtnLeftClick();

	public native void onBtnRightClick();

	public native void onBtnMiddleClick();

	public native void onMouseMoved(float x, float y);

	public native void close();
}
