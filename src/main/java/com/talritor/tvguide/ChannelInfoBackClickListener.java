/*
 * Handles the back button on the channel information screen. Depending on the activity's source
 * string, it either closes the screen or goes through the same save-selection routine that the
 * save button uses.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationChannelInformationActivity;

public final class ChannelInfoBackClickListener implements View.OnClickListener {
    private CustomizationChannelInformationActivity activity;

    public ChannelInfoBackClickListener(CustomizationChannelInformationActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The sources "room_mng" and "SET" (case-insensitive) save the selection instead of
        // finishing. Every other source, including a null one, falls through to finish(), because
        // equalsIgnoreCase returns false for a null argument.
        if(!"room_mng".equalsIgnoreCase(CustomizationChannelInformationActivity.getSource(this.activity)) &&
                !"SET".equalsIgnoreCase(CustomizationChannelInformationActivity.getSource(this.activity))) {
            if(!"guide_sky".equalsIgnoreCase(CustomizationChannelInformationActivity.getSource(this.activity)) &&
                    !"sky_device_room".equalsIgnoreCase(CustomizationChannelInformationActivity.getSource(this.activity))) {
                if("adapter_to_sky".equalsIgnoreCase(CustomizationChannelInformationActivity.getSource(this.activity))) {
                }
            }

            this.activity.finish();
        }
        else {
            CustomizationChannelInformationActivity.invokeSaveSelection(this.activity);
        }
    }
}
