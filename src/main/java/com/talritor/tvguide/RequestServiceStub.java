/*
 * Binder stub for the RequestService interface, built like RequestServiceCallbackStub. Codes 1 and
 * 2 register and unregister a callback, and 3 and 4 submit a request with or without a callback
 * and reply with an int result. Codes 5 and 6 remove or cancel a request by id. Callback binders
 * are wrapped with RequestServiceCallbackStub.asInterface.
 */
package com.talritor.tvguide;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.talritor.common.service.RequestService;
import com.talritor.common.service.RequestServiceCallback;

public abstract class RequestServiceStub extends Binder implements RequestService {
	public RequestServiceStub() {
		this.attachInterface(this, "com.talritor.common.service.RequestService");
	}

	public static RequestService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		IInterface iin = (IInterface) obj.queryLocalInterface("com.talritor.common.service.RequestService");

		if (iin != null && iin instanceof RequestService) {
			return ((RequestService) iin);
		}

		return new RequestServiceProxy(obj);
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
			reply.writeString("com.talritor.common.service.RequestService");
			return true;
		}

		case 1: {
			// enforceInterface throws SecurityException when the caller's interface token does not
			// match this descriptor.
			data.enforceInterface("com.talritor.common.service.RequestService");

			// A null binder gives a null callback, because asInterface returns null for it.
			IBinder callbackBinder = data.readStrongBinder();
			RequestServiceCallback callback = RequestServiceCallbackStub
					.asInterface(callbackBinder);

			registerCallback(callback);

			reply.writeNoException();
			return true;
		}

		case 2: {
			data.enforceInterface("com.talritor.common.service.RequestService");

			IBinder callbackBinder = data.readStrongBinder();
			RequestServiceCallback callback = RequestServiceCallbackStub
					.asInterface(callbackBinder);

			unregisterCallback(callback);

			reply.writeNoException();
			return true;
		}

		case 3: {
			data.enforceInterface("com.talritor.common.service.RequestService");

			// A Bundle argument is preceded by a nonzero int when present; zero passes null.
			Bundle request = null;
			if (data.readInt() != 0) {
				request = Bundle.CREATOR.createFromParcel(data);
			}

			// For code 3 the bundle is read before the callback binder, so callers must write them
			// in that order.
			IBinder callbackBinder = data.readStrongBinder();
			RequestServiceCallback callback = RequestServiceCallbackStub
					.asInterface(callbackBinder);

			int result = submitRequestWithCallback(request, callback);

			// The no-exception marker comes first, then the int result, in the standard AIDL reply
			// layout.
			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}

		case 4: {
			data.enforceInterface("com.talritor.common.service.RequestService");

			Bundle request = null;
			if (data.readInt() != 0) {
				request = Bundle.CREATOR.createFromParcel(data);
			}

			int result = submitRequest(request);

			reply.writeNoException();
			reply.writeInt(result);
			return true;
		}

		case 5: {
			data.enforceInterface("com.talritor.common.service.RequestService");

			int requestId = data.readInt();

			removeRequest(requestId);

			reply.writeNoException();
			return true;
		}

		case 6: {
			data.enforceInterface("com.talritor.common.service.RequestService");

			int requestId = data.readInt();

			cancelRequest(requestId);

			reply.writeNoException();
			return true;
		}

		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
