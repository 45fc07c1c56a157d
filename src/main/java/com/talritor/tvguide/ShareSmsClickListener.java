/*
 * Dialog button that shares by text message. It reads the activity's SMS body and, if it is
 * non-empty, logs it and starts an ACTION_VIEW intent of type vnd.android-dir/mms-sms with the
 * body in the sms_body extra.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ShareSmsClickListener implements View.OnClickListener {

    private ProgramDetailsActivity activity;
    private Dialog dialog;

    public ShareSmsClickListener(ProgramDetailsActivity activity,
                                 Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String smsBodyString = ProgramDetailsActivity.getSmsBody(activity);

        // For a null or empty body nothing happens, not even a message, and the dialog stays open.
        if ((smsBodyString != null) && (1 <= smsBodyString.length())) {
            ProgramDetailsActivity.getLogger(activity).logIfEnabled("smsBodyString: "
                    + smsBodyString);

            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");

            sendIntent.putExtra("sms_body", smsBodyString);
            activity.startActivity(sendIntent);
            // Dismissal follows startActivity. If no app handles the intent, startActivity throws
            // ActivityNotFoundException before this line and the dialog stays open.
            dialog.dismiss();
        }
    }
}
