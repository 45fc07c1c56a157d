/*
 * Forwards DLNA controller requests from the client side to a bound remote service through the
 * IDlnaDmcService AIDL interface. getInstance creates one shared instance on first use and names
 * the service class to bind. The overridden connect and disconnect callbacks set and clear the
 * binder proxy. While no proxy is held, each forwarding method does nothing or returns null, so
 * calls made before the connection arrives or after it drops are silently lost. Remote failures
 * are caught and printed or logged rather than rethrown. Several public methods first turn a
 * boolean or a millisecond value into the string command the service expects.
 */
package com.android.dlna.server.services.dmc;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.dlna.server.misc.DlnaTools;
import com.android.dlna.server.services.AbstractDlnaServiceInterface;

public class DlnaDmcServiceInterface extends AbstractDlnaServiceInterface {
	
	private static final boolean DEBUG = false;
	private static final String TAG = "dlna";
	
	/**
	 * Shared instance; getInstance sets the service class only when it creates this object, so
	 * later calls reuse the same configured object.
	 */
	private static DlnaDmcServiceInterface instant = null;
	/**
	 * Proxy to the remote service; null means not connected, and every forwarding method checks it
	 * before calling.
	 */
	private IDlnaDmcService dmcService = null;

	public static DlnaDmcServiceInterface getInstance() {
		if (instant == null) {
			instant = new DlnaDmcServiceInterface();
			instant.setServerClass(DlnaDmcService.class);
		} 
		return instant;
	}
	
	@Override
	protected void onAServiceConnected(IBinder service) {
		// If a second connection callback arrives while a proxy is still held, the first proxy is
		// kept; only onAServiceDisconnected resets it.
		if (dmcService == null) {
			dmcService = IDlnaDmcService.Stub.asInterface(service);
		}
	}
	
	@Override
	protected void onAServiceDisconnected() {
		dmcService = null;
	}

	

	public void tryGetPositionInfo() {
		if (dmcService != null) {
			try {
				dmcService.tryGetPositionInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void tryGetMediaInfo() {
		if (dmcService != null) {
			try {
				dmcService.tryGetMediaInfo();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void tryGetMediaVolume() {
		if (dmcService != null) {
			try {
				dmcService.tryGetVolume();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	

	public void setMediaVolume(int v) {
		if (dmcService != null) {
			try {
				dmcService.setMediaVolume(v);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setCmdToCtlPlayState(String currentState) {
		if (dmcService != null) {
			try {
				dmcService.setCmdToCtlPlayState(currentState);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void setCmdToCtlMuteState(boolean currentState) {
		// The service takes the mute request as the string "MUTE" or "UNMUTE" rather than as a
		// boolean.
		if (currentState) {
			setCmdToCtlMuteState("MUTE");
		} else {
			setCmdToCtlMuteState("UNMUTE");
		}

	}
	
	private void setCmdToCtlMuteState(String currentMuteState) {
		if (dmcService != null) {
			try {
				dmcService.setCmdToCtlMuteState(currentMuteState);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setCmdToCtlSetSeekTime(int currentPlayPositon) {
		// The millisecond position is converted to the string time form the service takes before
		// it is forwarded; the conversion runs even when no service is connected.
		String timeFormat = DlnaTools.formatTimeFromMSInt(currentPlayPositon);
		setCmdToCtlSetSeekTime(timeFormat);
	}
	
	private void setCmdToCtlSetSeekTime(String currentTime) {
		if (dmcService != null) {
			try {
				dmcService.setCmdToCtlSetSeekTime(currentTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getAllDMRUUIDAndNameStrings() {
		if (dmcService != null) {
			try {
				return dmcService.getAllDMRUUIDAndNameStrings();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Null here means either that there is no connection or that the remote call failed;
		// callers cannot tell which.
		return null;
	}
		
	public String setDMRAVTransportURI(String videoUrl, String videoName) {
		if (dmcService != null) {
			try {
				return dmcService.setDMRAVTransportURI(videoUrl, videoName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void setCurrentPlayRenderer(String clingUuid) {
		if (dmcService != null) {
			try {
				dmcService.setCurrentPlayRenderer(clingUuid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getDMRIpByUUID(String clingUuid) {
		if (dmcService != null) {
			try {
				return dmcService.getDMRIpByUUID(clingUuid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void startMediaContolerResearch() {
		if (dmcService != null) {
			try {
				dmcService.startMediaContolerResearch();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void startMediaControler() {
		if (dmcService != null) {
			try {
				dmcService.startMediaControler();
			} catch (RemoteException e) {
				// Unlike the other methods, start and stop failures go to the verbose log under
				// the "dlna" tag with the exception message.
				Log.v(TAG, "startMediaControler fail! " + e.getMessage());
			}
		}
	}
	
	public void stopMediaControler() {
		if (dmcService != null) {
			try {
				dmcService.stopMediaControler();
			} catch (RemoteException e) {
				Log.v(TAG, "stopMediaControler fail! " + e.getMessage());
			}
		}
	}

	public void setDmrPair(String pin, String name, int channel, boolean isNewPair) {
		// The pair mode reaches the service as "NEWPAIR" or "OLDPAIR".
		if (isNewPair) {
			setDmrPair(pin, name, channel, "NEWPAIR");
		} else{
			setDmrPair(pin, name, channel, "OLDPAIR");
		}
	}
	
	private void setDmrPair(String pin, String name, int channel, String pairCommand) {
		if (dmcService != null) {
			try {
				dmcService.setDmrPair(pin, name, channel, pairCommand);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void changeTvPlayById(int newProgramId) {
		if (dmcService != null) {
			try {
				dmcService.changeTvPlayById(newProgramId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void bindDTVDevice(String tmDevId, String realDevId, String userId, String userPw) {
		if (dmcService != null) {
			try {
				dmcService.bindDTVDevice(tmDevId, realDevId, userId, userPw);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void tryGetChannelGroupID() {
		if (dmcService != null) {
			try {
				dmcService.tryGetChannelGroupID();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Booking and recording share one remote call; only the "book" or "record" command string
	 * differs.
	 */
	public ActionMessage bookEvent(String groupId, String channelIdString,
			boolean isLive, String programNameString, String startTimeMs,
			String endTimeMs) {
		return bookOrRecordEvent(groupId, channelIdString, "book", isLive,
				programNameString, startTimeMs, endTimeMs);
	}
	public ActionMessage recordEvent(String groupId, String channelIdString,
			boolean isLive, String programNameString, String startTimeMs,
			String endTimeMs) {
		return bookOrRecordEvent(groupId, channelIdString, "record", isLive,
				programNameString, startTimeMs, endTimeMs);
	}
	private ActionMessage bookOrRecordEvent(String groupId,
			String channelIdString, String bookOrRecord, boolean isLive,
			String programNameString, String startTimeMs, String endTimeMs) {
		// Starts as null, so both a missing connection and a RemoteException return null instead
		// of an ActionMessage.
		ActionMessage msg = null;
		if (dmcService != null) {
			try {
				msg = dmcService.bookOrRecordEvent(groupId, channelIdString,
						bookOrRecord, isLive, programNameString, startTimeMs,
						endTimeMs);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return msg;
	}
	
}
