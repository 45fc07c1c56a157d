/*
 * Keeps a process-wide list of DLNA set-top-box renderers and the box the user picked, and stores
 * that pick as JSON in shared preferences. initialize must run first: it loads the account ids,
 * registers this object for renderer and controller events, merges the stored device into the list
 * and starts a one-second timer whose expiry binds the DMC service. Renderer add and remove events
 * update deviceList and report to the DeviceDiscoverCallback. chooseDeviceItem saves the pick and
 * binds it to the account. getGroupId asks the box for its channel group ID, which comes back
 * through OnMediaControlReqRsltChannelGroupId. deviceDiscover and destroy release the service
 * connection, and deviceDiscover then binds it again.
 */
package com.talritor.tvguide.setting.control.interaction;

import android.content.Context;
import android.util.Log;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.MediaDeviceInfo;
import com.android.dlna.server.RequestResponseMediaInfo;
import com.android.dlna.server.services.AbstractDlnaServiceInterface;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;
import com.google.gson.Gson;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.database.TVGuideDBHelper;
import com.talritor.tvguide.setting.control.dlna.DlnaDmcServiceBinder;
import com.talritor.tvguide.setting.definitionitem.RoomDataXmlParse;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiScreenInteractionHelper implements DlnaEventListen.DlnaMediaRendererConnectListen,
        DlnaEventListen.DlnaMediaControllerListen, TimeOut.TimeOutListen {

    /**
     * Created on the first getInstance call; every caller shares deviceList, chooseDevice and the
     * service token through this one object.
     */
    private static MultiScreenInteractionHelper msiInstance = null;
    public static final String AUTO_SEARCH_ON = "1";
    public static final String AUTO_SEARCH_OFF = "0";
    /**
     * Known renderers. OnMediaRendererAdd replaces an entry with the same uuid instead of adding a
     * second one, and initialize seeds the list with the stored device.
     */
    public List<MediaDeviceInfo> deviceList = new ArrayList<MediaDeviceInfo>();
    /**
     * Set by chooseDeviceItem. When the pick has the stored device's uuid, it holds the stored
     * copy read back from preferences, not the argument.
     */
    public MediaDeviceInfo chooseDevice;
    public boolean firstTime = true;
    List<MediaDeviceInfo> deList;
    
    public Context mContext;
    String device_uid = "";
    /**
     * Cleared by resetDeviceInfo, which also writes "false" under the isExist preference.
     */
    public boolean isExist = false;
 
    String deviceId = "";
    String userId = "";
    String borqsPassport = "";

    /**
     * Set true by OnMediaRendererRemove; nothing in this class sets it back to false.
     */
    public boolean isPowerOff = false;
    public DeviceDiscoverCallback discoverCallback;
    
    /**
     * Timer id and delay in milliseconds for the deferred service bind done in onTimeOut;
     * initialize arms it and destroy cancels it.
     */
    private static final int TIMEOUT_ID_DLNASTART = 1;
    private static final long TIMEOUT_ID_DLNASTART_TIME = 1000;
    TimeOut mTimeOut;
    DlnaDmcServiceBinder dlnaDSBinder;
    DlnaDmcServiceInterface dlnaDSIInstance;
    /**
     * Non-null while bound to the DMC service. The null checks in deviceDiscover and onTimeOut
     * stop a second bind, and destroy resets it to null after unbinding.
     */
    private AbstractDlnaServiceInterface.AServiceToken mAServiceToken = null;
    
    int groupId;
    /**
     * Uuid of the chosen box. chooseDeviceItem sets it, and OnMediaRendererRemove clears it on any
     * removal, not only on the chosen box's removal.
     */
    public static String mCurrUuid="";
    
    /**
     * Created in initialize and only read here, to log its deviceUUId entry in the group-id reply.
     */
    public Map<String, String> map;
    
    private MultiScreenInteractionHelper() {
    }

    /**
     * Creates the object on the first call only. initialize must still run before other use,
     * because mContext, mTimeOut and the service objects start out null.
     */
    public static MultiScreenInteractionHelper getInstance() {
        if (msiInstance == null) {
            msiInstance = new MultiScreenInteractionHelper();
        }
        return msiInstance;
    }
    
    public interface NetWorkErrorCallback {
    	// network error
    	void newWorkErrorCallback();
    }

    public NetWorkErrorCallback netWorkCallback;

    public interface DeviceDiscoverCallback {
    	// Discover device list
        void discoveryDeviceListCallback(List<MediaDeviceInfo> deviceList);
        // disconnect
        void deviceDisconnectCallback();
        // get group id
        void getGroupIdCallback(String groupId);
    }
    
    /**
     * Each call replaces the timer, the binder and map, and arms a fresh one-second timer.
     * onTimeOut then binds only if no token is held yet.
     */
    public synchronized void initialize(Context context, DeviceDiscoverCallback discoverCallback) {
        Log.d("", "j-> MultiScreenInteractionHelper initialize begin");
        device_uid = LocalFileMng.getMsiInfoToSharedPreference(context, "device_uid");
        mContext = context;
        deviceId = Utils.getDeviceId(mContext);
        borqsPassport = UserAccountMng.getPassport(mContext);
        userId = UserAccountMng.getUserInfoValue(mContext, "userid");
        map = new HashMap<String, String>();
        dlnaDSBinder = new DlnaDmcServiceBinder();
        dlnaDSIInstance = DlnaDmcServiceInterface.getInstance();
        mTimeOut = new TimeOut(this);
        mTimeOut.StartTimer(TIMEOUT_ID_DLNASTART, TIMEOUT_ID_DLNASTART_TIME);
        DlnaEventListen.setContext(mContext);
        DlnaEventListen.setOnDlnaMediaControllerListen(this);
        DlnaEventListen.setOnDlnaMediaRendererConnectListen(this);
        this.discoverCallback = discoverCallback;
        // Gson returns null when no device was stored, so cDevice may be null and is checked
        // before it is used.
        String deviceInfo = LocalFileMng.getMsiInfoToSharedPreference(mContext, "device_info");
        Gson gson = new Gson();
        MediaDeviceInfo cDevice = gson.fromJson(deviceInfo, MediaDeviceInfo.class);
        boolean isEqual = false;
        // The stored device is merged in only when its uuid is not already listed. An empty list
        // receives the stored device.
        if(deviceList!=null&&deviceList.size()>0){
        	for(MediaDeviceInfo dInfo: deviceList){
        		if(cDevice!=null&&cDevice.getUuid()!=null&&dInfo.getUuid()!=null){
        			if(cDevice.getUuid().equals(dInfo.getUuid())){
        		          isEqual = true;
        		          break;
        			}
        		}
        	}
        	if(!isEqual && cDevice!=null){
        		deviceList.add(cDevice);
        		Log.d("", "j-> MultiScreenInteractionHelper initialize deviceList add device");
        	}
        } else {
            if (deviceList == null) {
                deviceList = new ArrayList<MediaDeviceInfo>();
            }
            if(cDevice!=null){
                deviceList.add(cDevice);
            }
        }
    }

    public void netWorkErrorCallback(NetWorkErrorCallback netWorkCallback) {
        this.netWorkCallback = netWorkCallback;
    }
    
    /**
     * Browse device
     */
    public void deviceDiscover() {

    	// Cancels a pending deferred bind and drops any existing connection, so the bind below
    	// starts with no token and the timer cannot add a second bind.
    	destroy();
        if (mAServiceToken == null && dlnaDSBinder != null) {
            mAServiceToken = DlnaDmcServiceInterface.getInstance().bindToService(mContext, dlnaDSBinder);
        }
    }    
    public void destoryDiscover() {
    }    

	/**
	 * Select device to bind
	 * @param cDevice
	 */
	public void chooseDeviceItem(MediaDeviceInfo cDevice) {
		Log.i("dlna", "dlna chooseDevice begin!");
	    String deviceInfo = LocalFileMng.getMsiInfoToSharedPreference(mContext, "device_info");
	    Gson gson = new Gson();
	    MediaDeviceInfo chooseDevice = gson.fromJson(deviceInfo, MediaDeviceInfo.class);
	    // A null argument changes nothing and is only logged.
	    if(cDevice!=null){
	    	if(chooseDevice != null){
		    	// With the same uuid as the stored device, the stored copy is kept and preferences
		    	// are not rewritten. Otherwise the new device replaces the stored one in
		    	// preferences.
		    	if(chooseDevice.getUuid().equals(cDevice.getUuid())) {
			        this.chooseDevice = chooseDevice;
		    	} else {
		            this.chooseDevice = cDevice;
		            LocalFileMng.saveMsiInfoToSharedPreference(mContext, "device_info", gson.toJson(cDevice));
		        }
	    	} else {
	    		this.chooseDevice = cDevice;
		        LocalFileMng.saveMsiInfoToSharedPreference(mContext, "device_info", gson.toJson(cDevice));
	    	}
	    	// Binding to the account needs the phone's device id, the user id, the passport and
	    	// the box uuid, all non-empty. If any is missing, the pick is still saved locally but
	    	// not bound.
	    	if(userId!=null&&userId.length()>0&&borqsPassport!=null&&borqsPassport.length()>0
	    			&&deviceId!=null&&deviceId.length()>0&& cDevice.getUuid() != null&& cDevice.getUuid().length() > 0
	    			&& dlnaDSIInstance !=null ){
	    		dlnaDSIInstance.bindDTVDevice(deviceId, cDevice.getUuid(), userId, borqsPassport);
	    	}
	    	// Publishes the box address to other classes through MultiScreenUtils.ip.
	    	MultiScreenUtils.ip = cDevice.getIp();
	        mCurrUuid = cDevice.getUuid();
	    }
	    Log.i("dlna", "dlna bind device begin! cDevice.getUuid(): "+(cDevice != null ? cDevice.getUuid() : null) + " userId: "+ userId);
	}
	
	/**
	 * Set room information to shared pref
	 * @param groupID
	 */
    public void setRoomInfo(String groupID) {
    	// Each room whose group ID equals groupID becomes the current room in turn, so with
    	// several matches the last one wins. When none matches, the group ID is still stored. When
    	// the room table is null or empty, nothing is stored.
    	ArrayList<RoomDataXmlParse> roomListData = TVGuideDBHelper.readAllRoomData(mContext.getContentResolver());
    	boolean roomIsExist = false;
    	if(roomListData!=null && roomListData.size()>0){
	        for (RoomDataXmlParse rdxp : roomListData) {
	            if (rdxp.getGroupID().equals(groupID)) {
	                 UserAccountMng.setCurrentRoomId(mContext, rdxp.getRoomID());
	                 UserGuideConst.GROUP_ID = groupID;
					 LocalFileMng.saveMsiInfoToSharedPreference(mContext, "group_id", groupID);
					 roomIsExist = true;
	            }
	        }
	        if(!roomIsExist) {
	            UserGuideConst.GROUP_ID = groupID;
                LocalFileMng.saveMsiInfoToSharedPreference(mContext, "group_id", groupID);
	        }
    	}
    }

	public void destroy() {
		// mTimeOut is created only in initialize, so destroy and deviceDiscover need initialize to
		// have run first.
		mTimeOut.stopTimeout(TIMEOUT_ID_DLNASTART);
		// Unbinds only while a token is held, so a second call only cancels the timer.
		if(mAServiceToken !=null) {
			dlnaDSIInstance.unbindFromService(mAServiceToken);
			mAServiceToken = null;
			Log.i("dlna", "unbind service is true!");
		}
	}
	
	public void getGroupId(){

        String deviceInfo = LocalFileMng.getMsiInfoToSharedPreference(mContext, "device_info");
        Gson gson = new Gson();
        MediaDeviceInfo cDevice = gson.fromJson(deviceInfo, MediaDeviceInfo.class);
        if(cDevice!=null){
        	// The group ID is not returned here. The reply is handled by
        	// OnMediaControlReqRsltChannelGroupId, which passes it on to getGroupIdCallback.
        	dlnaDSIInstance.tryGetChannelGroupID();
            String deviceStr = gson.toJson(cDevice);
            // Saves the stored device again along with its uuid under device_uid, so device_uid
            // follows whatever device_info holds.
            LocalFileMng.saveMsiInfoToSharedPreference(mContext, "device_info", deviceStr);
            LocalFileMng.saveMsiInfoToSharedPreference(mContext, "device_uid", cDevice.getUuid());
        }
	}
	
	/**
     * Reset DeviceInfo on the phone
     */
    public void resetDeviceInfo(String uid) {
        // Only flags the device as gone; its entry stays in deviceList. With several entries for
        // uid, the flag is written once per entry.
        if (deviceList != null) {
            for (MediaDeviceInfo device : deviceList) {
                if (uid.equals(device.getUuid())) {
                    isExist = false;
                    LocalFileMng.saveMsiInfoToSharedPreference(mContext, "isExist", "false");
                }
            }
        }
    }

    /**
     * Unlike OnMediaRendererRemove, this leaves isPowerOff, mCurrUuid and the discover callback
     * untouched.
     */
    public void removeDeviceInfo(String uid) {
        if (deviceList != null) {
            // Removing through the iterator avoids ConcurrentModificationException. Every entry
            // with this uuid goes.
            Iterator<MediaDeviceInfo> it = deviceList.iterator();
            while (it.hasNext()) {
                MediaDeviceInfo device = it.next();
                if (uid.equals(device.getUuid())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * The controller events from here on are left empty; only the channel group ID reply does any
     * work.
     */
    @Override
    public void OnMediaControlEventPosition(String position) {
    }

    @Override
    public void OnMediaControlEventDuration(String duration) {
    }

    @Override
    public void OnMediaControlEventVolume(String volume) {
    }

    @Override
    public void OnMediaControlEventMute(boolean mute) {
    }
    
    @Override
    public void OnMediaControlEventEpgChannelCountChanged(String channelcount) {
    }

    @Override
    public void OnMediaControlEventEpgDBVersionChanged(String dbversion) {
    }

    @Override
    public void OnMediaControlEventEpgChannelInfoChanged(String channelinfo) {
    }
    
    @Override
    public void OnMediaControlEventTranPlayState(String state) {
    }
    
    @Override
    public void OnMediaControlReqRsltDuration(String duration) {
    }

    @Override
    public void OnMediaControlReqRsltMediaInfo(RequestResponseMediaInfo mrmi) {
    }
    
    @Override
    public void OnMediaControlReqRsltPosition(String position) {
    }

    @Override
    public void OnMediaControlReqRsltTranPlayState(String state) {
    }

    @Override
    public void OnMediaControlReqRsltVolume(String volume) {
    }

    @Override
    public void OnMediaControlReqRsltMute(String mute) {
    }

    @Override
    public void OnMediaControlReqRsltPlayIdState(String playIdState) {
        if (playIdState.equalsIgnoreCase("OK")) {

        }
    }

    @Override
    public void OnMediaControlReqRsltChannelGroupId(String call_id) {
        // discoverCallback is called below without a null check, so initialize must have set it
        // before this reply arrives.
        Log.i("dlna", "dlna media groupId:"+call_id);
        // Saves the stored device and device_uid again, as getGroupId does, before handing the ID
        // on.
        String deviceInfo = LocalFileMng.getMsiInfoToSharedPreference(mContext, "device_info");
        Gson gson = new Gson();
        MediaDeviceInfo cDevice = gson.fromJson(deviceInfo, MediaDeviceInfo.class);
        if(cDevice!=null){
            String deviceStr = gson.toJson(cDevice);
            LocalFileMng.saveMsiInfoToSharedPreference(mContext, "device_info", deviceStr);
            LocalFileMng.saveMsiInfoToSharedPreference(mContext, "device_uid", cDevice.getUuid());
            Log.i("dlna", "dlna  bind map device uuId "+ map.get("deviceUUId"));
        }
        discoverCallback.getGroupIdCallback(call_id);
    }

    @Override
    public void OnMediaRendererAdd(MediaDeviceInfo mdi) {
    	Log.i("dlna", "dlna media render add! name: "+ mdi.getFriendlyName() + " uuId: " + mdi.getUuid());
		// Renderers that are not set-top boxes are ignored. A repeated announcement takes the
		// box's old place. The listener always receives the whole list.
		deList = new ArrayList<MediaDeviceInfo>();
		if (mdi != null) {
			if (mdi.isStbDmrDevice()) {
			    if(deviceList!=null){
			        boolean known = false;
			        for (int i = 0; i < deviceList.size(); i++) {
			            // Each matching entry is replaced, so duplicates that are already present
			            // all take the new info.
			            if (mdi.getUuid() != null && mdi.getUuid().equals(deviceList.get(i).getUuid())) {
			                deviceList.set(i, mdi);
			                known = true;
			            }
			        }
			        if (!known) {
			            deviceList.add(mdi);
			        }
			    } else {
			        deviceList = new ArrayList<MediaDeviceInfo>();
	                if(deviceList!=null&&mdi!=null){
	                    deviceList.add(mdi);

	                }
			    }
			}
		}
        discoverCallback.discoveryDeviceListCallback(deviceList);
		Log.i("deviceList", "deviceList :" + deviceList.size());
	}
    
    @Override
	public void OnMediaRendererRemove(String uid) {
		if (deviceList != null) {
			Iterator<MediaDeviceInfo> it = deviceList.iterator();
			while (it.hasNext()){
				MediaDeviceInfo device = it.next();
				if(uid.equals(device.getUuid())){
					it.remove();
				}
			}
		}
		// These steps run even when uid matched nothing in the list.
		isPowerOff = true;
		mCurrUuid=null;
		Log.i("dlna", "dlna media render remove!" + uid + " isPowerOff: " + isPowerOff);
		discoverCallback.deviceDisconnectCallback();
	}

    @Override
    public void onTimeOut(int id) {
        // Only TIMEOUT_ID_DLNASTART is armed in this class. The token check stops a second bind
        // when deviceDiscover has already bound.
        switch (id) {
            case TIMEOUT_ID_DLNASTART:
                if (mAServiceToken == null) {
                    mAServiceToken = dlnaDSIInstance.bindToService(mContext, dlnaDSBinder);
                }
                break;
        }
    }
}
