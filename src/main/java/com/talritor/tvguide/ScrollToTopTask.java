/*
 * Posted by MoreChannelHandler after new data is bound. It scrolls the panel's list back to its
 * first row and clears the static isDataChanged flag, so the jump happens once per change.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

final class ScrollToTopTask implements Runnable {

    private MoreChannelHandler handler;

    ScrollToTopTask(MoreChannelHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.panel.listView.setSelection(0);
        ProgramMoreChannelActivity.isDataChanged = false;
    }
}
