/*
 * Passes command requests to a registered listener and returns its reply. cmdRequest forwards the
 * id, command and params, and both a missing listener and a null reply give an empty string.
 * Native class setup runs once when the class is loaded, while nativeInit and nativeDeInit are
 * left for the caller to invoke.
 */
package com.android.dlna.server;

public class RemouteControlCallBack {
    private final String TAG = "dlna";
    private final boolean DEBUG = false;
    private CmdRequestListen cmdRequestListen = null;

    static {
        classInitNative();
    }

    public RemouteControlCallBack() {}

    public String cmdRequest(String id, String curCmd, String params) {
        String ret = onCmdRequest(id, curCmd, params);
        ret = ret == null ? "" : ret;
        return ret;
    }

    private String onCmdRequest(String id, String curCmd, String params) {
        return cmdRequestListen != null ? cmdRequestListen.doCmdRequest(id, curCmd, params): "";
    }

    /**
     * The new listener takes effect on the next cmdRequest; passing null makes every reply empty.
     */
    public void setCmdRequestListen(CmdRequestListen listener) {
        cmdRequestListen = listener;
    }

    private native static void classInitNative();

    public native void nativeDeInit();

    public native void nativeInit();

    public interface CmdRequestListen {
        String doCmdRequest(String id, String curCmd, String params);
    }
}
