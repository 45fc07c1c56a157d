/*
 * Starts a search from the main screen. It clears the search box, then asks MainActivity to
 * refresh its menu item data with the text, category token and auto-mode flag, passing false as
 * the fourth argument.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

public class SearchLauncher {
    public final MainActivity activity;

    public SearchLauncher(MainActivity activity) {
        this.activity = activity;
    }

    public void startSearch(String searchText, String categoryToken, boolean autoMode) {
        MainActivity.getSearchEdit(activity).setText("");
        MainActivity.runRefreshMenuItemData(activity, searchText, categoryToken, false, autoMode);
    }
}
