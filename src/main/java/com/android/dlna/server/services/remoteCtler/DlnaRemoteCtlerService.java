/*
 * Bound service that offers remote-control operations through a binder stub and also reacts to
 * start and stop broadcasts. onCreate registers one receiver for two actions. The receiver starts
 * the input controller only while a client is bound, but stops it in any case. Start and stop
 * share a lock and the isstarted flag, so the controller is initialized at most once between
 * stops. The other public methods pass their arguments to static serverActivity methods, and the
 * nested stub forwards each binder call to them through a weak reference.
 */
package com.android.dlna.server.services.remoteCtler;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.dlna.server.misc.DlnaTools;
import com.android.dlna.server.serverActivity;
import com.android.dlna.server.services.DlnaServiceLoaderLib;

import java.lang.ref.WeakReference;

public class DlnaRemoteCtlerService extends Service {
	
	private final String TAG = "dlna";
	private final boolean DEBUG = false;
			
	/**
	 * Static, so every instance of this service in the process shares this one lock for start and
	 * stop.
	 */
	private static final Byte[] LOCK_CP = new Byte[0];
	/**
	 * Set by onBind and onRebind and cleared by onUnbind; while it is false the START broadcast is
	 * ignored.
	 */
	private boolean mServiceInUse = false;
	private Service mserver = null;
	private boolean isstarted = false;

	@Override
	public IBinder onBind(Intent intent) {
		mServiceInUse = true;
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		mServiceInUse = true;
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		mServiceInUse = false;
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		DlnaServiceLoaderLib.tryLoaderLib();

		mserver = this;
	        // The same receiver serves both actions, and senders must hold the named permission;
	        // onReceive tells the actions apart.
	        registerReceiver(msgrcv, new IntentFilter("com.skydigital.dlna.START_SERVICE"), "com.android.dlna_server.permission.DLNA_SERVER", null);
	        registerReceiver(msgrcv, new IntentFilter("com.skydigital.dlna.STOP_SERVICE"), "com.android.dlna_server.permission.DLNA_SERVER", null);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(msgrcv);
		// Stopping runs on its own thread, so it may still be running after super.onDestroy
		// returns.
		new Thread(new Runnable() {
			public void run() {
				stopInputControler();
			}
		}).start();
		super.onDestroy();
	}
	
	private MsgRcv msgrcv = new MsgRcv();
	private class MsgRcv extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent i) {
			if("com.skydigital.dlna.START_SERVICE".equals(i.getAction())) {
	        	if(mServiceInUse)
				startInputControler();
			} else if("com.skydigital.dlna.STOP_SERVICE".equals(i.getAction())) {
				stopInputControler();
			}
		}
	}
		
	/**
	 * Returns early without a service reference or when DlnaTools.isNetWork reports false; the
	 * check-and-set under LOCK_CP makes repeated or concurrent calls initialize only once until
	 * the next stop.
	 */
	private void startInputControler() {
		if(mserver == null || !DlnaTools.isNetWork(mserver))
			return;
		synchronized(LOCK_CP) {
			if(isstarted == false) {		//确保只执行一次
				isstarted = true;
				serverActivity.initRemouteControler();
			}
		}
		
	}
	
	private void stopInputControler() {
		synchronized(LOCK_CP) {
			if(isstarted == true) {
				isstarted = false;
				serverActivity.stopRemouteControler();
			}
		}
	}

	/**
	 * Holds this instance's monitor, so this method and the four forwarding methods below never
	 * run at the same time as one another.
	 */
	public void setCurrentRemouteControlServer(String uuid) {
		synchronized(this) {
			serverActivity.setCurrentRCSByUUID(uuid);
		}
	}
	
	public void setInputDevicesStates(String ids) {
		synchronized(this) {
			serverActivity.setInputDevicesStates(ids);
		}
	}
	
	public void setTouchScreenEvent(String event) {
		synchronized(this) {
			serverActivity.setTouchScreenEvent(event);
		}
	}
	
	public void tryGetTouchScreenBoundary() {
		synchronized(this) {
			serverActivity.tryGetTouchScreenBoundary();
		}
	}
	
	public void sendCmdRequest(String cmd, String data) {
		synchronized(this) {
			serverActivity.sendCmdRequest(cmd, data);
		}
	}
	
	private final IBinder mBinder = new ServiceStub(this);
	/**
	 * Kept in mBinder and returned from onBind; it can reach the private start and stop methods
	 * because it is nested in the service.
	 */
	static class ServiceStub extends IDlnaRemoteCtlerService.Stub {
		WeakReference<DlnaRemoteCtlerService> mService;
		ServiceStub(DlnaRemoteCtlerService Service) {
			mService = new WeakReference<DlnaRemoteCtlerService>(Service);
		}
		@Override
		public void setCurrentRemouteControlServer(String uuid) throws RemoteException {
			mService.get().setCurrentRemouteControlServer(uuid);
		}
		@Override
		public void setInputDevicesStates(String ids) throws RemoteException {
			mService.get().setInputDevicesStates(ids);
		}
		@Override
		public void setTouchScreenEvent(String event) throws RemoteException {
			mService.get().setTouchScreenEvent(event);
		}
		@Override
		public void tryGetTouchScreenBoundary() throws RemoteException {
			mService.get().tryGetTouchScreenBoundary();
		}
		@Override
		public void startInputControler() throws RemoteException {
			mService.get().startInputControler();
		}
		@Override
		public void stopInputControler() throws RemoteException {
			mService.get().stopInputControler();
		}
		@Override
		public void sendCmdRequest(String cmd, String data) throws RemoteException {
			mService.get().sendCmdRequest(cmd, data);
		}
	}
}
