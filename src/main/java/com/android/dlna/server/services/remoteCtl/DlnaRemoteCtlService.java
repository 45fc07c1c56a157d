/*
 * Android service that starts and stops a remote-control input server and relays its events. The
 * server can be started from onCreate when configuration allows, by a START_SERVICE broadcast
 * while the service counts as in use, or through the binder stub. The isstarted flag, guarded by
 * LOCK_CP, keeps start and stop from running twice. Text input from the server is rebroadcast as
 * intents, and command requests arriving through the JNI callback are offered to registered remote
 * callbacks until one of them answers.
 */
package com.android.dlna.server.services.remoteCtl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.RemouteControlCallBack;
import com.android.dlna.server.misc.DlnaData;
import com.android.dlna.server.misc.DlnaTools;
import com.android.dlna.server.serverActivity;
import com.android.dlna.server.services.DlnaServiceLoaderLib;
import com.android.dlna.server.services.cfg.DlnaCfg;

import java.lang.ref.WeakReference;

public class DlnaRemoteCtlService extends Service implements
DlnaEventListen.DlnaRemoteInputListen,RemouteControlCallBack.CmdRequestListen {


	private final String TAG = "dlna";
	private final boolean DEBUG = false;
	/**
	 * The lock is static, so every instance of this class shares the same lock around isstarted.
	 */
	private static final Byte[] LOCK_CP = new Byte[0];  
	/**
	 * True while a client is bound, or at all times when the run-alone setting is on; a
	 * START_SERVICE broadcast has an effect only while this is true.
	 */
	private boolean mServiceInUse = false;
	private DlnaRemoteCtlService mserver = null;
	private boolean isstarted = false;
	private RemouteControlCallBack jniCallBack = null;
	
	
	/**
	 * RemoteCallbackList drops callbacks whose process dies and gives doCmdRequest a snapshot to
	 * iterate.
	 */
	final RemoteCallbackList<IRemoteCtlServiceCallback> mCallbacks = new RemoteCallbackList<IRemoteCtlServiceCallback>();

	/**
	 * Receives start/stop requests from clients.
	 */
	private class MsgRcv extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if("com.skydigital.dlna.START_SERVICE".equals(intent.getAction())){
				if( mServiceInUse ){
					startInputReceverServer();
				}
			}
			else if("com.skydigital.dlna.STOP_SERVICE".equals(intent.getAction())){
				stopInputReceverServer();
			}
		
		}
		
	};
	
	private MsgRcv msgrcv = new MsgRcv();
	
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
		// When the service may run alone, unbinding leaves it marked in use, so later START
		// broadcasts still start the server.
		if( !DlnaCfg.isEnableControlServerRunBackAlone(this) ){
			mServiceInUse = false;
		}
        return super.onUnbind(intent);
    }
	
	
	@Override
	public void onCreate() {
		DlnaServiceLoaderLib.tryLoaderLib();
		mserver = this;
		
		if( DlnaCfg.isEnableControlServerRunBackAlone(this) ){
			mServiceInUse = true;
		}
		
		// An automatic start needs the start-with-service setting, the in-use state and a network;
		// otherwise the server waits for a broadcast or a binder call.
		if( DlnaCfg.isEnalbeControlServerStartWithService(this) ){
			boolean netstate = DlnaTools.isNetWork(mserver);
			if( mServiceInUse && netstate ){
				startInputReceverServer();
			}
		}
		
		// Only senders that hold the DLNA_SERVER permission can deliver these start and stop
		// broadcasts.
		registerReceiver(msgrcv,new IntentFilter("com.skydigital.dlna.START_SERVICE"),"com.android.dlna_server.permission.DLNA_SERVER",null);
		registerReceiver(msgrcv,new IntentFilter("com.skydigital.dlna.STOP_SERVICE"),"com.android.dlna_server.permission.DLNA_SERVER",null);
		
		// The JNI callback is created once per instance and routes native command requests to
		// doCmdRequest.
		if( jniCallBack == null ){
			jniCallBack = new RemouteControlCallBack();
			jniCallBack.nativeInit();
			jniCallBack.setCmdRequestListen(this);
		}
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(msgrcv);
		
		// Stop calls into native code only if the server was started, so stopping here after an
		// earlier stop does nothing.
		stopInputReceverServer();
		
		super.onDestroy();
	}
	
	
	private void startInputReceverServer(){
		
		// Without a network the method does nothing and leaves isstarted false, so a later call
		// can still start the server.
		if( DlnaTools.isNetWork(mserver) ){
			
			synchronized (LOCK_CP) {
				if(!isstarted){
					
					// The flag is set inside the lock before the native start, so a concurrent
					// second caller waits and then finds it already set.
					isstarted = true;
					
					// A new UUID is requested on every start, so each start of the server gets its
					// own identifier.
					String uuid = DlnaData.creatNewUUID_12Bit(this);
					serverActivity.initRemouteControlServer( "EXAMPLE rcs",uuid );
					DlnaEventListen.setOnDlnaRemoteInputListen(mserver);
				}
			}
		}
	}
	
	private void stopInputReceverServer(){
		synchronized (LOCK_CP) {
			if( isstarted ){
				
				isstarted = false;
				
				serverActivity.stoprmoutecontrolserver();
			}
		}
	}
	
	private void registerCallBack(IRemoteCtlServiceCallback cb){
		if(cb != null){
			 mCallbacks.register(cb);
		}
	}
	
	private void unregisterCallBack(IRemoteCtlServiceCallback cb){
		if(cb != null){
			 mCallbacks.unregister(cb);
		}
	}
	//=====================interface start========================
	class ServiceStub extends IDlnaRemoteCtlService.Stub {
		
		/**
		 * A WeakReference keeps this binder object from holding the service alive.
		 */
		WeakReference<DlnaRemoteCtlService> mService;
		
		ServiceStub(DlnaRemoteCtlService service
				) {
			mService = new WeakReference<DlnaRemoteCtlService>(service);
		}
		
		@Override
		public void startInputReceverServer() throws RemoteException {
			mService.get().startInputReceverServer();
		}
		
		@Override
		public void stopInputReceverServer() throws RemoteException {
			mService.get().stopInputReceverServer();
		}

		@Override
		public void registerCallback(IRemoteCtlServiceCallback cb)
				throws RemoteException {
			mService.get().registerCallBack(cb);
		}

		@Override
		public void unregisterCallback(IRemoteCtlServiceCallback cb)
				throws RemoteException {
			mService.get().unregisterCallBack(cb);
		}
	}
	
	private final IBinder mBinder = new ServiceStub(this);
	//=====================interface end========================
	
	
	@Override
	public void sendBroadCastOfInput(String inputString,String inputType) {
		
		// inputType is trimmed before the compare, so a padded backspace type still matches; every
		// other type is sent as string input.
		if(inputType.trim().equals("InputType_Backspace")){
			Intent i = new Intent("com.skydigital.remoteControl.delete_One_Char");
			sendBroadcast(i);
		}
		else{
			Intent i = new Intent("com.skydigital.remoteControl.input_String");
			i.putExtra("inputvalue", inputString);
			sendBroadcast(i);
		}
	}

	@Override
	public String doCmdRequest(String id,String curCmd,String params) {
		
		// beginBroadcast has to be paired with finishBroadcast; N is the number of callbacks in
		// the snapshot.
		int N = mCallbacks.beginBroadcast();
		String ret = null;
        for (int i=0; i<N; i++) {
            try {
            	ret = mCallbacks.getBroadcastItem(i).onCmdRequest(id,curCmd,params);
            	// The first non-null answer wins, and the remaining callbacks are not asked; a
            	// callback that throws is logged and skipped.
            	if(ret != null){
            		break;
            	}
            } catch (RemoteException e) {
               Log.v(TAG, "doCmdRequest mCallbacks ERR!:"+e.getMessage());
            }
        }
        mCallbacks.finishBroadcast();
        
		// Returns an empty string when no callback answered; with no callbacks registered, N is 0
		// and the loop never runs.
		return ret == null ? "" : ret;
	}

}
