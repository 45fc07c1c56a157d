/*
 * Runs the activity's confirm action and then closes the dialog that holds the button.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ConfirmDismissClickListener implements View.OnClickListener {
    private ProgramDetailsActivity activity;
    private Dialog dialog;

    public ConfirmDismissClickListener(ProgramDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The action runs first; if it throws, dismiss is never reached and the dialog stays open.
        ProgramDetailsActivity.confirmAction(activity);
        dialog.dismiss();
    }
}
