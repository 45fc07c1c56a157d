/*
 * Tracks request codes still in flight for one activity; dispatchPending hands every tracked code
 * to RequestManager.cancelRequest and then empties the set. The two-thread executor is static, so
 * all instances share it.
 */
package com.talritor.tvguide;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PendingRequests {

	protected Activity activity;
	protected RequestManager callback;
	private Set pendingIds;

	protected static ExecutorService executor = Executors
					.newFixedThreadPool(2);
	
	public PendingRequests(Activity activity,RequestManager callback) {
		super();
		this.pendingIds = Collections.synchronizedSet(new HashSet());
		this.activity = activity;
		this.callback = callback;
	}

	
	public final void dispatchPending() {
		// Iterating a synchronized set requires holding its lock, which also keeps addPending and
		// removePending out until the set is cleared.
		synchronized (pendingIds) {
			Iterator it = pendingIds.iterator();

			while (it.hasNext()) {
				int reqId = ((Integer) it.next()).intValue();
				callback.cancelRequest(reqId);
			}

			pendingIds.clear();
		}
	}

	public final void addPending(int reqCode) {
		synchronized (pendingIds) {
			// Codes of zero or below are never tracked.
			if (reqCode > 0)
				pendingIds.add(reqCode);
		}
	}

	public final void removePending(int reqCode) {
		synchronized (pendingIds) {
			pendingIds.remove(reqCode);
		}
	}
	
	
}
