/*
 * Parses channel-class XML held in memory and hands the resulting sub-menu list to the bottom menu
 * under the key "channel" while the guide adapter manager exists. It then logs the list size. When
 * parsing yields at least one item, the same raw XML is written to the channel sub path and that
 * file is stamped with the current time.
 */
package com.talritor.tvguide;

import android.util.Log;

import com.talritor.tvguide.activity.MainActivity;

import java.io.ByteArrayInputStream;
import java.util.List;

public final class ChannelParseRunnable implements Runnable{
	private MainActivity activity;
	private String xmlContent;
	/**
	 * Passed on to ChannelClassParser.parseXml together with the XML; the caller keeps a reference
	 * to the same buffer.
	 */
	private StringBuffer msgBuffer;

	public ChannelParseRunnable(MainActivity activity, String xmlContent,
			StringBuffer msgBuffer) {
		this.activity = activity;
		this.xmlContent = xmlContent;
		this.msgBuffer = msgBuffer;
	}

	@Override
	public final void run() {
		// String.getBytes() encodes with the platform default charset.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				xmlContent.getBytes());
		List<SubMenuItem> list = ChannelClassParser.parseXml(inputStream,
				msgBuffer);
		if (MainActivity.getGuideAdapterManager(activity) != null) {
			MainActivity.getBottomMenuFragment(activity).setSubMenuList("channel", list);

			Log.i("",
					"parseChannelClassiyfXml subMenuList: "
							+ list.size());
		}
		MainActivity.getLogger(activity).logDebug(
				"channelClassiyfList.size : "
						+ list.size());
		// Only a non-empty result is cached, so a parse that yields nothing leaves any earlier
		// stored copy in place.
		if (list != null
				&& list.size() > 0) {
			boolean succeed = FileUtils.writeString(
					AppStorage.getChannelSubPath(), xmlContent);
			// The timestamp is set only after a successful write.
			if (succeed) {
				FileUtils.setLastModified(AppStorage.getChannelSubPath(),
						System.currentTimeMillis());
			}
		}
	}
}
