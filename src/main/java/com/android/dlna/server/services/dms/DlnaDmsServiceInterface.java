/*
 * A singleton client for DlnaDmsBaseDataService. Until a connection arrives, and again after a
 * disconnect, mIDmsService is an EmptyIDmsService that only logs, so calls made then do nothing.
 * On connect, the binder proxy replaces it. Each public method forwards to the current IDmsService
 * and logs a RemoteException rather than throwing it.
 */
package com.android.dlna.server.services.dms;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.dlna.server.D;
import com.android.dlna.server.services.AbstractDlnaServiceInterface;

public class DlnaDmsServiceInterface extends AbstractDlnaServiceInterface
{
	private static DlnaDmsServiceInterface instant = null;
	private static final String TAG = "DlnaDmsServiceInterface";
	private static final boolean DEBUG = false;
	
	private IDmsService mIDmsService;
	
	/**
	 * Created on first call, with DlnaDmsBaseDataService set as the service class to bind.
	 */
	public static DlnaDmsServiceInterface instance(){
		if(instant == null){
			instant = new DlnaDmsServiceInterface();
			instant.setServerClass(DlnaDmsBaseDataService.class);
		}
		return instant;
	}
	
	private DlnaDmsServiceInterface(){
		mIDmsService = new EmptyIDmsService();
	}
	
	/**
	 * True while the placeholder is in use; only the first connection after a disconnect replaces
	 * it.
	 */
	private boolean isEmptyIDmsService = true;
	
	@Override
	protected void onAServiceConnected(IBinder service) {
		if(isEmptyIDmsService){
			/*If you called many DlnaDmsServiceInterface, 
			 * then we will only read onAServiceConnected once,
			 * and discard other connected IDmsService object*/
			isEmptyIDmsService = false;
			mIDmsService = IDmsService.Stub.asInterface(service);
		}
	}

	@Override
	protected void onAServiceDisconnected() {
		// Goes back to the logging placeholder, so later calls neither throw nor reach the
		// service.
		mIDmsService = new EmptyIDmsService();
		isEmptyIDmsService = true;
	}
	
	public void registerDmsComCallback(IDmsComCallback cb){
		try {
			mIDmsService.registerDmsComCallback(cb);
		} catch (RemoteException e) {
			Log.v(TAG, "registerCallback err ! "+e.getMessage());
		}
	}
	
	/**
	 * Removes a callback added through registerDmsComCallback.
	 */
	public void unregisterDmsPairCallback(IDmsComCallback cb){
		try {
			mIDmsService.unregisterDmsComCallback(cb);
		} catch (RemoteException e) {
			Log.v(TAG, "unregisterCallback ERR ! "+e.getMessage());
		}
	}

	public void registerDmsExtendCallback(IDmsExtendCallback cb)
    {
		try {
	          mIDmsService.registerDmsExtendCallback(cb);
	      } catch (RemoteException e) {
	          Log.v(TAG, "registerDmsExtendCallback err ! "+e.getMessage());
	      }		
    }

    public void unregisterDmsExtendCallback(IDmsExtendCallback cb)
    {
    	 try {
 	          mIDmsService.unregisterDmsExtendCallback(cb);
 	      } catch (RemoteException e) {
 	          Log.v(TAG, "unregisterDmsExtendCallback ERR ! "+e.getMessage());
 	      }		
    }
	
	public void startDms(){
		try {
			mIDmsService.startDms();
		} catch (RemoteException e) {
			Log.v(TAG, "startDms ERR ! "+e.getMessage());
		}

	}
	
	public void stopDms(){
		try {
			mIDmsService.stopDms();
		} catch (RemoteException e) {
			Log.v(TAG, "stopDms ERR ! "+e.getMessage());
		}

	}
		
	/**
	 * Placeholder used while no service is bound; each method only logs its own name.
	 */
	private class EmptyIDmsService extends IDmsService.Stub{

		@Override
		public void startDms() throws RemoteException {
			D.v(TAG,"EmptyIDmsService startDms");
		}

		@Override
		public void stopDms() throws RemoteException {
			D.v(TAG,"EmptyIDmsService stopDms");
		}
			
		@Override
		public void registerDmsComCallback(IDmsComCallback cb)
				throws RemoteException {
			D.v(TAG,"EmptyIDmsService registerDmsComCallback");
		}
		
		@Override
		public void unregisterDmsComCallback(IDmsComCallback cb)
				throws RemoteException {
			D.v(TAG,"EmptyIDmsService unregisterDmsComCallback");
		}
		@Override
		public void registerDmsExtendCallback(IDmsExtendCallback cb)
		        throws RemoteException {
		    D.v(TAG,"EmptyIDmsService registerDmsExtendCallback");
		}

		@Override
		public void unregisterDmsExtendCallback(IDmsExtendCallback cb)
		        throws RemoteException {
		    D.v(TAG,"EmptyIDmsService unregisterDmsExtendCallback");
		}
	
	};
	
	
}
