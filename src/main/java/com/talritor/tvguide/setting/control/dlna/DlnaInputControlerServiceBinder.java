/*
 * Service connection callback that starts the DLNA input controller through the
 * DlnaRemoteCtlerServiceInterface singleton when the bound service connects; a disconnect is only
 * logged and does not stop the controller.
 */
package com.talritor.tvguide.setting.control.dlna;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.dlna.server.services.remoteCtler.DlnaRemoteCtlerServiceInterface;

public class DlnaInputControlerServiceBinder implements ServiceConnection{
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
    	Log.i("dlna ","dlna input control service connect");
    	DlnaRemoteCtlerServiceInterface.getInstance().startInputControler();
    }

	@Override
    public void onServiceDisconnected(ComponentName name) {
		Log.i("dlna ","dlna input control service disconnect");
    }
}
