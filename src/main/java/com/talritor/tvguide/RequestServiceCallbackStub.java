/*
 * Binder stub for the RequestServiceCallback interface. asInterface returns the local object when
 * the binder lives in this process and a RequestServiceCallbackProxy otherwise. onTransact
 * unmarshals transaction 1 into onResult.
 */
package com.talritor.tvguide;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.talritor.common.service.RequestServiceCallback;

public abstract class RequestServiceCallbackStub extends Binder implements RequestServiceCallback {
	public RequestServiceCallbackStub() {
		this.attachInterface(this, "com.talritor.common.service.RequestServiceCallback");
	}

	public static RequestServiceCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		// queryLocalInterface finds a match only for a binder in this process with the same
		// descriptor.
		IInterface iin = (IInterface) obj.queryLocalInterface("com.talritor.common.service.RequestServiceCallback");

		if (iin != null && iin instanceof RequestServiceCallback) {
			return ((RequestServiceCallback) iin);
		}

		return new RequestServiceCallbackProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.talritor.common.service.RequestServiceCallback");
			return true;
		}

		case 1: {
			data.enforceInterface("com.talritor.common.service.RequestServiceCallback");

			Bundle result = null;
			// A leading int flags whether a Bundle follows; zero means the result is null.
			if (data.readInt() != 0) {
				result = Bundle.CREATOR.createFromParcel(data);
			}

			onResult(result);
			return true;
		}
		}

		return super.onTransact(code, data, reply, flags);
	}

}
