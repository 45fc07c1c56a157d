/*
 * When the timeline finishes, the request manager's menu list is pushed into the guide adapter
 * manager, if one exists. Message 10 is then sent, which MainActivityHandler answers by hiding the
 * content container.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

public class HideLoadingCallback implements TimelineCallback {

	private MainActivity activity;

	public HideLoadingCallback() {
	}

	public HideLoadingCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished() {
		if (MainActivity.getGuideAdapterManager(activity) != null) {
			MainActivity.getGuideAdapterManager(activity)
					.setMenuList(MainActivity.getRequestManager(activity).menuList,
							false);
		}
		MainActivity.getHandler(activity).sendEmptyMessage(10);
	}

}
