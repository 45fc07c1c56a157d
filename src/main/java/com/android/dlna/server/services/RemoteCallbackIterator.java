/*
 * Walks a RemoteCallbackList during one broadcast. The constructor starts the broadcast, next and
 * hasNext step through the items, and releaseIterator must be called once to finish it before
 * another broadcast can begin. A null list gives an empty iterator.
 */
package com.android.dlna.server.services;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import com.android.dlna.server.D;

public class RemoteCallbackIterator {

	private static final String TAG = "RemoteCallbackIterator";
	private int index;
	private final int count;
	private RemoteCallbackList<IInterface> itemContainer;

	public RemoteCallbackIterator(Object array) {
		itemContainer = (RemoteCallbackList) array;
		index = 0;
		if (itemContainer != null) {
			count = itemContainer.beginBroadcast();
		} else {
			count = 0;
		}
	}

	/**
	 * Past the end, this logs an error and returns null instead of throwing.
	 */
	public IInterface next() {
		IInterface item = null;
		if (index >= count) {
			D.e(TAG, "CallbackIterator beyond array !!");
		} else {
			item = itemContainer.getBroadcastItem(index);
			index++;
		}
		return item;
	}

	public boolean hasNext() {
		return index < count;
	}

	public void releaseIterator() {
		if (itemContainer != null) {
			itemContainer.finishBroadcast();
		}
	}

}
