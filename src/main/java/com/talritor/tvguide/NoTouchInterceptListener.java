/*
 * Touch listener that reports every event as consumed, so the view it is set on never runs its own
 * touch handling.
 */
package com.talritor.tvguide;

import android.view.MotionEvent;
import android.view.View;

final class NoTouchInterceptListener implements View.OnTouchListener {
    NoTouchInterceptListener(ProgramGridAdapter adapter) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
