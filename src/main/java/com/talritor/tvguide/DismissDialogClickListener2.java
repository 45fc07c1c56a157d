/*
 * Click handler that closes the dialog passed to its constructor and does nothing else; the
 * activity argument plays no part in the click.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;

public final class DismissDialogClickListener2
        implements View.OnClickListener {
    private Dialog dialog;

    public DismissDialogClickListener2(ProgramEachOfProgramActivity activity,
            Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();

    }
}
