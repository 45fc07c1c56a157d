/*
 * JNI callback root for the renderer, built from the action-event factory and processing engine
 * and handed to the base class. init runs the base setup before the native init, and deinit runs
 * the base teardown before the native deinit.
 */
package com.android.dlna.server.services.dmr;

import com.android.dlna.server.jnicallback.AbstractJniCallBackRoot;
import com.android.dlna.server.jnicallback.ActionEventProcessEngine;

public class DmrCallBackFromJni extends AbstractJniCallBackRoot {

	private final String TAG = "DmrCallBackFromJni";
	private final boolean DEBUG = true;
	
	public DmrCallBackFromJni(DmrActionEventFactory factroy,ActionEventProcessEngine engine){
		super(factroy,engine);
	}
	
	@Override
	public void init(){
		super.init();
		nativeInit();
	}
	
	@Override
	public void deinit(){
		super.deinit();
		nativeDeInit();
	}
	
	/**
	 * As native methods, these need their library loaded before init or deinit runs, or the call
	 * throws UnsatisfiedLinkError.
	 */
	private native void nativeInit();
	
	private native void nativeDeInit();
}
