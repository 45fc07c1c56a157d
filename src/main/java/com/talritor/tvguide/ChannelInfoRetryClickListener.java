/*
 * Retry button for the channel information screen. It re-enables the confirm layout, dismisses the
 * managed dialog and invokes the room data upload again.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationChannelInformationActivity;

public final class ChannelInfoRetryClickListener implements View.OnClickListener {
    private CustomizationChannelInformationActivity activity;

    public ChannelInfoRetryClickListener(CustomizationChannelInformationActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.confirmLayout.setClickable(true);
        this.activity.dismissDialog(0x3e9);
        CustomizationChannelInformationActivity.invokeRoomDataUpload(this.activity);
    }
}
