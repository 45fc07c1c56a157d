package com.android.dlna.server.services.dmc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of DlnaDmcService, the DLNA control point. The service runs in the app's
 * own process, so callers always get the local binder.
 */
public interface IDlnaDmcService extends IInterface {

    abstract class Stub extends Binder implements IDlnaDmcService {
        private static final String DESCRIPTOR = "com.android.dlna.server.services.dmc.IDlnaDmcService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for a null binder or one that is not this interface. */
        public static IDlnaDmcService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDlnaDmcService ? (IDlnaDmcService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void tryGetPositionInfo() throws RemoteException;

    void tryGetMediaInfo() throws RemoteException;

    void tryGetVolume() throws RemoteException;

    void setMediaVolume(int volume) throws RemoteException;

    void setCmdToCtlPlayState(String state) throws RemoteException;

    void setCmdToCtlMuteState(String state) throws RemoteException;

    void setCmdToCtlSetSeekTime(String time) throws RemoteException;

    String getAllDMRUUIDAndNameStrings() throws RemoteException;

    String setDMRAVTransportURI(String videoUrl, String videoName) throws RemoteException;

    void setCurrentPlayRenderer(String uuid) throws RemoteException;

    String getDMRIpByUUID(String uuid) throws RemoteException;

    void startMediaContolerResearch() throws RemoteException;

    void startMediaControler() throws RemoteException;

    void stopMediaControler() throws RemoteException;

    void setDmrPair(String pin, String name, int channel, String pairCommand) throws RemoteException;

    void changeTvPlayById(int programId) throws RemoteException;

    void bindDTVDevice(String tmDevId, String realDevId, String userId, String userPw) throws RemoteException;

    void tryGetChannelGroupID() throws RemoteException;

    ActionMessage bookOrRecordEvent(String groupId, String channelId, String bookOrRecord, boolean isLive,
            String programName, String startTimeMs, String endTimeMs) throws RemoteException;
}
