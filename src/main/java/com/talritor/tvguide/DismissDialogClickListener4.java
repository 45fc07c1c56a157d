/*
 * Dismisses the dialog given at construction when its control is clicked. The activity and any
 * other state are left untouched.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

import com.talritor.tvguide.social.SocialFriendsInfoActivity;

public final class DismissDialogClickListener4 implements View.OnClickListener {
    private Dialog dialog;

    public DismissDialogClickListener4(SocialFriendsInfoActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
