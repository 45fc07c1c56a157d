/*
 * When the message input is clicked, posts ScrollToBottomRunnable on that input with a 100 ms
 * delay, which moves the content scroll view to its end.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.social.SocialPicShareActivity;

public final class ScrollToEndClickListener implements View.OnClickListener {
    final SocialPicShareActivity activity;

    public ScrollToEndClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onClick(View view) {
        SocialPicShareActivity.getMessageInput(this.activity).postDelayed(new ScrollToBottomRunnable(this), 100);
    }
}
