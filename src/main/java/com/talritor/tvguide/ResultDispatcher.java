package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;

import com.talritor.common.service.CommonService;

/**
 * Turns a finished request task into the result bundle the clients read and hands it to the
 * service's handler (message 100), which passes it to every registered callback. The bundle
 * carries the task's own result plus the request's activity_name, request_url and task_id, so a
 * client can tell its replies apart. A null task (the request could not be started) gives
 * err_code -1 with the request's category and action.
 */
public final class ResultDispatcher {
	private CommonService service;
	private Bundle request;

	public ResultDispatcher(CommonService service, Bundle request) {
		this.service = service;
		this.request = request;
	}

	public final void dispatchResult(AbstractTask task) {
		Bundle data;
		if (task != null) {
			data = task.getResultBundle();
			data.putInt("task_id", task.getCode());
		} else {
			data = new Bundle();
			data.putInt("err_code", -1);
			data.putString("err_msg", "");
			data.putInt("task_id", -1);
			data.putString("category_name", request.getString("category_name"));
			data.putString("action_name", request.getString("action_name"));
		}
		data.putString("activity_name", request.getString("activity_name"));
		data.putString("request_url", request.getString("request_url"));

		Message msg = CommonService.getHandler(service).obtainMessage(100);
		msg.setData(data);
		msg.sendToTarget();
	}
}
