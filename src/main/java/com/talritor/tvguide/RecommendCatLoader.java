/*
 * Runnable that puts a fresh parser from the application's resetProgramData into the fragment and
 * parses the content string with it. Only when the parse succeeds does it cache the content in the
 * recommend-category file and stamp that file's modification time.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;

import java.io.ByteArrayInputStream;

public final class RecommendCatLoader implements Runnable {
	private MainRecommFragment fragment;
	private String content;
	private StringBuffer buffer;

	public RecommendCatLoader(MainRecommFragment fragment, String content,
			StringBuffer buffer) {
		this.fragment = fragment;
		this.content = content;
		this.buffer = buffer;
	}

	@Override
	public final void run() {
		ByteArrayInputStream bi = new ByteArrayInputStream(content.getBytes());
		// The parser is replaced before parsing, so the fragment holds the new parser even when
		// parsing fails.
		MainRecommFragment.setDataParser(fragment,
				((MobeeApplication) fragment.app.mainActivity
						.getApplication()).resetProgramData());
		boolean recommendCatFlag = MainRecommFragment.getDataParser(fragment).parse(bi, buffer);
		if (recommendCatFlag) {
			// 刷新时间记录
			boolean flag = FileUtils.writeString(AppStorage.getRecommendCatPath(),
					content);
			if (flag) {
				FileUtils.setLastModified(AppStorage.getRecommendCatPath(),
						System.currentTimeMillis());
			}
		}
	}
}
