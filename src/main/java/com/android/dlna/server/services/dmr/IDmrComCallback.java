/*
 * Binder IPC contract for the two renderer callbacks, setVolume and setMute. A local
 * implementation extends Stub; remote calls reach onTransact, which checks the interface token,
 * reads the arguments in the same order that Proxy writes them and calls the abstract method.
 * asInterface returns the object itself when it is in-process and otherwise wraps the remote
 * binder in a Proxy, which writes the arguments, makes a blocking transact and rethrows any
 * exception the remote side reported. The transaction codes, the argument order and DESCRIPTOR
 * must agree on both sides.
 */
package com.android.dlna.server.services.dmr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDmrComCallback extends IInterface {

	public void setVolume(String channel,int volume) throws RemoteException;
	public void setMute(String channel,boolean ismute) throws RemoteException;
	
	/*
	 * Local implementation base of IDmrComCallback, with a Proxy for remote binders
	 */
	public static abstract class Stub extends Binder implements IDmrComCallback {	
		/**
		 * Serves as the token Proxy writes and enforceInterface checks, the reply to
		 * INTERFACE_TRANSACTION and the key for queryLocalInterface.
		 */
		private static final String DESCRIPTOR = "com.android.dlna.server.services.dmr.IDmrComCallback";
		
		// Constructor
		public Stub() {
			// Mark this class as implementation of IDmrComCallback at creation
			this.attachInterface(this, DESCRIPTOR);
		}
		
		//Identify which transaction code is actived and handle func
		static final int TRANSACTION_setVolume = IBinder.FIRST_CALL_TRANSACTION;
		/**
		 * The codes run on from FIRST_CALL_TRANSACTION: setVolume is FIRST_CALL_TRANSACTION and
		 * setMute is FIRST_CALL_TRANSACTION + 1, so inserting a method before them renumbers every
		 * peer.
		 */
		static final int TRANSACTION_setMute = TRANSACTION_setVolume+1;
		
		// Cast an IBinder object into an IDmrComCallback interface (generating a proxy if needed).
		public static IDmrComCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			
			// Non-null only when the binder lives in this process, and then the calls skip
			// parcelling entirely.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			
			if (iin != null && iin instanceof IDmrComCallback) {
				return (IDmrComCallback)iin;
			}
			// A new Proxy is built on each call for a remote binder.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/*
		 * Identify which transaction code is actived and handle func
		 *      
		 * Method request received via transact() is dispatched to the onTransact()
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code) {
	    		// Answers the framework's query for this interface's descriptor.
	    		case INTERFACE_TRANSACTION: {
	    			reply.writeString(DESCRIPTOR);
	    			return true;
	    		}
	    		
	    		case TRANSACTION_setVolume: {
					// enforceInterface throws SecurityException when the caller's token is not
					// DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
	    			String channel = data.readString();
	    			int volume = data.readInt();
	    			this.setVolume(channel,volume);
	    			reply.writeNoException();
	    			return true;
	    		}
	    		
	    		case TRANSACTION_setMute: {
					data.enforceInterface(DESCRIPTOR);
	    			String channel = data.readString();
	    			// The boolean travels as an int; any non-zero value is true, matching the 1 or
	    			// 0 that Proxy writes.
	    			boolean ismute = data.readInt() != 0;
	    			this.setMute(channel,ismute);
	    			reply.writeNoException();
	    			return true;
	    		}
	    			
	    		default: {
	    			// Codes it does not know go to Binder's default handling.
	    			return super.onTransact(code, data, reply, flags);
	    		}
			}	
		}
		
		private static class Proxy implements IDmrComCallback {
			private IBinder mRemote;
			
			// Constructor
			Proxy(IBinder remote) {
				// Remote binder that every call is sent through; asBinder returns it rather than
				// the proxy.
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			// Return service descriptor
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void setVolume(String channel, int volume)
					throws RemoteException {
				Parcel data = Parcel.obtain();
	    		Parcel reply = Parcel.obtain();
	    		try {
	    			data.writeInterfaceToken(DESCRIPTOR);
	    			data.writeString(channel);
	    			data.writeInt(volume);
	    			// Flags 0 make this a two-way call that blocks until the remote onTransact
	    			// returns.
	    			mRemote.transact(TRANSACTION_setVolume, data, reply, 0);
	    			// Rethrows an exception the remote side wrote into the reply; after
	    			// writeNoException it returns normally.
	    			reply.readException();
	    		} finally {
	    			// Recycling in finally returns both parcels to the pool even when transact or
	    			// readException throws.
	    			reply.recycle();
	    			data.recycle();
	    		}
			}

			@Override
			public void setMute(String channel, boolean ismute)
					throws RemoteException {
				Parcel data = Parcel.obtain();
	    		Parcel reply = Parcel.obtain();
	    		try {
	    			data.writeInterfaceToken(DESCRIPTOR);
	    			data.writeString(channel);
	    			// Written as 1 or 0, the form the Stub decodes with != 0.
	    			data.writeInt(ismute ? 1 : 0);
	    			mRemote.transact(TRANSACTION_setMute, data, reply, 0);
	    			reply.readException();
	    		} finally {
	    			reply.recycle();
	    			data.recycle();
	    		}
			}
		}
	}
}
