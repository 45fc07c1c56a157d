/*
 * Runs a DLNA media server as an Android service. onCreate loads native libraries, builds the
 * binder stub and two remote callback lists, and starts a looper thread; it also registers
 * broadcast receivers, queues a full media refresh and sets up a JNI bridge whose engine receives
 * this service. The native server is started and stopped only through startDms and stopDms, which
 * are guarded by isDmsStarted and reached from binder calls and broadcasts. The looper thread
 * publishes mServiceHandler and mServiceLooper, and sendMessageToServerHandler and onDestroy poll
 * until these exist. Action events reach the registered clients through the
 * DmsActionEventProcessInterface getters.
 */
package com.android.dlna.server.services.dms;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.android.dlna.server.D;
import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.jnicallback.ActionEventProcessEngine;
import com.android.dlna.server.misc.DlnaData;
import com.android.dlna.server.serverActivity;
import com.android.dlna.server.services.DlnaServiceLoaderLib;
import com.android.dlna.server.services.cfg.DlnaCfg;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DlnaDmsBaseDataService extends Service implements DlnaEventListen.DlnaMediaServerListen
, Runnable,DmsActionEventProcessInterface
{
	private final String TAG = "DlnaDmsBaseDataService";
    /**
     * Gates the verbose D.v logging throughout the class.
     */
    private boolean DEBUG = true;
		
    private Context m_context = null;

	/**
	 * Built in onCreate as a ServiceStub and handed to every binding client by onBind.
	 */
	private IBinder mBinder;
	
	/**
	 * Both lists are filled through the stub's register methods and read by action events through
	 * getComCallBacks and getExtendCallBacks.
	 */
	private RemoteCallbackList<IDmsComCallback> mDmsComCallbacks;
	private RemoteCallbackList<IDmsExtendCallback> mDmsExtendCallbacks;
	
	/**
	 * Created and initialized once in onCreate and deinitialized first in onDestroy.
	 */
	private DmsJniWormhole mDmsJniWormhole;
	
	/**
	 * One receiver instance is registered for every filter in onCreate, so the single
	 * unregisterReceiver in onDestroy removes all of them.
	 */
	private MsgRcv rcv = new MsgRcv();
    
    private HashMap<String , String> pathmap = new HashMap<String , String>();
    
    /**
     * True between a startDms and the next stopDms, so repeated calls to either one do nothing.
     */
    private boolean isDmsStarted = false;
    
    /**
     * Both fields are volatile because run() assigns them on the looper thread while other threads
     * poll them.
     */
    private volatile Looper mServiceLooper = null;
    private volatile ServiceHandler mServiceHandler = null;
    
    /**
     * Public broadcast actions handled by MsgRcv; SHARESTATE_PARAM names the boolean extra of
     * SETSHARESTATE.
     */
    public static final String SETSHARESTATE = "dlna_server.DlnaShareFileServer.SETSHARESTATE";
    public static final String CLEANEMPTYSHAREDFILE = "dlna_server.DlnaShareFileServer.CLEANEMPTYSHAREDFILE";
    public static final String SETNEWNAMESHAREDFILE = "dlna_server.DlnaShareFileServer.SETNEWNAME";
    public static final String SHAREFILES_FRESH = "dlna_server.DlnaShareFileServer.SHAREFILES_FRESH";
    public static final String SHARESTATE_PARAM = "sharestate_param";
    
    private final static String ACTION_NEWPVR_TSFILE = "dlna_server.DlnaShareFileServer.NEWPVRTSFILE";
    private final static String ACTION_DIRECTTVPVR_TSFILE= "dlna_server.DlnaShareFileServer.SETDIRECTTVPVRTSFILE";
    private final static String ACTION_DIRECTTVPVR_TSFILE_FRESH = "dlna_server.DlnaShareFileServer.SETDIRECTTVPVRTSFILEFRESH";
    
    private final static String START_SERVICE_ACTION = "com.skydigital.dlna.START_SERVICE";
    private final static String STOP_SERVICE_ACTION = "com.skydigital.dlna.STOP_SERVICE";
    /** permission a sender of the start/stop actions must hold */
    private final static String DLNA_SERVER_PERMISSION = "com.android.dlna_server.permission.DLNA_SERVER";
    
    private final static String PARAM_PVRTSFILE_PATH = "param_pvrtsfile_path";
    private final static String PARAM_PVRTSFILE_ROOTPATH = "param_pvrtsfile_rootpath";
    
    private String lastpvrrootpath = null;
    
    private String ACTION_TRYSENTDIRECTVFIFO = "com.android.dlna.server.services.DlnaShareFileServer.TRYSENTDIRECTVFIFO";
    private String PARAM_GETDIRECTTVFIFO = "param_getdirecttvfifo";

    /**
     * Port passed to the native server when startDms runs.
     */
    private final static int DLNA_FILESERVER_PORT = 10243;
    
	public DlnaDmsBaseDataService() {		
	}

	@Override
	public IBinder onBind(Intent intent) {
		if(DEBUG)
		{
			D.v(TAG, "onBind");
		}
		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		if(DEBUG)
		{
			D.v(TAG, "onUnbind");
		}
		return super.onUnbind(intent);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(DEBUG)
		{
			D.v(TAG, "onStartCommand");
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate()
	{
		if(DEBUG)
		{
			D.v(TAG, "onCreate");
		}
		
		// Runs before the JNI bridge below is created and initialized.
		DlnaServiceLoaderLib.tryLoaderLib();
		
		mBinder = new ServiceStub(this);
		mDmsComCallbacks = new RemoteCallbackList<IDmsComCallback>();
		mDmsExtendCallbacks = new RemoteCallbackList<IDmsExtendCallback>();
		
		DlnaEventListen.setContext(this);
    	m_context = this;
    	
    	//init maps
        DlnaData.initMapLnAndPath();
                
        initSharePath();
             
    	// run service hander thread
    	Thread thr = new Thread(null, this, "DlnaShareFileServerFileScan");
    	thr.start();
    			
		registerReceiver(rcv, new IntentFilter(SETSHARESTATE));
		registerReceiver(rcv, new IntentFilter(CLEANEMPTYSHAREDFILE));
	    registerReceiver(rcv, new IntentFilter(SETNEWNAMESHAREDFILE));
	    registerReceiver(rcv, new IntentFilter(ACTION_NEWPVR_TSFILE));
	    registerReceiver(rcv, new IntentFilter(ACTION_DIRECTTVPVR_TSFILE));
	    // A media-scanner intent carries a file URI, and a filter with no data scheme does not
	    // match intents that carry data, so addDataScheme("file") is needed before this filter is
	    // registered.
	    IntentFilter mediascanfinish = new  IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
	    // The start and stop actions are delivered only from senders that hold
	    // DLNA_SERVER_PERMISSION.
	    registerReceiver(rcv, new IntentFilter(START_SERVICE_ACTION), DLNA_SERVER_PERMISSION, null);
        registerReceiver(rcv, new IntentFilter(STOP_SERVICE_ACTION), DLNA_SERVER_PERMISSION, null);
	    mediascanfinish.addDataScheme("file");
	    registerReceiver(rcv, mediascanfinish);

		// Queues a full media refresh on the looper thread; this waits until run() has published
		// the handler.
		sendMessageToServerHandler(ServiceHandler.CMD_FRESHALLMEDIA,new MMsgObect(this,null));
		
		// Registers this service so OnMediaServerProcessFileRespone is called back.
		DlnaEventListen.setOnDlnaMediaServerListen(this);
		
		if(mDmsJniWormhole == null){
			mDmsJniWormhole = new DmsJniWormhole(
					new DmsActionEventFactory(),
					new ActionEventProcessEngine(this)
					);
			mDmsJniWormhole.init();
		}

		super.onCreate();
	}
	
	@Override
	public void onDestroy()
    {
		if(DEBUG)
		{
				D.v(TAG, "onDestroy");
		}

		mDmsJniWormhole.deinit();
		
		// If onDestroy runs before the looper thread has reached Looper.prepare, mServiceLooper is
		// still null, so this polls every 100 ms until it is set and quit can be called.
		while(mServiceLooper == null)
		{
			synchronized (this)
			{
				try {
						wait(100);        
					}
					catch (InterruptedException e) {
					}
			}
		}
				
		mServiceLooper.quit();
		
		if(DEBUG)
		{
			D.v(TAG, "onDestroy stop DMS");
		}
		
		// Stops the native server only if it is running, then drops the broadcast receiver.
		stopDms();

	    unregisterReceiver(rcv);

        super.onDestroy();
    }
	
    /**
     * Creates a FIFO at the configured path when a path is configured and nothing exists there
     * yet; an existing file is left as it is.
     */
    private void initSharePath() {        
        // creat FIFO pipe file
        String directtvpipepath = DlnaCfg.getDirecttvPipePath();
    	if( directtvpipepath != null ){
        	 //check if the file is already there 
        	 File pfile = new File( directtvpipepath );
        	 if( !pfile.exists() ){
        		 serverActivity.callSystemCreateFIFOFile( directtvpipepath );
        	 }
    	}
        
    }
    
	/**
	 * Returns early if the server is running; otherwise it loads the server name and a UUID and
	 * starts the native server on DLNA_FILESERVER_PORT.
	 */
	private void startDms() {
		if(isDmsStarted){
			if(DEBUG)
			{
				D.v(TAG, "dms had started");
			}
			return ;
		}
		
		if(DEBUG)
        {
            D.v(TAG, "to start dms");
        }
        
        isDmsStarted = true;
        
        String servername = DlnaData.loadDLNAServerName(this);
	    String uuid = DlnaData.creatNewUUID_12Bit(this);
        serverActivity.startDataBaseDms(servername, DLNA_FILESERVER_PORT, uuid);
                                     
        if(DEBUG)
        {
            D.v(TAG, "Dms  start !!");
        }
	}

	/**
	 * Does nothing when the server is not running, so callers may call it without checking.
	 */
	private void stopDms(){
		if(!isDmsStarted)return;
		if(DEBUG)
		{
			D.v(TAG, "stopDataBaseDms stopDms");
		}
		isDmsStarted = false;
		serverActivity.stopDataBaseDms();
	}
	
	@Override
	public void OnMediaServerProcessFileRespone(String filepath) {
		if(DEBUG){
			D.v(TAG, "dlna request PLAY TV :\n" + filepath);
		}
		// file name is expected as <channelId>_...
		Integer chnnalId = -1;
	   
	    File f = new File(filepath);
	    String filename = f.getName();
	    String[] names =  filename.split("_");
	   
	    if( names != null && names.length >= 2){
	    	String chnnaIdStr = names[0];
			if( chnnaIdStr == null ){
	    		return;
	    	}
	    	try{
	    	   chnnalId = Integer.parseInt(chnnaIdStr);
	    	}catch(Exception e ){    	
	    		return;
	    	}
	    
			String pipeBufPath =  this.getFilesDir().getAbsolutePath() + "/" + "pipeBuf.tmp";
			
			if(DEBUG){
				D.v(TAG ,"push TV :" + filename + "  " + chnnaIdStr + "  chnnalId:" + chnnalId + " pipe buf :"+ pipeBufPath );     	
			}
			        
	        File pipeBufFile = new File( pipeBufPath );
	        if( !pipeBufFile.exists() ){
	            serverActivity.callSystemCreateFIFOFile(pipeBufPath);
	        }
	        
	        {
	        	serverActivity.prePushPipeBufToStreamPipe( pipeBufPath, filepath );
	    	}
	    	 
	    }
	   
	}

	@Override
	public void run() {
		// A positive niceness puts this thread below default priority.
		android.os.Process.setThreadPriority(11);
		
		Looper.prepare();	// this will setup service message queue
		
		// The looper is published before the handler, and the handler is built on this thread, so
		// it dispatches on this looper.
		mServiceLooper = Looper.myLooper();
		mServiceHandler = new ServiceHandler();		
		
		// Blocks here, handling messages, until onDestroy calls quit.
		Looper.loop();	// message dispatch loop
	}
	
	/**
	 * No code calls notify, so each wait ends on its 100 ms timeout; the loop ends once run() has
	 * set the handler.
	 */
	private void sendMessageToServerHandler( int cmd , MMsgObect msgobj ){
		// sync to make sure mServiceHandler valid		
		while(mServiceHandler == null)
		{
			synchronized (this)
			{
				try {
						wait(100);        
					}
					catch (InterruptedException e) {
							if(DEBUG)
							{
								Log.v(TAG,"err wait for mServiceHandler:" + e.getMessage());
							}	
					}
			}
	
		}
		// send msg to service message queue - mServiceHandler
		Message msg = mServiceHandler.obtainMessage();

		msg.what = cmd;
		msg.obj = msgobj;
				
		mServiceHandler.sendMessage(msg);
	}

	/**
	 * Binder entry points run on binder threads; each one forwards to the matching private method
	 * of the service it holds.
	 */
	class ServiceStub extends IDmsService.Stub {
		WeakReference<DlnaDmsBaseDataService> mService;
		ServiceStub(DlnaDmsBaseDataService service) {
			mService = new WeakReference<DlnaDmsBaseDataService>(service);
		}
		
		@Override
		public void startDms()
				throws RemoteException {
			mService.get().startDms();
		}

		@Override
		public void stopDms() throws RemoteException {
			if(DEBUG)
			{
				D.v(TAG, "remote stop DMS");
			}
			mService.get().stopDms();
		}
		
		@Override
		public void registerDmsComCallback(IDmsComCallback cb)
				throws RemoteException {
			mService.get().registerDmsComCallback(cb);
		}

		@Override
		public void unregisterDmsComCallback(IDmsComCallback cb)
				throws RemoteException {
			mService.get().unregisterDmsComCallback(cb);
		}
		
		@Override
		public void registerDmsExtendCallback(IDmsExtendCallback cb)
		        throws RemoteException {
		           mService.get().registerDmsExtendCallback(cb);
		    }

		    @Override
		    public void unregisterDmsExtendCallback(IDmsExtendCallback cb)
		        throws RemoteException {
		        mService.get().unregisterDmsExtendCallback(cb);
		    }
	}
	
	/**
	 * SETSHARESTATE changes the server only when the requested state differs from isDmsStarted. A
	 * rename restarts a running server. The PVR and media-scanner actions queue work on the looper
	 * thread. The start and stop actions call startDms and stopDms directly.
	 */
	private class MsgRcv extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (SETSHARESTATE.equals(action))
            {
            		// A missing extra reads as false, which stops a running server.
            		boolean setsharestate = intent.getBooleanExtra(SHARESTATE_PARAM, false);
                    
            		if( isDmsStarted != setsharestate ){
            			// if state diff , change the state
            			 if(!setsharestate){
            				// stop
            				if(DEBUG)
                			{
                				D.v(TAG, "SETSHARESTATE stop DMS");
                			}
            				stopDms();
            				
            			 }else{
            				 //start
            				 startDms();
            				 	 
            			 }
            		}
            }
            else if (CLEANEMPTYSHAREDFILE.equals(action))
            {
            }
            else if (SETNEWNAMESHAREDFILE.equals(action))
            {
            	// The server is stopped and started again, so startDms loads the server name anew.
            	if(isDmsStarted){// only deal with the name while dms is started ,
            		if(DEBUG)
                    {
                        D.v(TAG, "SETNEWNAMESHAREDFILE stop DMS");
                    }
            		stopDms();
            		// restart dms on a new thread
            		new Thread(new Runnable() { 
                		public void run() {
                			startDms();                			
                		}

                	}).start();            		
            	}        	
            }
            else if (ACTION_NEWPVR_TSFILE.equals(action)){
            	// new pvr ts file add
             	String pvrfile = intent.getStringExtra(PARAM_PVRTSFILE_PATH);
            	if(DEBUG)
                {
                    D.v(TAG, "new pvr tsfile : " + pvrfile);
                }
            	// A missing path is ignored; the root path below is queued even when it is null.
            	if( pvrfile != null )
            	   sendMessageToServerHandler(ServiceHandler.CMD_ADDNEWPVRMEIDA,new MMsgObect(m_context,pvrfile));
            }else if (ACTION_DIRECTTVPVR_TSFILE.equals(action)){
            	String tsfileroot = intent.getStringExtra(PARAM_PVRTSFILE_ROOTPATH);
            	if(DEBUG)
                {
                    D.v(TAG, " to mapPVR For dms : path = from msg :" + tsfileroot);
                }
            	
            	sendMessageToServerHandler(ServiceHandler.CMD_FRESHPVRMEIDA,new MMsgObect(m_context,tsfileroot));
            	
            }else if(Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action))
        	{
        		if(DEBUG)
                {
                    D.v(TAG, "ACTION_MEDIA_SCANNER_FINISHED ");
                }
        		
        		sendMessageToServerHandler(ServiceHandler.CMD_FRESHNORMALMEDIA,new MMsgObect(m_context,null));
        		
        	}else if(START_SERVICE_ACTION.equals(action))
        	{
        		startDms();
        	}
            else if (STOP_SERVICE_ACTION.equals(intent.getAction()))
            {
            		if(DEBUG)
                    {
                        D.v(TAG, "STOP_SERVICE_ACTION stop DMS");
                    }
                stopDms();
            }
         }
    }
	
	/**
	 * Message payload that carries a context and an optional string argument, such as a PVR file
	 * or root path.
	 */
	private class MMsgObect{
		Context mc;
		String argstr;
		MMsgObect(Context c , String str){
			this.mc = c;
			this.argstr = str;
		}
	}
	
	/**
	 * Command codes sent in Message.what through sendMessageToServerHandler.
	 */
	private final class ServiceHandler extends Handler {
		private static final int CMD_FRESHNORMALMEDIA = 0;
		private static final int CMD_FRESHDIRECTTVMEDIA = 1;
		private static final int CMD_FRESHPVRMEIDA = 2;
		private static final int CMD_FRESHALLMEDIA = 3;
		private static final int CMD_ADDNEWPVRMEIDA = 4;
		public ServiceHandler( ) {
			
		}

		@Override
		public void handleMessage( Message msg) {
				int cmd = msg.what;
				// The cast holds because sendMessageToServerHandler always sets an MMsgObect as
				// msg.obj.
				MMsgObect obj = (MMsgObect)msg.obj;
				switch( cmd ){
				default:
						super.handleMessage(msg);
						break;
				}
				
		}
	}

	/**
	 * Null callbacks are ignored by all four register and unregister methods.
	 */
	private void registerDmsComCallback(IDmsComCallback cb){
        if (cb != null)
        	mDmsComCallbacks.register(cb);
    }

    private void unregisterDmsComCallback(IDmsComCallback cb){
        if (cb != null)
        	mDmsComCallbacks.unregister(cb);
    }

	/**
	 * Read by BookOrRecordEvent and other action events through DmsActionEventProcessInterface.
	 */
	@Override
	public RemoteCallbackList<IDmsComCallback> getComCallBacks() {
		return mDmsComCallbacks;
	}
	
	private void registerDmsExtendCallback(IDmsExtendCallback cb){
        if (cb != null)
        	mDmsExtendCallbacks.register(cb);
    }

    private void unregisterDmsExtendCallback(IDmsExtendCallback cb){
        if (cb != null)
        	mDmsExtendCallbacks.unregister(cb);
    }

	@Override
	public RemoteCallbackList<IDmsExtendCallback> getExtendCallBacks() {
		return mDmsExtendCallbacks;
	}
	
}
