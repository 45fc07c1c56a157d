/*
 * Binder interface for a single call, onCmdRequest, which takes an id, a command and a parameter
 * string and returns a string answer. Proxy writes the interface token and the three strings and
 * blocks on transact. Stub.onTransact verifies the token, reads the strings in the same order,
 * runs the implementation and writes the result after a no-exception marker. DlnaRemoteCtlService
 * calls this method on each registered callback until one answers.
 */
package com.android.dlna.server.services.remoteCtl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteCtlServiceCallback extends IInterface {

    public String onCmdRequest(String id,String curCmd,String params) throws RemoteException;

    public abstract static class Stub extends Binder implements IRemoteCtlServiceCallback {

        private static final String DESCRIPTOR = "com.android.dlna.server.services.remoteCtl.IRemoteCtlServiceCallback";

        /**
         * Proxy and onTransact must agree on this first user transaction code.
         */
        static final int TRANSACTION_onCmdRequest = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        
        public static IRemoteCtlServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in the same process returns its own object, so calls skip Parcel
            // marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IRemoteCtlServiceCallback) {
                return (IRemoteCtlServiceCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCmdRequest: {
                    // A token that does not match DESCRIPTOR makes enforceInterface throw before
                    // any string is read.
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    String curCmd = data.readString();
                    String params = data.readString();
                    String _result = onCmdRequest(id,curCmd,params);
                    reply.writeNoException();
                    // A null answer is written as a null string; doCmdRequest takes that as no
                    // answer and asks the next callback.
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteCtlServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String onCmdRequest(String id,String curCmd,String params)
                    throws RemoteException {
                // Both Parcels are pooled and are recycled in finally whether or not the
                // transaction throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(curCmd);
                    _data.writeString(params);
                    mRemote.transact(Stub.TRANSACTION_onCmdRequest, _data, _reply, 0);
                    // readException rethrows any exception the remote side reported, so the result
                    // is read only after a clean reply.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
