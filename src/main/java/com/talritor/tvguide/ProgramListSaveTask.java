/*
 * Runnable that parses an XML string into ProgramEntity rows and replaces the stored video configs
 * with them through the activity's content resolver; a null or empty parse result leaves the
 * stored data untouched.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public final class ProgramListSaveTask implements Runnable {

	private MainActivity activity;
	private String content;
	private StringBuffer buffer;

	public ProgramListSaveTask(MainActivity activity, String content,
			StringBuffer buffer) {
		this.activity = activity;
		this.content = content;
		this.buffer = buffer;
	}

	@Override
	public final void run() {
		// getBytes encodes with the platform default charset.
		ByteArrayInputStream bi = new ByteArrayInputStream(content.getBytes());
		ArrayList<ProgramEntity> programItemList = ProgramEntity.parseXml(bi,
				buffer);
		if (programItemList != null && programItemList.size() > 0) {
			GuideDataAccess.replaceVideoCfgs(activity.getContentResolver(),
					programItemList);
		}
	}
}
