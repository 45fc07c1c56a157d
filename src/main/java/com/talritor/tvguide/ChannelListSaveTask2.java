package com.talritor.tvguide;

import android.os.Message;

import com.talritor.tvguide.setting.activity.GuideMySelfActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * "My channels": parses the favourite-channel reply, shows the list (message 305; a single
 * placeholder row when it is empty) and asks for the channels' schedule of the current hour.
 */
public final class ChannelListSaveTask2 implements Runnable {

	private GuideMySelfActivity activity;
	private String data;
	private StringBuffer buffer;

	public ChannelListSaveTask2(GuideMySelfActivity activity, String data, StringBuffer buffer) {
		this.activity = activity;
		this.data = data;
		this.buffer = buffer;
	}

	@Override
	public final void run() {
		List channels = GuideChannelInfo.parseChannelStream(new ByteArrayInputStream(data.getBytes()), buffer);
		if (channels == null) {
			channels = new ArrayList();
		}
		GuideMySelfActivity.setChannelItemList(activity, channels);
		GuideMySelfActivity.refreshIconIds(activity, channels);
		List shown = channels;
		if (shown.size() <= 0) {
			shown = new ArrayList(1);
			shown.add(GuideChannelInfo.createPlaceholder());
		}
		Message msg = GuideMySelfActivity.getHandler(activity).obtainMessage();
		msg.what = 305;
		msg.obj = new ClassifyData("sub_channel", shown);
		GuideMySelfActivity.getHandler(activity).sendMessage(msg);
		// An empty list only hides the loading state (message 300 from requestChannelPlayBill).
		GuideMySelfActivity.requestChannelPlayBill(activity);
	}
}
