package com.android.dlna.server.services.remoteCtler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of DlnaRemoteCtlerService, the remote-control client. The service runs in
 * the app's own process, so callers always get the local binder.
 */
public interface IDlnaRemoteCtlerService extends IInterface {

    abstract class Stub extends Binder implements IDlnaRemoteCtlerService {
        private static final String DESCRIPTOR = "com.android.dlna.server.services.remoteCtler.IDlnaRemoteCtlerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns null for a null binder or one that is not this interface. */
        public static IDlnaRemoteCtlerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDlnaRemoteCtlerService ? (IDlnaRemoteCtlerService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void setCurrentRemouteControlServer(String uuid) throws RemoteException;

    void setInputDevicesStates(String ids) throws RemoteException;

    void setTouchScreenEvent(String event) throws RemoteException;

    void tryGetTouchScreenBoundary() throws RemoteException;

    void startInputControler() throws RemoteException;

    void stopInputControler() throws RemoteException;

    void sendCmdRequest(String cmd, String data) throws RemoteException;
}
