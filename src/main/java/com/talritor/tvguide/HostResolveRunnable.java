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
            this.activity.serverAddress = InetAddress.getByName(this.activity.serverHost);
            String serverHostAddress = this.activity.serverAddress.getHostAddress();
            ConfigStore.setConfig(WelcomActivity.getActivity(this.activity).getContentResolver(), "client_config", "server_ip", serverHostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.activity.serverHost = AppConfig2.getInstance(WelcomActivity.getActivity(this.activity)).serverIp;
            ApiUrls apiUrls = this.activity.hostConfig;
            ApiUrls.ipAddress = this.activity.serverHost;
            Log.i("hostServer", "hostServer UnknownHostException: " + e.getMessage());
        }
    }
}
