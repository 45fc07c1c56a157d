/*
 * Closes the install-new-version screen when its cancel control is tapped; nothing is installed
 * and no result is set.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.InstallNewVersionActivity;

public final class InstallNewVersionCancelListener implements View.OnClickListener {
    private InstallNewVersionActivity installActivity;

    public InstallNewVersionCancelListener(InstallNewVersionActivity installNewVersionActivity) {
        this.installActivity = installNewVersionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.installActivity.finish();
    }
}
