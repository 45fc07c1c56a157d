/*
 * Service callback that filters request results by activity, logs them, and lets the host
 * RequestManager handle errors first. Results reach the host's own callback only when
 * RequestManager.onRequestError reports them as unhandled.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.RemoteException;

import com.obbetia.sepg.service.common.tools.WeString;

final class ReportCallback extends RequestServiceCallbackStub
{
	private RequestManager host;

	ReportCallback(RequestManager host)
	{
		this.host = host;
	}
	@Override
	public void onResult(Bundle bundle)
			throws RemoteException {
		if(bundle == null)
			return;
		// Results are dropped unless their activity_name equals the simple class name of the
		// host's activity.
		if(!bundle.getString("activity_name").equals(host.activity.getClass().getSimpleName()))
		{
			MobeeLog.logWarning("not this activity return");
			return;
		}
		String categoryName = bundle.getString("category_name");
		String actionName = bundle.getString("action_name");
		int errorCode = bundle.getInt("err_code", 0);
		// Logging sits in its own try, so a failure there still lets error handling run.
		try {
			String requestUrl = bundle.getString("request_url");
			MobeeLog.logDebug("req_end", requestUrl + ", errCode:" + errorCode);
			MobeeLog.logVerbose(requestUrl + " " + WeString.echoXml(bundle.getString("return_request_data")));
		} catch (Exception e) {
			RequestManager.log.logError("Exception: "+e.toString());
		}
		boolean handled = RequestManager.onRequestError(this.host, categoryName, actionName, errorCode);
		if ((!handled) && (this.host.callback != null))
			this.host.callback.onResult(bundle);
	}
}
