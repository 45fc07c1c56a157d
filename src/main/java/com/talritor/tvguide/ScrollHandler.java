package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

/**
 * Steps FlingScroller's Scroller: message 0 advances the scroll until it finishes, then ends it;
 * message 1 ends the scrolling state.
 */
final class ScrollHandler extends Handler {
    private FlingScroller owner;

    ScrollHandler(FlingScroller owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            owner.scroller.computeScrollOffset();
            owner.scrollOffset = owner.scroller.getCurrY();
            if (owner.scroller.isFinished()) {
                owner.onScrollEnd();
            } else {
                sendEmptyMessage(0);
            }
        } else {
            owner.scrolling = false;
        }
    }
}
