/*
 * Service connection that starts the input controller on the DLNA remote-control service interface
 * singleton once the bound service connects; a disconnect is only logged, so nothing is torn down
 * or restarted here.
 */
package com.talritor.tvguide;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.dlna.server.services.remoteCtler.DlnaRemoteCtlerServiceInterface;

public final class DlnaRemoteControlServiceConnection implements
        ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("dlna ", "dlna input control service connect");
        DlnaRemoteCtlerServiceInterface.getInstance().startInputControler();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.i("dlna ", "dlna input control service disconnect");

    }

}
