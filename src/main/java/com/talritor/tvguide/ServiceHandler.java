/*
 * Handler on the service's thread that forwards result Bundles to the registered callbacks. Only
 * messages with what equal to 100 and a data Bundle are forwarded; any exception thrown while
 * forwarding is logged and swallowed.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.common.service.CommonService;

public final class ServiceHandler extends Handler {
	private CommonService service;

	public ServiceHandler(CommonService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null)
			try {
				switch (msg.what) {
				case 100:
					// A message with code 100 but no data Bundle is dropped without logging.
					if (msg.getData() != null)
						CommonService.broadcastToCallbacks(this.service, msg.getData());
					break;
				default:
					break;
				}
			} catch (Throwable inner) {
				CommonService.getLogger().logError(new StringBuilder("Exception ").append(inner.toString()).toString());
				return;
			}
	}
}
