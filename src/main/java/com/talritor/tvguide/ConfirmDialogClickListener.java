/*
 * Confirm-button handler for a dialog: it opens the login screen through the activity's static
 * helper and then dismisses the dialog it was built with.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

public final class ConfirmDialogClickListener
        implements View.OnClickListener {
    private ProgramEachOfProgramActivity activity;
    private Dialog                       dialog;

    public ConfirmDialogClickListener(ProgramEachOfProgramActivity activity,
            Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // Login is requested before the dismiss, so the dialog closes only after navigation has
        // been started.
        ProgramEachOfProgramActivity.openLoginActivity(activity);
        dialog.dismiss();
    }
}
