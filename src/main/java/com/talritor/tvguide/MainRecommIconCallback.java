/*
 * Receives the result of a main recommendation icon download and frees its pending task id in the
 * owning manager. On success it tells every registered main recommendation listener which icon id
 * arrived.
 */
package com.talritor.tvguide;

import android.os.Bundle;

import java.util.Iterator;

final class MainRecommIconCallback extends RequestServiceCallbackStub {
	private IconDownloadManager owner;
	MainRecommIconCallback(IconDownloadManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(Bundle data) {
		int taskId = data.getInt("task_id", -1);
		this.owner.removePending(taskId);
		String requestUrl = data.getString("request_url");
		int iconIdStartIndex = 0;
		int iconIdEndIndex = 0;
		int errCode = data.getInt("err_code", 0);
		if (requestUrl != null && requestUrl.contains("iconid=")) {
			// The id is read from the request URL: for "a?iconid=42&w=80" it starts 7 characters
			// after the start of "iconid=" and stops at the next "&", giving "42". With no "&",
			// indexOf gives -1 and the id runs to the end.
			iconIdStartIndex = requestUrl.indexOf("iconid=");
			iconIdEndIndex = requestUrl.indexOf("&", iconIdStartIndex);
			if (iconIdEndIndex <= 0) {
				iconIdEndIndex = requestUrl.length();
			}
			if (errCode == 0 ) {
				String iconId = requestUrl.substring(iconIdStartIndex + 7, iconIdEndIndex);
				Iterator iterator = this.owner.mainRecommListeners.iterator();
				while (iterator.hasNext()) {
					ImageLoader listener = (ImageLoader) iterator.next();
					// Every listener in the set is told, whatever icon it shows; a failed download
					// tells none of them.
					listener.refreshIconViews(iconId);
				}
				MobeeLog.logVerbose("download main_recomm icon finished callback iconId:" + iconId);
			}
		}
	}
}
