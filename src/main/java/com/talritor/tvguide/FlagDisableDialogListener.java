/*
 * Click handler for a dialog button. It calls ProgramDetailsActivity.clearFlag with true for the
 * activity it was built with, and then dismisses the dialog, so the flag change comes first and
 * the dialog closes after it.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class FlagDisableDialogListener implements View.OnClickListener {

    private ProgramDetailsActivity activity;
    private Dialog dialog;

    public FlagDisableDialogListener(ProgramDetailsActivity activity,
                                     Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ProgramDetailsActivity.clearFlag(activity, true);
        dialog.dismiss();
    }
}
