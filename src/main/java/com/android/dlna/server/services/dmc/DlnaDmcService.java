package com.android.dlna.server.services.dmc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.dlna.server.misc.DlnaTools;
import com.android.dlna.server.serverActivity;
import com.android.dlna.server.services.DlnaServiceLoaderLib;

import java.lang.ref.WeakReference;

/**
 * The DLNA control point (DMC): finds the renderers on the network and sends them the requests of
 * the app, through the native library. Results come back through DlnaEventListen.
 */
public class DlnaDmcService extends Service {

	private static final Byte[] LOCK_CP = new Byte[0];
	private boolean isstarted = false;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		DlnaServiceLoaderLib.tryLoaderLib();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		stopMediaControler();
		super.onDestroy();
	}

	/**
	 * Starts the control point once, and only while a network is up.
	 */
	private void startMediaControler() {
		if (!DlnaTools.isNetWork(this))
			return;
		synchronized (LOCK_CP) {
			if (isstarted == false) {
				isstarted = true;
				serverActivity.initMediaControler();
			}
		}
	}

	private void stopMediaControler() {
		synchronized (LOCK_CP) {
			if (isstarted == true) {
				isstarted = false;
				serverActivity.stopMediaControler();
			}
		}
	}

	private final IBinder mBinder = new ServiceStub(this);

	static class ServiceStub extends IDlnaDmcService.Stub {
		WeakReference<DlnaDmcService> mService;

		ServiceStub(DlnaDmcService service) {
			mService = new WeakReference<DlnaDmcService>(service);
		}

		@Override
		public void tryGetPositionInfo() throws RemoteException {
			serverActivity.tryGetPositionInfo();
		}

		@Override
		public void tryGetMediaInfo() throws RemoteException {
			serverActivity.tryGetMediaInfo();
		}

		@Override
		public void tryGetVolume() throws RemoteException {
			serverActivity.tryGetVolume();
		}

		@Override
		public void setMediaVolume(int volume) throws RemoteException {
			serverActivity.setMediaVolume(volume);
		}

		@Override
		public void setCmdToCtlPlayState(String state) throws RemoteException {
			serverActivity.setCmdToCtlPlayState(state);
		}

		@Override
		public void setCmdToCtlMuteState(String state) throws RemoteException {
			serverActivity.setCmdToCtlMuteState(state);
		}

		@Override
		public void setCmdToCtlSetSeekTime(String time) throws RemoteException {
			serverActivity.setCmdToCtlSetSeekTime(time);
		}

		@Override
		public String getAllDMRUUIDAndNameStrings() throws RemoteException {
			return serverActivity.getAllDMRUUIDAndNameStrings();
		}

		@Override
		public String setDMRAVTransportURI(String videoUrl, String videoName) throws RemoteException {
			return serverActivity.setDMRAVTransportURI(videoUrl, videoName);
		}

		@Override
		public void setCurrentPlayRenderer(String uuid) throws RemoteException {
			serverActivity.setCurrentPlayRenderer(uuid);
		}

		@Override
		public String getDMRIpByUUID(String uuid) throws RemoteException {
			return serverActivity.getDMRIpByUUID(uuid);
		}

		@Override
		public void startMediaContolerResearch() throws RemoteException {
			serverActivity.startMediaContolerResearch();
		}

		@Override
		public void startMediaControler() throws RemoteException {
			mService.get().startMediaControler();
		}

		@Override
		public void stopMediaControler() throws RemoteException {
			mService.get().stopMediaControler();
		}

		@Override
		public void setDmrPair(String pin, String name, int channel, String pairCommand) throws RemoteException {
			serverActivity.setDmrPair(pin, name, channel, pairCommand);
		}

		@Override
		public void changeTvPlayById(int programId) throws RemoteException {
			serverActivity.changeTvPlayById(programId);
		}

		@Override
		public void bindDTVDevice(String tmDevId, String realDevId, String userId, String userPw) throws RemoteException {
			serverActivity.bindDTVDevice(tmDevId, realDevId, userId, userPw);
		}

		@Override
		public void tryGetChannelGroupID() throws RemoteException {
			serverActivity.tryGetChannelGroupID();
		}

		/**
		 * The library answers "OK" when the box took the booking or recording, or the box's
		 * error text.
		 */
		@Override
		public ActionMessage bookOrRecordEvent(String groupId, String channelId, String bookOrRecord,
				boolean isLive, String programName, String startTimeMs, String endTimeMs) throws RemoteException {
			String result = serverActivity.bookOrRecordEvent(groupId, channelId, bookOrRecord, isLive,
					programName, startTimeMs, endTimeMs);
			return new ActionMessage("OK".equals(result), result);
		}
	}
}
