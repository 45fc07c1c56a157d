package com.talritor.tvguide;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.talritor.common.service.RequestService;
import com.talritor.common.service.RequestServiceCallback;

/**
 * Calling side of RequestService for a binder in another process. It writes each call in the
 * order RequestServiceStub reads it.
 */
final class RequestServiceProxy implements RequestService {
	private static final String DESCRIPTOR = "com.talritor.common.service.RequestService";

	private IBinder remote;

	RequestServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private void callWithCallback(int code, RequestServiceCallback cb) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private void callWithCode(int code, int requestCode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(requestCode);
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void registerCallback(RequestServiceCallback cb) throws RemoteException {
		callWithCallback(1, cb);
	}

	@Override
	public void unregisterCallback(RequestServiceCallback cb) throws RemoteException {
		callWithCallback(2, cb);
	}

	@Override
	public int submitRequestWithCallback(Bundle bundle, RequestServiceCallback cb) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (bundle != null) {
				data.writeInt(1);
				bundle.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			data.writeStrongBinder(cb != null ? cb.asBinder() : null);
			remote.transact(3, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int submitRequest(Bundle bundle) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (bundle != null) {
				data.writeInt(1);
				bundle.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(4, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void removeRequest(int code) throws RemoteException {
		callWithCode(5, code);
	}

	@Override
	public void cancelRequest(int code) throws RemoteException {
		callWithCode(6, code);
	}
}
