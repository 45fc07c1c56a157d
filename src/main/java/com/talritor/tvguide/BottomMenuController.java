/*
 * Updates the bottom menu fragment only while the selected channel id is "social", compared
 * ignoring case.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.fragment.MenuBottomMainFragment;

public class BottomMenuController {
	public final MenuBottomMainFragment fragment;

    public BottomMenuController(MenuBottomMainFragment fragment) {
        this.fragment = fragment;
    }

    public void updateBottomMenu(boolean hasNewMsg, boolean circle) {
        if (ChannelSelection.selectedChannelId.equalsIgnoreCase("social")) {
            // Both flags true hides the menu; any other combination, including both false, sends
            // an update instead.
            if (hasNewMsg && circle) {
            	fragment.sendHideMessage();
            } else {
            	fragment.sendUpdateMessage();
            }
        }
    }
}
