/*
 * On confirm, starts installing the downloaded APK through TvGuideHelper, using the application
 * context, and then closes the prompt screen whatever the install call does.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.activity.InstallNewVersionActivity;

public final class InstallNewVersionConfirmListener implements View.OnClickListener {
    private InstallNewVersionActivity installActivity;

    public InstallNewVersionConfirmListener(InstallNewVersionActivity installNewVersionActivity) {
        this.installActivity = installNewVersionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TvGuideHelper.installApk(this.installActivity.getApplicationContext());
        this.installActivity.finish();
    }
}
