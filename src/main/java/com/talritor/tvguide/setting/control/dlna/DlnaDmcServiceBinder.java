/*
 * Service connection callback that starts the DLNA media controller through the
 * DlnaDmcServiceInterface singleton once the bound service connects, and only logs when it
 * disconnects.
 */
package com.talritor.tvguide.setting.control.dlna;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;

public class DlnaDmcServiceBinder implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("dlna", "dlna service connected!");
        DlnaDmcServiceInterface.getInstance().startMediaControler();
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("dlna", "dlna service disconnected!");
    }
};
