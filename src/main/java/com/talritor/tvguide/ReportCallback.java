package com.talritor.tvguide;

import android.os.Bundle;
import android.os.RemoteException;

import com.obbetia.sepg.service.common.tools.WeString;

final class ReportCallback extends RequestServiceCallbackStub
{
	private RequestManager host;

	ReportCallback(RequestManager paramRequestManager)
	{
		this.host = paramRequestManager;
	}
	@Override
	public void onResult(Bundle paramBundle)
			throws RemoteException {
		if(paramBundle == null)
			return;
		// Results tagged for another activity are dropped. A bundle without "activity_name" throws
		// NullPointerException here.
		if(!paramBundle.getString("activity_name").equals(host.activity.getClass().getSimpleName()))
		{
			MobeeLog.logWarning("not this activity return");
			return;
		}
		String baACStr = paramBundle.getString("category_name");
		String baPR = paramBundle.getString("action_name");
		int baRC = paramBundle.getInt("err_code", 0);
		// Logging only. A failure while echoing the request data is logged and does not stop the
		// result handling.
		try {
			String str18 = paramBundle.getString("request_url");
			MobeeLog.logDebug("req_end", str18 + ", errCode:" + baRC);
			MobeeLog.logVerbose(str18 + " " + WeString.echoXml(paramBundle.getString("return_request_data")));
		} catch (Exception localException) {
			RequestManager.log.logError("Exception: "+localException.toString());
		}
		// Only a false return passes the bundle on to the registered callback, and only if one is
		// set.
		boolean bool = RequestManager.onRequestError(this.host, baACStr, baPR, baRC);
		if ((!bool) && (this.host.callback != null))
			this.host.callback.onResult(paramBundle);
	}
}
