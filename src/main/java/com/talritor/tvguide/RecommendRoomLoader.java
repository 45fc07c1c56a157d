/*
 * Runnable that parses recommendation content with a fresh parser set on the fragment and, when
 * the parse succeeds, caches the raw content in a file chosen by group. If a stored group_id is
 * present and is not "-1", the file is keyed by that group and the current room id. Otherwise the
 * file is keyed by the roomid and recommendcatid query parameters of the request URL.
 */
package com.talritor.tvguide;

import android.text.TextUtils;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;

import java.io.ByteArrayInputStream;

public final class RecommendRoomLoader implements Runnable {
	private MainRecommFragment fragment;
	private String content;
	private StringBuffer buffer;
	private String url;

	public RecommendRoomLoader(MainRecommFragment fragment, String content,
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
		boolean recommendRoomFlag = MainRecommFragment.getDataParser(fragment).parse(bi, buffer);
		if (recommendRoomFlag) {
			// 刷新时间记录
			String urlRoomId = UrlParamUtils.getQueryParam(url,
					"roomid");
			String recommendCatId = UrlParamUtils.getQueryParam(url,
					"recommendcatid");
			MobeeLog.logDebug("recommend.urlRoomId: " + urlRoomId
					+ ", recommend.recommendCatId: " + recommendCatId);
			String fileUrl;
			String groupId = AppStorage.getMsiString(fragment.app.mainActivity, "group_id");
			// Example: group_id "12" writes to getGroupPath("12", current room id), while an empty
			// or "-1" group falls back to the two URL parameters.
			if (!TextUtils.isEmpty(groupId) && !groupId.equals("-1")) {
				fileUrl = AppStorage.getGroupPath(groupId,
						AccountPrefs.getCurrentRoomId(fragment.app.mainActivity));
			} else {
				fileUrl = AppStorage.getOperatorPath(urlRoomId, recommendCatId);
			}
			boolean flag = FileUtils.writeString(fileUrl, content);
			if (flag) {
				FileUtils.setLastModified(fileUrl, System.currentTimeMillis());
			}
		}
	}
}
