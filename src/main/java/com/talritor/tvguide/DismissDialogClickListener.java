/*
 * Closes the given dialog on click; the activity argument is accepted but not kept.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    private Dialog dialog;

    public DismissDialogClickListener(ProgramDetailsActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
