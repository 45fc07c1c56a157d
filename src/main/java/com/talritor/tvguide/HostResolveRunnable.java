/*
 * Resolves the activity's configured server host to an address on the current thread and stores
 * the resulting IP string in the content-provider config under client_config/server_ip. On an
 * unknown host, it falls back to the serverIp from AppConfig2 and writes that value into both the
 * activity's serverHost and the static ApiUrls.ipAddress.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.activity.WelcomActivity;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class HostResolveRunnable implements Runnable {
    private WelcomActivity activity;

    public HostResolveRunnable(WelcomActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // A configured "host:port" is resolved by its host name.
            String name = this.activity.serverHost;
            // A colon is treated as a port separator only when it is the single colon and not the
            // first character. So "host:8080" becomes "host", while a literal with several colons
            // is passed whole.
            if (name != null && name.indexOf(':') > 0 && name.indexOf(':') == name.lastIndexOf(':')) {
                name = name.substring(0, name.indexOf(':'));
            }
            this.activity.serverAddress = InetAddress.getByName(name);
            String serverHostAddress = this.activity.serverAddress.getHostAddress();
            ConfigStore.setConfig(WelcomActivity.getHostActivity(this.activity).getContentResolver(), "client_config", "server_ip", serverHostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.activity.serverHost = AppConfig2.getInstance(WelcomActivity.getHostActivity(this.activity)).serverIp;
            ApiUrls apiUrls = this.activity.hostConfig;
            // The static field is assigned through an instance reference; the hostConfig object
            // itself is not changed.
            ApiUrls.ipAddress = this.activity.serverHost;
            Log.i("hostServer", "hostServer UnknownHostException: " + e.getMessage());
        }
    }
}
