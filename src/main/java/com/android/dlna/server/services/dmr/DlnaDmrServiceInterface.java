/*
 * Singleton on the client side that forwards DMR control calls (start, stop, and registering or
 * unregistering the two callback kinds) to whatever IDmrService binder the base class hands it on
 * connection. Until a connection arrives, and again after a disconnect, calls go to a local
 * placeholder that only logs, so mIDmrService is never null and callers need not check the binding
 * state. Every forwarding method catches RemoteException and logs it at verbose level, so a failed
 * remote call is invisible to the caller. instance() builds the object on first use and also sets
 * DlnaDmrService as the server class.
 */
package com.android.dlna.server.services.dmr;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.dlna.server.services.AbstractDlnaServiceInterface;

public class DlnaDmrServiceInterface extends AbstractDlnaServiceInterface {

	private final String TAG = "DlnaDmrServiceInterface";
	private final boolean DEBUG = false;
	private static DlnaDmrServiceInterface instant = null;
	
	/**
	 * True exactly while mIDmrService holds the EmptyIDmrService placeholder; onAServiceConnected
	 * checks it and onAServiceDisconnected sets it again.
	 */
	private boolean isEmptyIDmrService = true;
	private IDmrService mIDmrService;
	
	private DlnaDmrServiceInterface(){
		// Start with the placeholder so the forwarding methods work before any service is bound.
		mIDmrService = new EmptyIDmrService();
	}
	public static DlnaDmrServiceInterface instance(){
		if(instant == null){
			instant = new DlnaDmrServiceInterface();
			// The server class is set only once, on the call that creates the instance.
			instant.setServerClass(DlnaDmrService.class);
		}
		return instant;
	}
	
	@Override
	protected void onAServiceConnected(IBinder service) {
		// A second connection is ignored while a real binder is held; only onAServiceDisconnected
		// re-arms this branch.
		if(isEmptyIDmrService){
			isEmptyIDmrService = false;
			mIDmrService = IDmrService.Stub.asInterface(service);
		}
	}

	@Override
	protected void onAServiceDisconnected() {
		// Reverting to the placeholder makes later calls log instead of reaching a binder whose
		// service has gone.
		mIDmrService = new EmptyIDmrService();
		isEmptyIDmrService = true;
	}
	
	public void registerDmrComCallback(IDmrComCallback cb){
		try {
			mIDmrService.registerDmrComCallback(cb);
		} catch (RemoteException e) {
			Log.v(TAG,"registerCallback err ! " + e.getMessage());
		}
	}
	
	/**
	 * Despite its name this removes an IDmrComCallback, the counterpart of registerDmrComCallback.
	 */
	public void unregisterDmrPairCallback(IDmrComCallback cb){
		try{
			mIDmrService.unregisterDmrComCallback(cb);
		}catch (RemoteException e) {
			Log.v(TAG,"unregisterCallback ERR ! " + e.getMessage());
		}
	}
	
	public void registerDmrExtendCallback(IDmrExtendCallback cb){
		try {
			mIDmrService.registerDmrExtendCallback(cb);
		} catch (RemoteException e) {
			Log.v(TAG,"registerDmrExtendCallback err ! " + e.getMessage());
		}
	}
	
	public void unregisterDmrExtendCallback(IDmrExtendCallback cb){
		try{
			mIDmrService.unregisterDmrExtendCallback(cb);
		}catch (RemoteException e) {
			Log.v(TAG,"unregisterDmrExtendCallback ERR ! " + e.getMessage());
		}
	}
	
	public void startDmr(){
		try {
			mIDmrService.startDmr();
		} catch (RemoteException e) {
			Log.v(TAG,"startDmr ERR ! " + e.getMessage());
		}
	}
	
	public void stopDmr(){
		try {
			mIDmrService.stopDmr();
		} catch (RemoteException e) {
			Log.v(TAG,"stopDmr ERR ! " + e.getMessage());
		}
	}
	
	
	/**
	 * Local Stub used as the null object: each overridden operation logs its name and does nothing
	 * else.
	 */
	private class EmptyIDmrService extends IDmrService.Stub{
		@Override
		public void startDmr() throws RemoteException {
			Log.v(TAG,"EmptyIDmrService startDmr");
		}
		
		@Override
		public void stopDmr() throws RemoteException {
			Log.v(TAG,"EmptyIDmrService stopDmr");
		}
		
		@Override
		public void registerDmrComCallback(IDmrComCallback cb) throws RemoteException {
			Log.v(TAG,"EmptyIDmrService registerDmrComCallback");
		}
		
		@Override
		public void unregisterDmrComCallback(IDmrComCallback cb) throws RemoteException {
			Log.v(TAG,"EmptyIDmrService unregisterDmrComCallback");
		}
		
		@Override
		public void registerDmrExtendCallback(IDmrExtendCallback cb) throws RemoteException {
			Log.v(TAG,"EmptyIDmrService registerDmrExtendCallback");
			
		}
		@Override
		public void unregisterDmrExtendCallback(IDmrExtendCallback cb) throws RemoteException {
			Log.v(TAG,"EmptyIDmrService unregisterDmrExtendCallback");
		}
	}
}
