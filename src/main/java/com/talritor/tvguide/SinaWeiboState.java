package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

/**
 * Snapshot of the Sina Weibo binding taken when the settings are opened from the social page,
 * compared on return to decide whether the timeline must be reloaded. state -1 means no
 * snapshot; 2 means it was taken on the social page.
 */
public final class SinaWeiboState {
	public final MainActivity activity;
	public int state = -1;
	public boolean bound = false;
	public String userId = "";

	public SinaWeiboState(MainActivity activity) {
		this.activity = activity;
	}
}
