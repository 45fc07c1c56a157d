/*
 * Client-side singleton wrapper around the remote-control service's binder interface. getInstance
 * creates the instance on first use and sets DlnaRemoteCtlerService as its server class, and the
 * connection callbacks store and clear the proxy. Each public method forwards to the proxy only
 * when one is held. Calls made before connecting or after disconnecting are dropped without
 * notice, and a RemoteException is printed rather than thrown.
 */
package com.android.dlna.server.services.remoteCtler;

import android.os.IBinder;
import android.os.RemoteException;

import com.android.dlna.server.services.AbstractDlnaServiceInterface;

public class DlnaRemoteCtlerServiceInterface extends AbstractDlnaServiceInterface {
	
	private static final String TAG = "dlna";
	private static final boolean DEBUG = false;

	private static DlnaRemoteCtlerServiceInterface instant = null;
	private IDlnaRemoteCtlerService sRCCService = null;

	public static DlnaRemoteCtlerServiceInterface getInstance() {
		if(instant == null) {
			instant = new DlnaRemoteCtlerServiceInterface();
			instant.setServerClass(DlnaRemoteCtlerService.class);
		}
		return instant;
	}

	@Override
	protected void onAServiceConnected(IBinder ibinder) {
		// Keeps the first proxy; a later connection does not replace it until
		// onAServiceDisconnected clears the field.
		if(sRCCService == null) {
			sRCCService = IDlnaRemoteCtlerService.Stub.asInterface(ibinder);
		}
	}

	@Override
	protected void onAServiceDisconnected() {
		sRCCService = null;
	}
	
	/**
	 * This wrapper's name differs from the interface method it calls,
	 * setCurrentRemouteControlServer.
	 */
	public void setCurrentRemoteCtlServer(String uuid) {
		if (sRCCService != null) {
			try {
				sRCCService.setCurrentRemouteControlServer(uuid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setInputDevicesStates(String ids) {
		if (sRCCService != null) {
			try {
				sRCCService.setInputDevicesStates(ids);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setTouchScreenEvent(String event) {
		if (sRCCService != null) {
			try {
				sRCCService.setTouchScreenEvent(event);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void tryGetTouchScreenBoundary() {
		if (sRCCService != null) {
			try {
				sRCCService.tryGetTouchScreenBoundary();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	  
	public void startInputControler() {
		if (sRCCService != null) {
			try {
				sRCCService.startInputControler();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stopInputControler() {
		if (sRCCService != null) {
			try {
				sRCCService.stopInputControler();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void sendCmdRequest(String cmd,String data) {
		if (sRCCService != null) {
			try {
				sRCCService.sendCmdRequest(cmd, data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
