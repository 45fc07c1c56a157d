/*
 * Confirm button of the login prompt shown by DeviceItemClickListener: it opens
 * UserUnionLoginActivity from the adapter's context with view_from_register set to 4 and source
 * set to true, then dismisses the dialog.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

final class LoginPromptClickListener implements View.OnClickListener {

    private Dialog dialog;
    private DeviceListAdapter adapter;

    LoginPromptClickListener(DeviceListAdapter deviceListAdapter, Dialog dialog) {
        this.adapter = deviceListAdapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                UserUnionLoginActivity.class);
        intent.putExtra("view_from_register", 4);
        intent.putExtra("source", true);
        adapter.context.startActivity(intent);
        dialog.dismiss();
    }

}
