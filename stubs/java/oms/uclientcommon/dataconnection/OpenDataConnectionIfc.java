/*
 * Stand-in for OpenDataConnectionIfc of the OMS (OPhone) client library: the base of the classes
 * that open and close the phone's data connection and report it to a Callback. On OPhone the
 * library picks an implementation built on the OMS framework (the tree's OpenDataConnection2 and
 * OpenDataConnection3, which need that framework and stay out of the build). On plain Android the
 * system keeps the data connection itself, so create() gives the plain one below: it reports the
 * state of the active network and the system's HTTP proxy.
 */
package oms.uclientcommon.dataconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class OpenDataConnectionIfc {

    /** What the connection reports; every method does nothing unless overridden. */
    public static class Callback {
        public void openDataConnectionBegin() {
        }

        public void openDataConnectionEnd(int errorCode, String errorMsg) {
        }

        public void closeDataConnectionBegin() {
        }

        public void closeDataConnectionEnd(int errorCode, String errorMsg) {
        }

        public void proxyChanged(boolean hasProxy, String proxyIp, int proxyPort) {
        }
    }

    protected Context m_ctx;
    protected Callback m_callback;

    protected OpenDataConnectionIfc(Context ctx, Callback cb) {
        m_ctx = ctx;
        m_callback = cb;
    }

    /**
     * sdk and isOMS tell which OPhone implementation to use; apn is the access point those open.
     * This stand-in stands for a plain Android phone and always gives the plain connection.
     */
    public static OpenDataConnectionIfc create(Context ctx, int sdk, boolean isOMS, Callback cb, String apn) {
        return new AndroidDataConnection(ctx, cb);
    }

    public abstract void openDataConnection();

    public abstract void closeDataConnection();

    public void kill() {
    }

    static final class AndroidDataConnection extends OpenDataConnectionIfc {

        AndroidDataConnection(Context ctx, Callback cb) {
            super(ctx, cb);
        }

        /** Begin, the proxy, then end: 0 when a network is connected, -1 otherwise. */
        @Override
        public void openDataConnection() {
            m_callback.openDataConnectionBegin();
            String proxy = System.getProperty("http.proxyHost");
            if (proxy != null && proxy.length() > 0) {
                int port;
                try {
                    port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
                } catch (NumberFormatException e) {
                    port = 80;
                }
                m_callback.proxyChanged(true, proxy, port);
            } else {
                m_callback.proxyChanged(false, null, 0);
            }
            ConnectivityManager cm = (ConnectivityManager) m_ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                m_callback.openDataConnectionEnd(0, "");
            } else {
                m_callback.openDataConnectionEnd(-1, "No network");
            }
        }

        /** The system keeps the connection, so closing only reports begin and end. */
        @Override
        public void closeDataConnection() {
            m_callback.closeDataConnectionBegin();
            m_callback.closeDataConnectionEnd(0, "");
        }
    }
}
