/*
 * Save button for the channel information screen. Saving goes through the activity's
 * save-selection routine.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationChannelInformationActivity;

public final class ChannelInfoSaveClickListener implements View.OnClickListener {
    private CustomizationChannelInformationActivity activity;

    public ChannelInfoSaveClickListener(CustomizationChannelInformationActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        // A null or empty selected list makes the click do nothing. A save only starts when at
        // least one channel is in the list.
        if(CustomizationChannelInformationActivity.getSelectedChannels(this.activity) != null &&
                CustomizationChannelInformationActivity.getSelectedChannels(this.activity).size() > 0) {
            CustomizationChannelInformationActivity.invokeSaveSelection(this.activity);
        }
    }
}
