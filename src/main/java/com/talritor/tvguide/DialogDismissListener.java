/*
 * Click listener that dismisses the dialog it was built with; the owner argument is not kept.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private Dialog dialog;

    DialogDismissListener(DialogHelper owner, Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
