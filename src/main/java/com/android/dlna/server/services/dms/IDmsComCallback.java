/*
 * Binder interface that declares no methods of its own. Stub answers only the interface-descriptor
 * query and passes every other transaction code to Binder's default handling. asInterface returns
 * the local object when the binder lives in the same process and otherwise wraps the binder in a
 * Proxy, which can only report its binder and descriptor.
 */
package com.android.dlna.server.services.dms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDmsComCallback extends IInterface {

    public abstract static class Stub extends Binder implements IDmsComCallback {

        private static final String DESCRIPTOR = "com.android.dlna.server.services.dms.IDmsComCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        
        public static IDmsComCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the object that the Stub constructor attached under
            // DESCRIPTOR, so callers in the same process use it directly without Parcel
            // marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDmsComCallback) {
                return (IDmsComCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the descriptor query is handled here, because the interface defines no call
            // transactions to dispatch.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IDmsComCallback {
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

        }
    }
}
