/*
 * Binder interface for a single call, onBookOrRecordEvent, which sends a channel ID, an event
 * type, a set-or-delete flag, a title and start and end times, and returns a string. Proxy writes
 * the interface token and then the six arguments in a fixed order and makes a blocking transact.
 * Stub.onTransact checks the token, reads the arguments back in the same order, calls the
 * implementation and writes the result after a no-exception marker. asInterface skips marshalling
 * when the binder is local to the process.
 */
package com.android.dlna.server.services.dms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDmsExtendCallback extends IInterface {

    public String onBookOrRecordEvent(String channelID,String eventType,boolean setOrDelete,String programTitle,
    		String startTime,String endTime) throws RemoteException;

    public abstract static class Stub extends Binder implements IDmsExtendCallback {

        private static final String DESCRIPTOR = "com.android.dlna.server.services.dms.IDmsExtendCallback";

        /**
         * Proxy and onTransact must both use this code; it is the first user transaction number.
         */
        static final int TRANSACTION_onBookOrRecordEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        
        public static IDmsExtendCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDmsExtendCallback) {
                return (IDmsExtendCallback) iin;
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
                case TRANSACTION_onBookOrRecordEvent: {
                    // enforceInterface rejects a Parcel whose token does not match this
                    // DESCRIPTOR, so no argument is read from a mismatched caller.
                    data.enforceInterface(DESCRIPTOR);
                    String channelID = data.readString();
                    String eventType = data.readString();
                    // The boolean travels as an int: Proxy writes 1 or 0, and any nonzero value
                    // reads back as true.
                    boolean setOrDelete = data.readInt() != 0;
                    String programTitle = data.readString();
                    String startTime = data.readString();
                    String endTime = data.readString();
                    String _result = onBookOrRecordEvent(channelID,eventType,setOrDelete,programTitle,startTime,endTime);
                    // The no-exception marker has to come before the result, because Proxy calls
                    // readException before it calls readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDmsExtendCallback {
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
            public String onBookOrRecordEvent(String channelID,String eventType,boolean setOrDelete,String programTitle,
            String startTime,String endTime)
                    throws RemoteException {
                // Both Parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(channelID);
                    _data.writeString(eventType);
                    _data.writeInt(setOrDelete ? 1 : 0);
                    _data.writeString(programTitle);
                    _data.writeString(startTime);
                    _data.writeString(endTime);
                    // Flag 0 makes this a two-way blocking call, so _reply already holds the
                    // answer when transact returns.
                    mRemote.transact(Stub.TRANSACTION_onBookOrRecordEvent, _data, _reply, 0);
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
