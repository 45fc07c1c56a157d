/*
 * Runs after each layout pass of the alarm screen. Once the message text wraps past one line, it
 * left-aligns the text and gives it 5 px of left and bottom padding.
 */
package com.talritor.tvguide;

import android.view.Gravity;
import android.view.ViewTreeObserver;

import com.talritor.tvguide.program.activity.AlarmNotificationActivity;

public final class AlarmLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private AlarmNotificationActivity activity;

    public AlarmLayoutListener(AlarmNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
            // A single-line message keeps whatever gravity and padding it already had.
            if (AlarmNotificationActivity.getMessageView(activity).getLineCount() > 1) {
                AlarmNotificationActivity.getMessageView(activity).setGravity(Gravity.LEFT);
                AlarmNotificationActivity.getMessageView(activity).setPadding(5, 0, 0, 5);
            }
    }
}
