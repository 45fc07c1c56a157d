/*
 * Runnable that writes the given string to the channel-sub file and, only if the write succeeds,
 * stamps that file's modification time with the current clock.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.WelcomActivity;

public final class CacheTimeUpdater implements Runnable{
	private String path;
	
	public CacheTimeUpdater(WelcomActivity activity, String path){
		this.path = path;
	}

	@Override
	public final void run() {
		boolean cacheUpdated = FileUtils.writeString(AppStorage.getChannelSubPath(), path);
		if (cacheUpdated) {
			// 刷新时间记录
			FileUtils.setLastModified(AppStorage.getChannelSubPath(),
					System.currentTimeMillis());
		}
	}
}
