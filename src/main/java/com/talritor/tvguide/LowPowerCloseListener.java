/*
 * Closes the low-power screen when the view this listener is attached to is tapped.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.LowPowerActivity;

public final class LowPowerCloseListener implements View.OnClickListener {
    private LowPowerActivity lowPowerActivity;

    public LowPowerCloseListener(LowPowerActivity lowPowerActivity) {
        this.lowPowerActivity = lowPowerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.lowPowerActivity.finish();
    }
}
