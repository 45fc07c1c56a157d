/*
 * Process-wide singleton that finds DLNA set-top boxes, keeps the list of found boxes and binds
 * the chosen one to the user's account. initialize must run first: it reads the account and
 * subscriber ids, registers this object for DLNA controller and renderer events, and schedules the
 * DMC service bind one second later. Renderer add and remove events edit deviceList and report
 * through the DeviceSearchCallback. chooseDevice saves the box as "device_info" JSON and asks the
 * service to bind it. The box's channel-group reply re-saves it and is passed on through
 * onBindResult, while selectedUuid and DlnaConfig.ip are static state other code reads.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.util.Log;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.MediaDeviceInfo;
import com.android.dlna.server.RequestResponseMediaInfo;
import com.android.dlna.server.services.AbstractDlnaServiceInterface;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public final class DeviceManager implements DlnaEventListen.DlnaMediaControllerListen,
        DlnaEventListen.DlnaMediaRendererConnectListen, TimeoutListener {
    /**
     * Created lazily by getInstance with no locking.
     */
    private static DeviceManager instance;
    /**
     * Uuid of the box last chosen; OnMediaRendererRemove sets it to null whenever any renderer
     * leaves.
     */
    public static String selectedUuid = "";
    /**
     * Non-null while bound to the DMC service; startSearch needs it and unbindService clears it.
     */
    private AbstractDlnaServiceInterface.AServiceToken serviceToken = null;
    private Context context;
    private DeviceSearchCallback callback;
    private DlnaMediaServiceConnection serviceConnection;
    private DlnaDmcServiceInterface dmcService;
    private TimeoutHandler timeoutHandler;
    public boolean connected;
    /**
     * Set by every renderer removal; nothing in this class sets it back to false.
     */
    public boolean powerOff = false;
    public MediaDeviceInfo selectedDevice;
    /**
     * Holds MediaDeviceInfo entries; the callback receives this same list object, so it sees later
     * edits and clears.
     */
    public List deviceList = new ArrayList();
    private Map bindMap;

    /**
     * Set true by startSearch and by setSearchMode(1), false by any other mode.
     */
    public boolean active = true;
    /** False once the saved box has gone from the network (the multi-screen screen checks it). */
    public boolean exist = true;
    /** The multi-screen screen shows its "initialised" toast once. */
    public boolean showInitToast = true;
    /**
     * Account identity read once in initialize; chooseDevice sends a bind only when all three are
     * non-empty.
     */
    private String subscriberId = "";
    private String userId = "";
    private String passport = "";

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Must run before the other instance methods, which use the context, service, callback and
     * handler set here.
     */
    public final synchronized void initialize(Context context, DeviceSearchCallback callback) {
        int i = 0;
        Log.d("", "j-> MultiScreenInteractionHelper initialize begin");
        AppStorage.getMsiString(context, "device_uid");
        this.context = context;
        this.subscriberId = DeviceUtils.getSubscriberId(this.context);
        this.passport = AccountPrefs.getPassport(this.context);
        this.userId = AccountPrefs.getAccountValue(this.context, "userid");
        this.bindMap = new HashMap();
        this.serviceConnection = new DlnaMediaServiceConnection();
        this.dmcService = DlnaDmcServiceInterface.getInstance();
        // Message 1 fires after 1000 ms on the handler's thread, and onTimeout then binds to the
        // DMC service.
        this.timeoutHandler = new TimeoutHandler(this);
        this.timeoutHandler.startTimeout(1, 1000L);
        DlnaEventListen.setContext(this.context);
        DlnaEventListen.setOnDlnaMediaControllerListen(this);
        DlnaEventListen.setOnDlnaMediaRendererConnectListen(this);
        this.callback = callback;
        String devStr = AppStorage.getMsiString(this.context, "device_info");
        // Gson returns null for a null string, so savedDevice is null when no JSON is stored.
        MediaDeviceInfo savedDevice = new Gson().fromJson(devStr, MediaDeviceInfo.class);
        // A null list is recreated holding only the saved box; a non-empty list gets it appended
        // unless an entry already has its uuid.
        if (this.deviceList == null || this.deviceList.size() <= 0) {
            if (this.deviceList == null) {
                this.deviceList = new ArrayList();
                if (savedDevice != null) {
                    this.deviceList.add(savedDevice);
                }
            }
        } else {
            Iterator it = this.deviceList.iterator();
            while (it.hasNext()) {
                MediaDeviceInfo dev = (MediaDeviceInfo) it.next();
                if (!(savedDevice == null || savedDevice.getUuid() == null
                        || dev.getUuid() == null || !savedDevice.getUuid().equals(dev.getUuid()))) {
                    // i is a found flag: 1 means the saved box is already listed, and it ends the
                    // scan.
                    i = 1;
                    break;
                }
            }
            if (i == 0 && savedDevice != null) {
                this.deviceList.add(savedDevice);
                Log.d("", "j-> MultiScreenInteractionHelper initialize deviceList add device");
            }
        }
    }

    public static void clear() {
    }

    public final void setFoundCallback(DeviceFoundCallback callback) {
    }

    /**
     * Stores the device as the saved "device_info" JSON, binds it on the DMC service, records
     * its IP and uuid and makes it the selected device.
     */
    public final void chooseDevice(MediaDeviceInfo cDevice) {
        Log.i("dlna", "dlna chooseDevice begin!");
        String devStr = AppStorage.getMsiString(this.context, "device_info");
        Gson gson = new Gson();
        MediaDeviceInfo savedDevice = gson.fromJson(devStr, MediaDeviceInfo.class);
        if (cDevice != null) {
            // The stored JSON is rewritten only when nothing was saved or the saved uuid differs
            // from this box's.
            if (!(savedDevice != null && savedDevice.getUuid().equals(cDevice.getUuid()))) {
                AppStorage.saveMsiString(this.context, "device_info", gson.toJson(cDevice));
            }
            // A bind needs a non-empty user id, passport, subscriber id and box uuid, plus a DMC
            // service; otherwise the box is only selected locally.
            if (!(this.userId == null || this.userId.length() <= 0 || this.passport == null || this.passport.length() <= 0 || this.subscriberId == null || this.subscriberId.length() <= 0 || cDevice.getUuid() == null || cDevice.getUuid().length() <= 0 || this.dmcService == null)) {
                this.dmcService.bindDTVDevice(this.subscriberId, cDevice.getUuid(), this.userId, this.passport);
                // The box answers with its channel group in OnMediaControlReqRsltChannelGroupId.
                this.dmcService.tryGetChannelGroupID();
            }
            // These run whether or not a bind was sent, so any non-null box becomes the selected
            // one.
            DlnaConfig.ip = cDevice.getIp();
            selectedUuid = cDevice.getUuid();
            this.selectedDevice = cDevice;
        }
        Log.i("dlna", "dlna bind device begin! cDevice.getUuid(): " + (cDevice != null ? cDevice.getUuid() : null) + " userId: " + this.userId);
    }

    @Override
    public final void OnMediaControlEventDuration(String duration) {
    }

    @Override
    public final void OnMediaControlEventEpgChannelCountChanged(String count) {
    }

    @Override
    public final void OnMediaControlEventEpgChannelInfoChanged(String info) {
    }

    @Override
    public final void OnMediaControlEventEpgDBVersionChanged(String version) {
    }

    @Override
    public final void OnMediaControlEventMute(boolean mute) {
    }

    @Override
    public final void OnMediaControlEventPosition(String position) {
    }

    @Override
    public final void OnMediaControlEventTranPlayState(String state) {
    }

    @Override
    public final void OnMediaControlEventVolume(String volume) {
    }

    @Override
    public final void OnMediaControlReqRsltChannelGroupId(String groupId) {
        Log.i("dlna", "dlna media groupId:" + groupId);
        // On the box's reply, the box saved by chooseDevice is written back and its uuid stored as
        // "device_uid".
        String devStr = AppStorage.getMsiString(this.context, "device_info");
        Gson gson = new Gson();
        MediaDeviceInfo savedDevice = gson.fromJson(devStr, MediaDeviceInfo.class);
        if (savedDevice != null) {
            devStr = gson.toJson(savedDevice);
            AppStorage.saveMsiString(this.context, "device_info", devStr);
            AppStorage.saveMsiString(this.context, "device_uid", savedDevice.getUuid());
            Log.i("dlna", "dlna  bind map device uuId " + ((String) this.bindMap.get("deviceUUId")));
        }
        // The group id reaches the callback even when no box was saved; callback comes from
        // initialize.
        this.callback.onBindResult(groupId);
    }

    @Override
    public final void OnMediaControlReqRsltDuration(String duration) {
    }

    @Override
    public final void OnMediaControlReqRsltMediaInfo(RequestResponseMediaInfo mediaInfo) {
    }

    @Override
    public final void OnMediaControlReqRsltMute(String mute) {
    }

    @Override
    public final void OnMediaControlReqRsltPlayIdState(String state) {
        state.equalsIgnoreCase("OK");
    }

    @Override
    public final void OnMediaControlReqRsltPosition(String position) {
    }

    @Override
    public final void OnMediaControlReqRsltTranPlayState(String state) {
    }

    @Override
    public final void OnMediaControlReqRsltVolume(String volume) {
    }

    @Override
    public final void OnMediaRendererAdd(MediaDeviceInfo dev) {
        Log.i("dlna", "dlna media render add! name: " + dev.getFriendlyName() + " uuId: " + dev.getUuid());
        List tempDeviceList = new ArrayList();
        // Only set-top-box renderers join the list; other devices still trigger
        // onDeviceListChanged with the list unchanged.
        if (dev != null && dev.isStbDmrDevice()) {
            if (this.deviceList != null) {
                // A box announcing itself again takes its old place, so rows keep their order.
                boolean known = false;
                ListIterator it = this.deviceList.listIterator();
                while (it.hasNext()) {
                    MediaDeviceInfo listed = (MediaDeviceInfo) it.next();
                    // A box without a uuid never matches, so each of its announcements appends
                    // another entry.
                    if (dev.getUuid() != null && dev.getUuid().equals(listed.getUuid())) {
                        it.set(dev);
                        known = true;
                    }
                }
                if (!known) {
                    this.deviceList.add(dev);
                }
            } else if (this.deviceList == null) {
                // A null list is recreated holding only this box.
                this.deviceList = new ArrayList();
                if (!(this.deviceList == null || dev == null)) {
                    this.deviceList.add(dev);
                }
            }
        }
        // The callback receives the live list, not a copy.
        this.callback.onDeviceListChanged(this.deviceList);
        Log.i("deviceList", "deviceList :" + this.deviceList.size());
    }

    @Override
    public final void OnMediaRendererRemove(String uuId) {
        if (this.deviceList != null) {
            Iterator it = this.deviceList.iterator();
            while (it.hasNext()) {
                // Drops every entry with this uuid; uuId must be non-null.
                if (uuId.equals(((MediaDeviceInfo) it.next()).getUuid())) {
                    it.remove();
                }
            }
        }
        // powerOff and the static selectedUuid change on any removal, even of a box that was never
        // chosen.
        this.powerOff = true;
        selectedUuid = null;
        // The selected box is cleared only when it is the one removed.
        if (this.selectedDevice != null && uuId.equals(this.selectedDevice.getUuid())) {
            this.selectedDevice = null;
        }
        Log.i("dlna", "dlna media render remove!" + uuId + " isPowerOff: " + this.powerOff);
        this.callback.onDevicesChanged();
    }

    @Override
    public final void onTimeout(int msg) {
        switch (msg) {
            case 1:
                // Message 1 is the delayed first bind scheduled by initialize; with a token
                // already held it does nothing.
                if (this.serviceToken == null) {
                    this.serviceToken = this.dmcService.bindToService(this.context, this.serviceConnection);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void markNotExist(String uuid) {
        if (this.deviceList != null) {
            for (MediaDeviceInfo cell : (List<MediaDeviceInfo>) this.deviceList) {
                if (uuid.equals(cell.getUuid())) {
                    // Stores "isExist" as the string "false" once per listed entry with this uuid;
                    // an unlisted uuid leaves it unchanged.
                    AppStorage.saveMsiString(this.context, "isExist", "false");
                }
            }
        }
    }

    public final void rebind() {
        // unbindService leaves serviceToken null, so the bind below runs whenever a connection
        // exists. initialize must have run, since unbindService uses timeoutHandler.
        unbindService();
        if (this.serviceToken == null && this.serviceConnection != null) {
            this.serviceToken = DlnaDmcServiceInterface.getInstance().bindToService(this.context, this.serviceConnection);
        }
    }

    public final void unbindService() {
        // Cancels a still-pending first bind, so onTimeout cannot bind again after this unbind.
        this.timeoutHandler.stopTimeout(1);
        if (this.serviceToken != null) {
            this.dmcService.unbindFromService(this.serviceToken);
            this.serviceToken = null;
            Log.i("dlna", "unbind service is true!");
        }
    }

    /**
     * Starts finding boxes. The control point starts when the DMC service connects; while it is
     * already bound, it is started here.
     */
    public final void startSearch() {
        this.active = true;
        if (this.serviceToken != null && this.dmcService != null) {
            this.dmcService.startMediaControler();
        }
    }

    /** Searches again: the known boxes are forgotten and the network asked anew. */
    public final void searchDevices() {
        // After the clear, boxes return only as they announce themselves through
        // OnMediaRendererAdd.
        resetSearch();
        if (this.dmcService != null) {
            this.dmcService.startMediaContolerResearch();
        }
    }

    /** Forgets the boxes found so far. */
    public final void resetSearch() {
        if (this.deviceList != null) {
            this.deviceList.clear();
        }
    }

    /** 1 searches actively (the multi-screen screen is shown); anything else only listens. */
    public final void setSearchMode(int mode) {
        this.active = (mode == 1);
    }

    public final void stopSearch() {
        if (this.dmcService != null) {
            this.dmcService.stopMediaControler();
        }
    }

    /** Drops every known box with this uuid; the chosen one too when it has that uuid. */
    public final void removeDevice(String uuid) {
        // A null uuid leaves both the list and the selection untouched.
        if (this.deviceList != null && uuid != null) {
            Iterator it = this.deviceList.iterator();
            while (it.hasNext()) {
                if (uuid.equals(((MediaDeviceInfo) it.next()).getUuid())) {
                    it.remove();
                }
            }
        }
        if (this.selectedDevice != null && uuid != null && uuid.equals(this.selectedDevice.getUuid())) {
            this.selectedDevice = null;
        }
    }

    /** Binds to the box with this uuid when it is among the boxes found on the network. */
    public final void connectDevice(String uuid) {
        if (uuid == null || uuid.length() <= 0) {
            return;
        }
        if (this.deviceList != null) {
            // The first entry with this uuid is chosen; an unknown uuid, or a null list, does
            // nothing.
            for (MediaDeviceInfo dev : (List<MediaDeviceInfo>) this.deviceList) {
                if (uuid.equals(dev.getUuid())) {
                    this.selectedDevice = dev;
                    chooseDevice(dev);
                    return;
                }
            }
        }
    }

    /** Stops the control point and gives the DMC service back. */
    public final void stop() {
        stopSearch();
        // timeoutHandler is null until initialize runs, so before that only the control point is
        // stopped.
        if (this.timeoutHandler != null) {
            unbindService();
        }
    }

    /**
     * The screen that owned the search is gone: the manager only listens again. The control point
     * and its binding stay for the main screen (Play on TV, reconnecting the box); log-out stops them.
     */
    public final void release() {
        setSearchMode(0);
    }

    public static void stopAll() {
        // Does nothing when getInstance was never called.
        if (instance != null) {
            instance.stop();
        }
    }
}
