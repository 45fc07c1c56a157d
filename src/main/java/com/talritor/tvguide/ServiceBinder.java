/*
 * Binder stub that passes the remote request interface to a CommonService. Submissions go to the
 * service's dispatcher or to its core task starter, cancellation and removal go to the
 * CallbackRegistry by task code, and callbacks are added to or taken from the service's callback
 * list.
 */
package com.talritor.tvguide;

import android.os.Bundle;

import com.talritor.common.service.CommonService;
import com.talritor.common.service.RequestServiceCallback;

public final class ServiceBinder extends RequestServiceStub {
	private CommonService service;

	public ServiceBinder(CommonService service) {
		this.service = service;
	}

	@Override
	public final int submitRequest(Bundle bundle) {
		return CommonService.dispatchRequest(this.service, bundle);
	}

	@Override
	public final int submitRequestWithCallback(Bundle bundle, RequestServiceCallback cb) {
		// Unlike submitRequest, this passes the caller's callback straight to the core together
		// with the Bundle.
		return CommonService.getCore(this.service).startTask(bundle, cb);
	}

	@Override
	public final void cancelRequest(int code) {
		// cancelRequest and removeRequest both take a task code, but they call different registry
		// methods: cancelTask here and cancelHandle below.
		CallbackRegistry.getInstance().cancelTask(code);
	}

	@Override
	public final void registerCallback(RequestServiceCallback cb) {
		// A null callback is silently ignored, both here and in unregisterCallback.
		if (cb != null)
			CommonService.getCallbacks(this.service).register(cb);
	}

	@Override
	public final void removeRequest(int code) {
		CallbackRegistry.getInstance().cancelHandle(code);
	}

	@Override
	public final void unregisterCallback(RequestServiceCallback cb) {
		if (cb != null)
			CommonService.getCallbacks(this.service).unregister(cb);
	}
}
