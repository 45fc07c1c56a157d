/*
 * Scrolls the picture share screen's content scroll view fully down; ScrollToEndClickListener
 * posts it so this runs after a short delay.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicShareActivity;

final class ScrollToBottomRunnable implements Runnable {
    private ScrollToEndClickListener owner;

    ScrollToBottomRunnable(ScrollToEndClickListener scrollToEndClickListener) {
        this.owner = scrollToEndClickListener;
    }

    @Override
    public final void run() {
        SocialPicShareActivity.getContentScroll(this.owner.activity).fullScroll(View.FOCUS_DOWN);
    }
}
