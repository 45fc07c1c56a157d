package com.talritor.tvguide;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.talritor.common.service.RequestServiceCallback;

/**
 * Calling side of RequestServiceCallback for a binder in another process: code 1 carries the
 * result Bundle, one-way, as RequestServiceCallbackStub reads it.
 */
final class RequestServiceCallbackProxy implements RequestServiceCallback {
	private IBinder remote;

	RequestServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onResult(Bundle result) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.talritor.common.service.RequestServiceCallback");
			if (result != null) {
				data.writeInt(1);
				result.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}
}
