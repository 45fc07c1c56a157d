/*
 * Runnable that parses recommendation data with a fresh parser set on the fragment. When the parse
 * succeeds, it caches the raw content in the file for the URL's roomid and then sends message 206
 * to the fragment's handler after 80 ms.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;

import java.io.ByteArrayInputStream;

public final class RecommendUrlLoader implements Runnable {
	private MainRecommFragment fragment;
	private String content;
	private StringBuffer buffer;
	private String url;

	public RecommendUrlLoader(MainRecommFragment fragment, String content,
			StringBuffer buffer, String url) {
		this.fragment = fragment;
		this.content = content;
		this.buffer = buffer;
		this.url = url;
	}

	@Override
	public final void run() {
		ByteArrayInputStream bi = new ByteArrayInputStream(content.getBytes());
		MainRecommFragment.setDataParser(fragment,
				((MobeeApplication) fragment.app.mainActivity
						.getApplication()).resetProgramData());
		// A null parser from resetProgramData skips parsing, caching and the message.
		if (MainRecommFragment.getDataParser(fragment) != null) {
			boolean recommendDataFlag = MainRecommFragment.getDataParser(fragment)
					.parse(bi, buffer);
			MobeeLog.logDebug("classItemList.size: " + MainRecommFragment.getDataParser(fragment).categories.size());
			if (recommendDataFlag) {
				// 刷新时间记录
				String urlRoomId = UrlParamUtils.getQueryParam(url,
						"roomid");
				MobeeLog.logInfo("recommend.urlRoomId : " + urlRoomId);
				boolean flag = FileUtils.writeString(
						AppStorage.getRecommendDataPath(urlRoomId), content);
				if (flag) {
					FileUtils.setLastModified(AppStorage.getRecommendDataPath(urlRoomId),
							System.currentTimeMillis());
				}
				// The message is sent even when the file write fails; only a failed parse skips
				// it.
				MainRecommFragment.getHandler(fragment).sendEmptyMessageDelayed(206, 80);
			}
		}
	}
}
