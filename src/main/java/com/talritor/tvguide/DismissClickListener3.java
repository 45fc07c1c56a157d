/*
 * Dismisses the dialog it was built with when clicked, and does nothing else; used for the cancel
 * button of the login prompt.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener3 implements View.OnClickListener {

    private Dialog dialog;

    DismissClickListener3(DeviceListAdapter deviceListAdapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
