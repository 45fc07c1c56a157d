/*
 * Client-side singleton for binding to DlnaRemoteCtlService. getInstance creates it once and names
 * the service class for the base class, which calls onAServiceConnected and onAServiceDisconnected
 * as the binding changes. Each public method forwards to the binder while a connection exists;
 * calls made before connecting, or after disconnecting, are dropped without notice.
 */
package com.android.dlna.server.services.remoteCtl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.dlna.server.services.AbstractDlnaServiceInterface;

public class DlnaRemoteCtlServiceInterface extends AbstractDlnaServiceInterface{
	
	private final String TAG = "dlna";
	private final boolean DEBUG = false;

	private static DlnaRemoteCtlServiceInterface instant = null;
	
	private IDlnaRemoteCtlService sRCSService = null;
	
	public static DlnaRemoteCtlServiceInterface getInstance(){
		if(instant == null){
			instant = new DlnaRemoteCtlServiceInterface();
			// The base class uses this class to know which service to bind.
			instant.setServerClass(DlnaRemoteCtlService.class);
		}
		return instant;
	}
	
	@Override
	protected void onAServiceConnected(IBinder service) {
		// The first binder is kept, and a later connect is ignored until a disconnect clears the
		// field.
		if(sRCSService == null){
			sRCSService = IDlnaRemoteCtlService.Stub.asInterface(service);
		}
	}

	@Override
	protected void onAServiceDisconnected() {
		sRCSService = null;
	}
	
	public void startInputReceverServer(){
		if(sRCSService != null){
			try {
				sRCSService.startInputReceverServer();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void stopInputReceverServer(){
		if(sRCSService != null){
			try {
				sRCSService.stopInputReceverServer();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void registerCallback(IRemoteCtlServiceCallback cb){
		if(sRCSService != null){
			try {
				sRCSService.registerCallback(cb);
			} catch (RemoteException e) {
				// A failed registration is only logged, so the caller is not told that its
				// callback will receive no requests.
				Log.v(TAG, "DlnaRemoteCtlServiceInterface registerCallback err ! "+e.getMessage());
			}
		}
	}
	
	public void unregisterCallback(IRemoteCtlServiceCallback cb){
		if(sRCSService != null){
			try {
				sRCSService.unregisterCallback(cb);
			} catch (RemoteException e) {
				Log.v(TAG, "DlnaRemoteCtlServiceInterface unregisterCallback ERR ! "+e.getMessage());
			}
		}
	}
	
}
