package com.android.dlna.server.services.dmr;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.android.dlna.server.D;
import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.jnicallback.ActionEventProcessEngine;
import com.android.dlna.server.misc.DlnaData;
import com.android.dlna.server.misc.DlnaTools;
import com.android.dlna.server.serverActivity;
import com.android.dlna.server.services.DlnaServiceLoaderLib;
import com.android.dlna.server.services.cfg.DlnaCfg;

import java.lang.ref.WeakReference;

/**
 * the serivce for DLNA render that forward DMR action to
 * other application. and run in services
 * 
 * @see com.android.dlna.server.DlnaEventListen.DlnaRendererCMDListen
 * @see com.android.dlna.server.jnicallback.ActionEventProcessEngine
 * @see com.android.dlna.server.DlnaEventListen
 * @see com.android.dlna.server.services.dmr.DmrActionEventProcess
 * @see com.android.dlna.server.misc.DlnaData
 * @see com.android.dlna.server.misc.DlnaData.DlnaMediaInfo
 * @see com.android.dlna.server.services.dmr.DmrCallBackFromJni
 * @see com.android.dlna.server.services.dmr.DmrActionEventFactory
 * @see com.android.dlna.server.serverActivity
 * 
 */
public class DlnaDmrService extends Service implements DlnaEventListen.DlnaRendererCMDListen,
		DmrActionEventProcess {
	private static final boolean DEBUG = true;
	private final static String TAG = "DlnaDmrService";
	/** the delay time before a cmd is processed */
	private static final int DELAYTIME = 500;
	/** cmd send when start music play */
	private static final int STARTMUSICPLAY = 0;
	/** cmd send when start picture play */
	private static final int STARTPICPLAY = 1;
	/** cmd send when start video play */
	private static final int STARTVIDOPLAY = 2;
	/** cmd send when pause play */
	private static final int SENDPAUSECMD = 3;
	/** cmd send when stop play */
	private static final int SENDSTOPCMD = 4;
	/** cmd send when pause to play */
	private static final int SENDPAUSETOPLAYCMD = 5;
	/** cmd send when seek action */
	private static final int SENDSEEKCMD = 6;
	/**
	 * add for dtv start./////////////////////////////////////////////////////////
	 */
	/** BrocastReceiver ACTION use to bind dtv from mobile */
	private static final String RENDERER_MEDIA_CMD_BIND_DTV = "com.android.dlna_server.services.RENDERER_MEDIA_CMD_BIND_DTV";
	/** get MOBILE id when bind to mobile device */
	private static final String GET_DTV_MOBILE_ID = "getMobileID";
	/** get DIGITIAL id when bind to mobile device */
	private static final String GET_DTV_DIGITAL_ID = "getDigitalID";
	/** get USER id when bind to mobile device */
	private static final String GET_DTV_USER_ID = "getUserID";
	/** get PASSPORT id when bind to mobile device */
	private static final String GET_DTV_PASSPORT = "getPassport";
	/** permission a receiver of the bind broadcast and a sender to {@link #msgr} must hold */
	private static final String DLNA_SERVER_PERMISSION = "com.android.dlna_server.permission.DLNA_SERVER";
	/**
	 * add for dtv end./////////////////////////////////////////////////////////
	 */

	/***************************** broadcast msg start ******************************/
	/**
	 * Broadcast ACTION use to restart the Dlna renderer server with its name
	 * when the network is available
	 */
	public static final String SETNEWNAMEDMRSERVICECMD = "com.android.dlna_server.services.SETNEWNAME";
	/**
	 * Broadcast ACTION use to pause a media play progress 
	 * <p> 
	 * {@link #delaySendPauseCmd()} would post message SENDPAUSECMD (as a cmd) and 
	 * {@link #pausePlaying()} would broadcast the ACTION 
	 * 
	 */
	public static final String RENDERER_MEDIA_CMD_PAUSE = "com.android.dlna_server.services.RENDERER_MEDIA_CMD_PAUSE";
	/**
	 * Broadcast ACTION use to stop a media play progress 
	 * <p> 
	 * {@link #delaySendStopCmd()} would post message SENDSTOPCMD (as a cmd) and 
	 * {@link #stopPlaying()} would broadcast the ACTION 
	 * 
	 */
	public static final String RENDERER_MEDIA_CMD_STOP = "com.android.dlna_server.services.RENDERER_MEDIA_CMD_STOP";
	/**
	 * Broadcast ACTION use to restart a media play progress  when pause
	 * <p>
	 * and {@link #fromePauseToPlaying()} is invoke in {@link DelayHandler#handleMessage(Message)} 
	 * <p> 
	 * {@link #delaySendPauseToPlayCmd()} would post message SENDPAUSETOPLAYCMD (as a cmd) and 
	 * <p>
	 * {@link DelayHandler#handleMessage(Message)} would be inovke.
	 * 
	 */
	public static final String RENDERER_MEDIA_CMD_PLAY = "com.android.dlna_server.services.RENDERER_MEDIA_CMD_PLAY";
	/**
	 * Broadcast ACTION use to seek to a position in a media play progress 
	 * <p>
	 * and {@link #setPlayingSeek(int)} is invoke in {@link DelayHandler#handleMessage(Message)}
	 *  <p>
	 * {@link #seek(String, int)} would post message SENDSEEKCMD (as a cmd) and {@link DelayHandler#handleMessage(Message)} would be inovke.
	 * 
	 */
	public static final String RENDERER_MEDIA_CMD_SEEKPS = "com.android.dlna_server.services.RENDERER_MEDIA_CMD_SEEKPS";
	/**
	 * Broadcast ACTION use to set a volume in a media play progress
	 * 
	 */
	public static final String RENDERER_MEDIA_CMD_SET_VOLUME = "com.android.dlna_server.services.RENDERER_MEDIA_CMD_SET_VOLUME";
	/**
	 * Broadcast param name of the seek position,
	 * put by {@link #setPlayingSeek(int)}
	 * @see #RENDERER_MEDIA_CMD_SEEKPS
	 */
	public static final String GET_PARAM_CMD_SEEKPS = "get_param_cmd_seekps";
	/**
	 * Broadcast param name for renderer server stop/start
	 */
	public static final String RENDERER_SERVER_STOPSTARTPARAM = "rendererserverstopstartparam";
	/**
	 * Broadcast param name of the volume
	 * @see #RENDERER_MEDIA_CMD_SET_VOLUME
	 */
	public static final String GET_PARAM_CMD_SET_VOLUME = "get_param_cmd_set_volume";
	/***************************** broadcast msg end ******************************/

	/****************************** Play Media Info start ****************************************/
	/**
	 * album of the media
	 * <p>
	 * use {@link Intent#putExtra(String, String)} method to put this param to the intent
	 * which starts com.android.skmusicplayer.activitys.ExternAudioPlayRequest
	 * 
	 */
	public static final String GET_METADATA_MEDIAINFO_ALBUM = "get_metadata_mediainfo_album";
	/**
	 * album icon uri of the media
	 * <p>
	 * use {@link Intent#putExtra(String, String)} method to put this param to the intent
	 * which starts com.android.skmusicplayer.activitys.ExternAudioPlayRequest
	 * 
	 */
	public static final String GET_METADATA_MEDIAINFO_ALBUM_URI = "get_metadata_mediainfo_album_uri";
	/**
	 * artist of the media
	 * <p>
	 * use {@link Intent#putExtra(String, String)} method to put this param to the intent
	 * which starts com.android.skmusicplayer.activitys.ExternAudioPlayRequest
	 * 
	 */
	public static final String GET_METADATA_MEDIAINFO_ARTIST = "get_metadata_mediainfo_artist";
	/**
	 * title of the media
	 * <p>
	 * use {@link Intent#putExtra(String, String)} method to put this param to the intent
	 * which starts com.android.skmusicplayer.activitys.ExternAudioPlayRequest
	 * 
	 */
	public static final String GET_METADATA_MEDIAINFO_TITLE = "get_metadata_mediainfo_title";
	/****************************** Play Media Info end ****************************************/
	/**
	 * the declariation of DelayHandler
	 * @see #DELAYTIME
	 * @see DelayHandler#handleMessage(Message)
	 */
	private DelayHandler mHandler = null;

	/**
	 * the IBinder use in onBind to return value by invoke
	 * 
	 * @see #onBind(Intent)
	 * */
	private IBinder mBinder = null;
	/**
	 * set and store in {@link #onCreate()}
	 * */
	private Context mc = null;

	/**
	 * stroe the callBackFromJni object to deinit when onDestory called....
	 * */
	private DmrCallBackFromJni mDmrCallBackFromJni = null;

	/**
	 * store a objectvalue to check dlna render serverhad running
	 * */
	private boolean isRendererServerHasStarted = false;

	/**
	 * store current media info set in {@link #setAVTransportURI(String, String)}
	 * 
	 * @see DlnaData.DlnaMediaInfo
	 * @see #setAVTransportURI(String, String)
	 * @see #setPlayingMediaUri(DlnaData.DlnaMediaInfo, String)
	 */
	private DlnaData.DlnaMediaInfo mediacurrentinfo = null;
	/**
	 * true when a new media uri is set and not yet started to play
	 * @see #mediacurrentinfo
	 */
	private boolean mediaurichaged = false;
	/**
	 * store urimediatype when play
	 * @see #mediacurrentinfo
	 * @see #setPlayingMediaUri(DlnaData.DlnaMediaInfo, String)
	 */
	private String urimediatype = "";
	
	
	private String dlnahead = "FROMDLNARENDERER";
	private String headsplit = "/";
	/** callback of services( if needed ) */
	private RemoteCallbackList<IDmrComCallback> mDmrComCallbacks;
	/** callback of services's extend( if needed ) */
	private RemoteCallbackList<IDmrExtendCallback> mDmrExtendCallbacks;

	@Override
	public IBinder onBind(Intent arg0) {
		if (DEBUG)D.v(TAG, " onBind");
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		if (DEBUG)D.v(TAG, "onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (DEBUG)D.v(TAG, "onUnbind");
		return super.onUnbind(intent);
	}

	/**
	 * start the DMR server with the saved server name and a new uuid
	 * if it is not running. */
	private synchronized void starteDMRServer() {
		if (false == isRendererServerHasStarted) {
			D.v(TAG, "to start dmr");
			String uuid = DlnaData.creatNewUUID_12Bit(this);
			serverActivity.initRenderer(DlnaData.loadDLNAServerName(this), uuid);
			isRendererServerHasStarted = true;
		} else {
			D.v(TAG, "dmr had start");
		}
	}

	/**
	 * stop the DMR server if it is running. */
	private synchronized void stopDMRServer() {
		if (true == isRendererServerHasStarted) {
			D.v(TAG, "dmr server stop");
			serverActivity.stoprenderer();
			isRendererServerHasStarted = false;
		}
	}

	@Override
	public void onCreate() {
		D.v(TAG, "onCreate");
		mBinder = new ServiceStub(this);
		//get ref of callback
		mDmrComCallbacks = new RemoteCallbackList<IDmrComCallback>();
		mDmrExtendCallbacks = new RemoteCallbackList<IDmrExtendCallback>();
		//try load dlna libs
		DlnaServiceLoaderLib.tryLoaderLib();
		//set context of the event listener
		DlnaEventListen.setContext(this);

		mc = this;

		mHandler = new DelayHandler(this);
		
		registerReceiver(
				msgr,
				new IntentFilter(Renderertocontrolpointer.SHAREACTIONNAMEBYRLISTEN), DLNA_SERVER_PERMISSION, null);
		registerReceiver(msgr, new IntentFilter(
				Renderertocontrolpointer.SHAREACTIONNAME), DLNA_SERVER_PERMISSION, null);
		registerReceiver(msgr, new IntentFilter(SETNEWNAMEDMRSERVICECMD), DLNA_SERVER_PERMISSION, null);
		registerReceiver(msgr, new IntentFilter(Renderertocontrolpointer.START_SERVICE_ACTION), DLNA_SERVER_PERMISSION, null);
		registerReceiver(msgr, new IntentFilter(Renderertocontrolpointer.STOP_SERVICE_ACTION), DLNA_SERVER_PERMISSION, null);

		DlnaEventListen.setOnRendererCMDProcessListen(this);
		if (null == mDmrCallBackFromJni) {
			D.v(TAG, "new DmrCallBackFromJni");
			mDmrCallBackFromJni = new DmrCallBackFromJni(
					new DmrActionEventFactory(),
					new ActionEventProcessEngine(this));
			mDmrCallBackFromJni.init();
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (DEBUG) D.v(TAG, "dmr onDestroy");
		mDmrCallBackFromJni.deinit();
		stopDMRServer();
		DlnaEventListen.releaseContext();
		unregisterReceiver(msgr);
		super.onDestroy();
	}

	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		D.v(TAG, "dmr onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	/***********************************************************/
	
	
	/**
	 * a delayhandler use to process all cmd.
	 */
	private class DelayHandler extends Handler {
		DlnaDmrService dlnaDmrService;
		WeakReference<DlnaDmrService> mDlnaDmrService;

		public DelayHandler(DlnaDmrService dlnaDmrService) {
			this.mDlnaDmrService = new WeakReference<DlnaDmrService>(
					dlnaDmrService);
		}

		@Override
		public void handleMessage(Message msg) {
			dlnaDmrService = mDlnaDmrService.get();
			switch (msg.what) {
			case STARTMUSICPLAY:
				D.v(TAG, "handler STARTMUSICPLAY");
				dlnaDmrService.startMusicPlay();
				break;
			case STARTPICPLAY:
				D.v(TAG, "handler STARTPICPLAY");
				dlnaDmrService.startPicturePlay();
				break;
			case STARTVIDOPLAY:
				D.v(TAG, "handler STARTVIDOPLAY");
				dlnaDmrService.startVideoPlay();
				break;
			case SENDPAUSECMD:
				D.v(TAG, "handler SENDPAUSECMD");
				dlnaDmrService.pausePlaying();
				break;
			case SENDSTOPCMD:
				D.v(TAG, "handler SENDSTOPCMD");
				dlnaDmrService.stopPlaying();
				break;
			case SENDPAUSETOPLAYCMD:
				D.v(TAG, "handler SENDSTOPCMD");
				dlnaDmrService.fromePauseToPlaying();
				break;
			case SENDSEEKCMD:
				D.v(TAG, "handler SENDSEEKCMD");
				int seekps = msg.arg1;
				dlnaDmrService.setPlayingSeek(seekps);
				break;

			default:
				break;
			}
		}
	}

	/***********************************************************/
	
	private void startPlayingMedia() {
		D.v(TAG, "startPlayingMedia");
		if ((null != mediacurrentinfo) && (null != mediacurrentinfo.uri)) {
			if (urimediatype.equals("object.item.videoItem")) {
				// schedule videoplay cmd
				delayStartVidoPlay();
			} else if (urimediatype.equals("object.item.audioItem.musicTrack")) {
				// schedule music play cmd
				delayStartMusicPlay();
			} else if (urimediatype.equals("object.item.imageItem.photo")) {
				// schedule photo play cmd
				delayStartPicturePlay();
			} else {
				if (DEBUG) D.e(TAG, "urimediatype ERR : " + urimediatype );
			}
			mediaurichaged = false;
		} else {
			
			if(null == mediacurrentinfo){
				if(DEBUG)D.v(TAG, "null == mediacurrentinfo");
			}
			
			if(null == mediacurrentinfo.uri){
				if(DEBUG)D.v(TAG, "null == mediacurrentinfo.uri");
			}
			if(DEBUG)D.v(TAG, "(null==mediacurrentinfo)||(null == mediacurrentinfo.uri)");
		}
	}

	private void setPlayingMediaUri(DlnaData.DlnaMediaInfo mediainfo, String mediatype) {
		checkShuldSentStopMsg(mediatype);
		urimediatype = mediatype;
		mediacurrentinfo = mediainfo;
		mediaurichaged = true;
	}

	private void delayStartMusicPlay() {
		if (DEBUG) D.v(TAG, "delay start music play");
		clearMsgToPlay();
		mHandler.sendMessageDelayed(mHandler.obtainMessage(STARTMUSICPLAY),
				DELAYTIME);
	}

	private void delayStartPicturePlay() {
		if (DEBUG) D.v(TAG, "delayStartPicturePlay ");
		clearMsgToPlay();
		mHandler.sendMessageDelayed(mHandler.obtainMessage(STARTPICPLAY),
				DELAYTIME);
	}

	private void delayStartVidoPlay() {
		if (DEBUG) D.v(TAG, "delayStartVidoPlay");
		clearMsgToPlay();
		mHandler.sendMessageDelayed(mHandler.obtainMessage(STARTVIDOPLAY),
				DELAYTIME);
	}

	private void delaySendStopCmd() {
		if (DEBUG) D.v(TAG, "delayStop");
		clearMsgToPlay();
		mHandler.sendMessageDelayed(mHandler.obtainMessage(SENDSTOPCMD),
				DELAYTIME);
	}

	private void clearMsgToPlay() {
		clearDelayMsg(SENDSTOPCMD);
		clearDelayMsg(STARTMUSICPLAY);
		clearDelayMsg(STARTPICPLAY);
		clearDelayMsg(STARTVIDOPLAY);
	}

	private void clearDelayMsg(final int num) {
		mHandler.removeMessages(num);
	}

	private void checkShuldSentStopMsg(String mediatypecome) {
		if (false == mediatypecome.equals(urimediatype)) {
			if (mHandler.hasMessages(SENDSTOPCMD)) {
				stopPlaying();
				if (DEBUG) D.v(TAG, "checkShuldSentStopMsg sent stop");
			}
			clearMsgToPlay();
		}
	}

	private void startMusicPlay() {
		try {
			Intent startplayintent = new Intent(Intent.ACTION_VIEW);
			startplayintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startplayintent.setClassName(
                    "com.android.skmusicplayer",
                     "com.android.skmusicplayer.activitys.ExternAudioPlayRequest");
			startplayintent.setDataAndType(
	                Uri.parse(dlnahead + headsplit + mediacurrentinfo.uri),
	                "audio/*");
			startplayintent.putExtra(GET_METADATA_MEDIAINFO_ALBUM,
					mediacurrentinfo.album);
			startplayintent.putExtra(GET_METADATA_MEDIAINFO_ALBUM_URI,
					mediacurrentinfo.albumiconuri);
			startplayintent.putExtra(GET_METADATA_MEDIAINFO_ARTIST,
					mediacurrentinfo.artist);
			startplayintent.putExtra(GET_METADATA_MEDIAINFO_TITLE,
					mediacurrentinfo.title);
			startActivity(startplayintent);
			if (DEBUG) D.v(TAG, "startMusicPlay SUC");
		} catch (Exception e) {
			Log.v(TAG , "startMusicPlay ERR :" + e.getMessage());
		}
	}

	private void startPicturePlay() {

		try {
		    Intent startplayintent = new Intent();
		    startplayintent.setAction ("com.skandroid.media.action.VIEW");
		    startplayintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startplayintent.setDataAndType(Uri.parse(mediacurrentinfo.uri), "image/*");
			startActivity(startplayintent);
		} catch (Exception e) {
			Log.v(TAG, "startMusicPlay ERR :" + e.getMessage());
		}
	}

	private void startVideoPlay() {
		DlnaCfg.startVideoPlay(mc, mediacurrentinfo.uri);
	}

	private void pausePlaying() {
		Intent stopmadia = new Intent(RENDERER_MEDIA_CMD_PAUSE);
		sendBroadcast(stopmadia);
	}

	private void stopPlaying() {
		if (DEBUG) D.v(TAG, "cmd stop stopPlaying");
		Intent stopmadia = new Intent(RENDERER_MEDIA_CMD_STOP);
		sendBroadcast(stopmadia);
	}

	private void fromePauseToPlaying() {
		if (DEBUG) D.v(TAG, "fromePauseToPlaying");
		Intent stopmadia = new Intent(RENDERER_MEDIA_CMD_PLAY);
		sendBroadcast(stopmadia);
	}

	private void delaySendPauseCmd() {
		if (DEBUG) D.v(TAG, "delaySendPauseCmd");
		mHandler.removeMessages(SENDPAUSETOPLAYCMD);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(SENDPAUSECMD),
				DELAYTIME);
	}

	private void delaySendPauseToPlayCmd() {
		if (DEBUG) D.v(TAG, "delaySendPauseToPlayCmd");
		mHandler.removeMessages(SENDPAUSECMD);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(SENDPAUSETOPLAYCMD),
				DELAYTIME);
	}

	private void setPlayingSeek(int seekps) {
		Intent seeki = new Intent(RENDERER_MEDIA_CMD_SEEKPS);
		seeki.putExtra(GET_PARAM_CMD_SEEKPS, seekps);
		sendBroadcast(seeki);
	}

	@Override
	public void OnRendererCMDCome(int what, String msg, String phoneIP) {
		synchronized (this) {
			switch (what) {
			case 268: // bind DTV
			/***************************** dtv bind start ******************************/
					String splitstring ="\n\r";
					String[] passportblock = msg.split(splitstring);
					if(passportblock.length != 4){//must include the 4 param
						Log.v(TAG, "bind msg length error!");
						return;
					}
						
					String strMID = passportblock[0];
					String strDID = passportblock[1];
					String strUserID = passportblock[2];
					String strPassport = passportblock[3];
                    if (DEBUG) {
                        Log.v(TAG, "bind DTV mobildID:" + strMID + "digitalID:" + strDID
                                + "userID:" + strUserID);
                    }
					OnDTVBind(strMID, strDID, strUserID, strPassport);
			/***************************** dtv bind end ******************************/
			break;
			default:
				break;
			}
		}
	}

	@Override
	public RemoteCallbackList<IDmrComCallback> getComCallBacks() {
		return mDmrComCallbacks;
	}

	private void registerDmrComCallback(IDmrComCallback cb) {
		if (cb != null)
			mDmrComCallbacks.register(cb);
	};

	private void unregisterDmrComCallback(IDmrComCallback cb) {
		if (cb != null)
			mDmrComCallbacks.unregister(cb);
	};

	/***** dtv add start********************************************************/
	private void OnDTVBind(String mID, String dID, String userID,
			String passport) {
		Log.v(TAG, "OnDTVBind sendBroadcast");
		Intent bindintent = new Intent(RENDERER_MEDIA_CMD_BIND_DTV);
		bindintent.putExtra(GET_DTV_MOBILE_ID, mID);
		bindintent.putExtra(GET_DTV_DIGITAL_ID, dID);
		bindintent.putExtra(GET_DTV_USER_ID, userID);
		bindintent.putExtra(GET_DTV_PASSPORT, passport);
		sendBroadcast(bindintent, DLNA_SERVER_PERMISSION);
	}

	/***** dtv add end********************************************************/
	@Override
	public RemoteCallbackList<IDmrExtendCallback> getExtendCallBacks() {
		return mDmrExtendCallbacks;
	}

	private void registerDmrExtendCallback(IDmrExtendCallback cb) {
		if (cb != null)
			mDmrExtendCallbacks.register(cb);
	};

	private void unregisterDmrExtendCallback(IDmrExtendCallback cb) {
		if (cb != null)
			mDmrExtendCallbacks.unregister(cb);
	};

	/**
	 * forwards renderer state to the control point, restarts the DMR server
	 * on rename and starts/stops the DMR server on request
	 */
	private class Renderertocontrolpointer extends BroadcastReceiver {
		static final String SHAREACTIONNAME = "com.android.dlna.renderer.tocontrolpointer.cmd";
		static final String SHAREACTIONNAMEBYRLISTEN = "com.android.dlna.renderer.cmd";
		static final String START_SERVICE_ACTION = "com.skydigital.dlna.START_SERVICE";
		static final String STOP_SERVICE_ACTION = "com.skydigital.dlna.STOP_SERVICE";
		static final String SHAREINTENTTOCONTROLPOINTERNAME = "get_dlna_renderer_tocontrolpointer.cmd";
		static final String GET_PARAM_MEDIA_DURATION = "get_param_media_duration";
		static final String GET_PARAM_MEDIA_POSITION = "get_param_media_position";
		static final String GET_PARAM_MEDIA_PLAYINGSTATE = "get_param_media_playingstate";
		static final String GET_PARAM_MEDIA_VOLUME = "get_param_media_volume";
		static final String GET_PARAM_CHANNEL_GROUP_ID = "get_param_channel_group_id";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (SHAREACTIONNAME.equals(action)) {
				// need notice Dlna RendererServer.
				int cmdreason = intent.getIntExtra(
						SHAREINTENTTOCONTROLPOINTERNAME, 0);
				String outdata;
				switch (cmdreason) {
				case 256: // media duration
					outdata = intent.getStringExtra(GET_PARAM_MEDIA_DURATION);
					serverActivity
							.setCmdToControlPointByRendererCall(
									256,
									outdata, null);
					break;
				case 257: // media position
					outdata = intent.getStringExtra(GET_PARAM_MEDIA_POSITION);
					serverActivity
							.setCmdToControlPointByRendererCall(
									257,
									outdata, null);
					break;
				case 258: // playing state
					outdata = intent
							.getStringExtra(GET_PARAM_MEDIA_PLAYINGSTATE);
					serverActivity
							.setCmdToControlPointByRendererCall(
									258,
									outdata, null);
					break;
				case 259: // volume
					outdata = intent.getStringExtra(GET_PARAM_MEDIA_VOLUME);
					serverActivity
							.setCmdToControlPointByRendererCall(
									259,
									outdata, null);
					break;
				case 260: // mute state
					String mutestate = intent.getStringExtra(GET_PARAM_MEDIA_VOLUME);
					serverActivity
							.setCmdToControlPointByRendererCall(
									260,
									mutestate, null);
					break;
				case 262: // channel group id
					outdata = intent
							.getStringExtra(GET_PARAM_CHANNEL_GROUP_ID);
					serverActivity
							.setCmdToControlPointByRendererCall(
									262,
									outdata, null);
					break;
				default:
					break;
				}
			} else if (SETNEWNAMEDMRSERVICECMD.equals(action)) {
				boolean netstate = DlnaTools.getNetState(context);
				if (netstate) {
					stopDMRServer();
					new Thread(new Runnable() {

						@Override
						public void run() {
							starteDMRServer();
						}
					}).start();
				}

			} else if(START_SERVICE_ACTION.equals(action)){
				if (DEBUG) D.v(TAG, "DlnaDmrService START_SERVICE_ACTION netstate == " );
				starteDMRServer();
			} else if(STOP_SERVICE_ACTION.equals(intent.getAction())){
				if (DEBUG) D.v(TAG, "DlnaDmrService STOP_SERVICE_ACTION netstate == " );
				stopDMRServer();
			} 
		}
	}

	/**
	 * register a newReceiver in {@link #onCreate()} to receive 
	 * <p>
	 * {@link Renderertocontrolpointer#SHAREACTIONNAME}
	 * <p>
	 * {@link Renderertocontrolpointer#SHAREACTIONNAMEBYRLISTEN}
	 * <p>
	 * {@link #SETNEWNAMEDMRSERVICECMD}
	 * <p>
	 * {@link Renderertocontrolpointer#START_SERVICE_ACTION} start action
	 * <p>
	 * {@link Renderertocontrolpointer#STOP_SERVICE_ACTION} stop action
	 */
	private Renderertocontrolpointer msgr = new Renderertocontrolpointer();

	/**
	 * Inner class that implements the IDmrService interface
	 */
	class ServiceStub extends IDmrService.Stub {

		WeakReference<DlnaDmrService> mService;

		ServiceStub(DlnaDmrService service) {
			mService = new WeakReference<DlnaDmrService>(service);
		}

		public void registerDmrComCallback(IDmrComCallback cb)
				throws RemoteException {
			mService.get().registerDmrComCallback(cb);
		}

		public void unregisterDmrComCallback(IDmrComCallback cb)
				throws RemoteException {
			mService.get().unregisterDmrComCallback(cb);
		}

		public void startDmr() throws RemoteException {
			mService.get().starteDMRServer();
		}

		public void stopDmr() throws RemoteException {
			mService.get().stopDMRServer();
		}

		public void registerDmrExtendCallback(IDmrExtendCallback cb)
				throws RemoteException {
			mService.get().registerDmrExtendCallback(cb);
		}

		public void unregisterDmrExtendCallback(IDmrExtendCallback cb)
				throws RemoteException {
			mService.get().unregisterDmrExtendCallback(cb);
		}
	};

	/**
	 * send pause cmd when pause action receive
	 * <p>
	 * use {@link #delaySendPauseCmd()}
	 */
	@Override
	public void pause() {
		if (DEBUG) D.v(TAG, "pasue");
		delaySendPauseCmd();
	}

	/**
	 * start play when play action receive
	 * <p>
	 * use {@link #startPlayingMedia()} if a new media uri was set by
	 * {@link #setAVTransportURI(String, String)}
	 * <p>
	 * use {@link #delaySendPauseToPlayCmd()} otherwise
	 * 
	 */
	@Override
	public void play(String speed) {
		if (DEBUG) D.v(TAG, "play speed :" + speed);
		if ((null != mediacurrentinfo) && (null != mediacurrentinfo.uri)) {
			if (mediaurichaged) {
				startPlayingMedia();
			} else {
				delaySendPauseToPlayCmd();
			}
		} else {
			if(DEBUG)D.v(TAG, "(null != mediacurrentinfo)&&(null != mediacurrentinfo.uri)");
		}
	}

	@Override
	public void seek(String seekMode, int position) {
		if (DEBUG) {
			D.v(TAG, "seekMode :" + seekMode);
			D.v(TAG, "position :" + position);
		}
		mHandler.removeMessages(SENDSEEKCMD);

		Message msg = new Message();
		msg.what = SENDSEEKCMD;
		msg.arg1 = position;

		mHandler.sendMessageDelayed(msg, DELAYTIME);
	}

	/**
	 * send stop cmd when stop action receive
	 * <p>
	 * use {@link #delaySendStopCmd()}
	 */
	@Override
	public void stop() {
		delaySendStopCmd();
	}

	@Override
	public void setAVTransportURI(String currentURI, String metaData) {
		if (DEBUG) D.v(TAG, "setAVTransportURI currentURI:" + currentURI);
		if (DEBUG) D.v(TAG, "setAVTransportURI metaData:" + metaData);
		DlnaData.DlnaMediaInfo mediainfo = null;
		final String name = currentURI;
		final String metadata = metaData;
		if (null != metadata) {
			try {
				mediainfo = DlnaData.getDlnaMediaInfoFromMetaData(metadata);
				mediainfo.uri = name;

				if (null == mediainfo.uri) {
                    if (DEBUG) D.v(TAG, "NULL == mediainfo.uri");
				}if (null != mediainfo.objectclass) {
					if (mediainfo.objectclass.equals("object.item.videoItem")
							|| (mediainfo.objectclass
									.equals("object.item.videoItem.movie"))) {
						if (DEBUG) D.v(TAG, "PLAY VIDEOID: " + mediainfo.uri);
						setPlayingMediaUri(mediainfo,
								"object.item.videoItem");
					} else if (mediainfo.objectclass
							.equals("object.item.imageItem.photo")
							|| (mediainfo.objectclass
									.equals("object.item.imageItem"))) {
						if (DEBUG) D.v(TAG, "PLAY PHOTOID: " + mediainfo.uri);
						setPlayingMediaUri(mediainfo,
								"object.item.imageItem.photo");
					} else if (mediainfo.objectclass
							.equals("object.item.audioItem.musicTrack")) {
						if (DEBUG) D.v(TAG, "PLAY MUSICID: " + mediainfo.uri);
						setPlayingMediaUri(mediainfo,
								"object.item.audioItem.musicTrack");
					} else {
						if (DEBUG) D.e(TAG, "Do not known to play what !");
					}
				} else {
					if (DEBUG) D.v(TAG, "null == mediainfo.objectclass");
				}
			} catch (Exception e) {
			    if (DEBUG) D.v(TAG, "Exception :" + e.getMessage());
				setPlayingMediaUri(mediainfo, "object.item.videoItem");
			}

		}else{
            if (DEBUG) D.v(TAG, "null == metadata");

		}
		

	}

	@Override
	public void previous() {
		if (DEBUG)D.e(TAG, "not implement !! previous action");
	}

	@Override
	public void next() {
		if (DEBUG)D.e(TAG, "not implement !! next action");
	}

	@Override
	public void setPlayMode(String newPlayMode) {
		if (DEBUG)D.e(TAG, "not implement !! setPlayMode :" + newPlayMode);
	}
	
}
