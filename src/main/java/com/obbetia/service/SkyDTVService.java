/*
 * Binds to the DTV provider service when an instance is built, and passes a few status and close
 * calls to it once the binder arrives. The constructor starts an asynchronous bind.
 * onServiceConnected stores the proxy in a volatile field and tells the listener. Each forwarding
 * method checks that field first and returns -1 when it is unset or the remote call throws.
 * waitForReady lets a caller block until the bind completes.
 */
package com.obbetia.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;
import com.skyworthdigital.stb.dataprovider.IHandleDtvService;

public class SkyDTVService implements ServiceConnection {
	public interface DTVServiceListener {
		public void onServiceConnected(SkyDTVService service);
	}
	
	private DTVServiceListener serviceListener = null;
	/**
	 * Volatile so that a thread polling in waitForReady sees the proxy written by the connection
	 * callback.
	 */
	volatile IHandleDtvService dtvService = null;
	
	/**
	 * Polls the field once a second, at most ten times, so it blocks for up to about ten seconds.
	 * An interrupt only cuts the current sleep short and does not end the loop. Android delivers
	 * connection callbacks on the main thread, so calling this there would wait out all ten
	 * passes.
	 */
	public boolean waitForReady() {
		//waiting for DTV service ready
		int n;
		for(n = 0; dtvService == null && n < 10; n++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
		}
		// dtvService set means the bind succeeded, even on the last pass.
		if( dtvService != null ) {
			return true;
		} else {
			Logger.e("Failed to bind DTV service");
			return false;			
		}
	}

	public SkyDTVService(DTVServiceListener listener) {
		serviceListener = listener;
		SkyContext.context.bindService(new Intent(IHandleDtvService.class.getName()), this, Context.BIND_AUTO_CREATE);
	}
	
	public boolean isServiceReady() {
		return dtvService != null;
	}
	
	/**
	 * A caller gets -1 both when the service is not bound yet and when the remote call fails.
	 * CloseDtv and GetDtvApkStatus behave the same way.
	 */
	public int GetDtvStatus() {
		if( isServiceReady() ) {
			try {
				return dtvService.GetDtvStatus();
			} catch (RemoteException e) {}
		}
		return -1;		
	}
	
	public int GetDtvApkStatus() {
		if( isServiceReady() ) {
			try {
				return dtvService.GetDtvApkStatus();
			} catch (RemoteException e) {}
		}
		return -1;				
	}
	
	public int CloseDtv(int nMode) {
		if( isServiceReady() ) {
			try {
				return dtvService.CloseDtv(nMode);
			} catch (RemoteException e) {}
		}
		return -1;
	}	
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		System.out.println(IHandleDtvService.class.getName());
		
		try {
			// Only a binder whose descriptor equals the interface class name is kept. Any other
			// binder is ignored and the listener is not called.
			if( service.getInterfaceDescriptor().equals(IHandleDtvService.class.getName())) {
				dtvService = IHandleDtvService.Stub.asInterface(service);				
				
				if( serviceListener != null ) {
					serviceListener.onServiceConnected(this);
				}
			}
		} catch (RemoteException e) {}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		
	}

}
