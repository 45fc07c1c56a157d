/*
 * Loads the native library through DlnaLibLoader once per process, under a lock; the flag is set
 * before loading, so a failed load is not retried.
 */
package com.android.dlna.server.services;

import com.android.dlna.server.DlnaLibLoader;

abstract public class DlnaServiceLoaderLib {
	private static boolean isLibLoadered = false;
	private static final Byte[] _LOCK_ = new Byte[0];

	public static void tryLoaderLib() {
		synchronized (_LOCK_) {
			if (!isLibLoadered) {
				isLibLoadered = true;
				DlnaLibLoader.loaderLib();
			}
		}
	}
}
