/*
 * Receives the system broadcast that closes system dialogs and reads its "reason" extra. When the
 * reason equals "homekey", it marks the given activity for a pending restart through
 * BasicActivity.setRestartPending.
 */
package com.talritor.tvguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talritor.common.BasicActivity;

public final class HomeKeyReceiver extends BroadcastReceiver {
    private String reasonExtra = "reason";

    private String homeKeyReason = "homekey";
    private String recentAppsReason = "recentapps";

    private BasicActivity activity;

    public HomeKeyReceiver(BasicActivity basicActivity) {
        activity = basicActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getAction() is dereferenced directly, so an intent delivered without an action throws a
        // NullPointerException here.
        if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
            String reason = intent.getStringExtra(reasonExtra);
            // TextUtils.equals accepts null, so a broadcast without the extra simply does not
            // match.
            if (TextUtils.equals(reason, homeKeyReason)) {
                BasicActivity.setRestartPending(activity, true);
            } else {
                TextUtils.equals(reason, recentAppsReason);
            }
        }
    }
}
