package com.talritor.tvguide;

import android.os.Message;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * "My programmes": parses the favourite-programme reply (one schedule per day), flattens it into
 * the grid list with its day headers and shows it (message 308), or the empty state (306).
 */
public final class ProgramListSaveTask2 implements Runnable {

	private GuideMySelfActivity activity;
	private String data;
	private StringBuffer buffer;
	private String requestUrl;

	public ProgramListSaveTask2(GuideMySelfActivity activity, String data, StringBuffer buffer, String requestUrl) {
		this.activity = activity;
		this.data = data;
		this.buffer = buffer;
		this.requestUrl = requestUrl;
	}

	@Override
	public final void run() {
		List schedules = ProgramScheduleParser.parseSchedules(new ByteArrayInputStream(data.getBytes()), buffer);
		GuideMySelfActivity.getLogger(activity).logDebug("my programs of " + requestUrl + ": " + schedules.size() + " days");
		GuideMySelfActivity.buildProgramList(activity, schedules);
		List programs = GuideMySelfActivity.getProgramItemList(activity);
		GuideMySelfActivity.fillProgramIds(activity, programs);
		if (programs == null || programs.size() <= 0) {
			GuideMySelfActivity.getHandler(activity).sendEmptyMessage(306);
			return;
		}
		GuideMySelfActivity.getHandler(activity).sendEmptyMessage(300);
		Message msg = GuideMySelfActivity.getHandler(activity).obtainMessage();
		msg.what = 308;
		msg.obj = new ClassifyData("sub_program", programs);
		GuideMySelfActivity.getHandler(activity).sendMessage(msg);
	}
}
