/*
 * Service connection whose connect callback starts the media controller on the DLNA control
 * service interface singleton and logs it; a disconnect is only logged, with nothing stopped.
 */
package com.talritor.tvguide;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;

public final class DlnaMediaServiceConnection implements ServiceConnection {

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Log.i("dlna", "dlna service connected!");
		DlnaDmcServiceInterface.getInstance().startMediaControler();

	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Log.i("dlna", "dlna service disconnected!");

	}
}
