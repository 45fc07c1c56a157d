/*
 * Receives the download service's result for one program icon. On success it posts message 20,
 * carrying a ProgramDetailsIconItem, to the details screen's UI handler, so the icon is applied on
 * that thread.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.os.Message;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsIconSaveCallback extends RequestServiceCallbackStub {
    private ProgramDetailsActivity detailsActivity;
    private String iconName;
    private int iconIndex;
    private String iconTag;

    public ProgramDetailsIconSaveCallback(ProgramDetailsActivity programDetailsActivity, String iconName, String iconTag, int iconIndex) {
        this.detailsActivity = programDetailsActivity;
        this.iconName = iconName;
        this.iconTag = iconTag;
        this.iconIndex = iconIndex;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // getInt without a default gives 0 when err_code is absent, which counts as success here.
        int errCode = bundle.getInt("err_code");
        String saveUri = bundle.getString("save_uri");
        // Any nonzero code drops the result without a message, and no task id is compared.
        if (errCode == 0) {
            Message message = new Message();
            message.what = 20;
            message.obj = new ProgramDetailsIconItem(this.detailsActivity, this.iconName, this.iconTag, false, saveUri, this.iconIndex);
            ProgramDetailsActivity.getUiHandler(this.detailsActivity).sendMessage(message);
        }
    }
}
