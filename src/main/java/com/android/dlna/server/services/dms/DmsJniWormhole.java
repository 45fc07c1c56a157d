/*
 * Connects a JNI callback root to native code: the constructor hands the factory and engine to the
 * base class, and init and deinit each run the base-class step first and then the matching native
 * call.
 */
package com.android.dlna.server.services.dms;

import com.android.dlna.server.jnicallback.AbsActionEventFactory;
import com.android.dlna.server.jnicallback.AbstractJniCallBackRoot;
import com.android.dlna.server.jnicallback.ActionEventProcessEngine;

public class DmsJniWormhole extends AbstractJniCallBackRoot{

	public DmsJniWormhole(AbsActionEventFactory factroy,
			ActionEventProcessEngine engine) {
		super(factroy, engine);
	}
	
	private final String TAG = "DmrCallBackFromJni";
	private final boolean DEBUG = true;
	
	@Override
	public void init() {
		super.init();
		// Native setup runs only after the base-class init has finished, and deinit keeps the same
		// order, base first and native second.
		nativeInit();
	};
	
	@Override
	public void deinit() {
		super.deinit();
		nativeDeInit();
	};
	
    private native void nativeInit();
    private native void nativeDeInit();
	
}
