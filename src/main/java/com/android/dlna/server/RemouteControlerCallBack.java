/*
 * Forwards the outcome of a command (result code, id, command, result text and user data) to a
 * registered result listener. With no listener set, reports are dropped without error. Native
 * class setup runs when the class is loaded, and nativeInit and nativeDeInit are for the caller to
 * invoke.
 */
package com.android.dlna.server;

public class RemouteControlerCallBack {
    private final String TAG = "dlna";
    private final boolean DEBUG = false;

    private CmdRequestResultListen cmdRequestResultListen = null;

    static {
        classInitNative();
    }

    public RemouteControlerCallBack() {}

    public void reportCmdRequestResult(int result, String id, String cmd, String cmdResult, String userData) {
        onCmdRequestResult(result, id, cmd, cmdResult, userData);
    }

    private void onCmdRequestResult(int result, String id, String cmd, String cmdResult, String userData) {
        if (cmdRequestResultListen != null) {
            cmdRequestResultListen.reportCmdRequestResult(result, id, cmd, cmdResult, userData);
        }
    }

    /**
     * Only the latest listener receives reports; null stops delivery.
     */
    public void setCmdRequestResultListen(CmdRequestResultListen listener) {
        cmdRequestResultListen = listener;
    }

    private native static void classInitNative();

    public native void nativeDeInit();

    public native void nativeInit();

    public interface CmdRequestResultListen {
        void reportCmdRequestResult(int result, String id, String cmd, String cmdResult, String userData);
    }
}
