/*
 * Forwards menu refresh and load-more requests to MainActivity's static helpers.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

public class MainMenuListener {
	public final MainActivity activity;

    public MainMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    public void refreshMenu(String mainMenuId, String subMenuId) {
        MainActivity.getLogger(activity).logDebug("on refresh, mainMenuId: " + mainMenuId + ", subMenuId: " + subMenuId);
        // The network check runs before the menu data reload.
        MainActivity.checkNetwork(activity);
        MainActivity.runRefreshMenuItemData(activity, mainMenuId, subMenuId, true, true);
    }

    public void loadMoreMenu(String mainMenuId, String subMenuId) {
        MainActivity.getLogger(activity).logDebug("load more, mainMenuId: " + mainMenuId + ", subMenuId: " + subMenuId);
        // The static flag is set to true before onMenuSelected runs, so that call already sees it
        // true.
        MainActivity.sIsActive = true;
        MainActivity.onMenuSelected(activity, mainMenuId, subMenuId);
    }
}
