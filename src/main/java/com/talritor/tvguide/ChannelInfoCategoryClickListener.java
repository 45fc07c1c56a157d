/*
 * Opens the program category screen for a result from the channel information screen. Before
 * launching, it re-enables the confirm layout and dismisses the activity's managed dialog.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationChannelInformationActivity;
import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public final class ChannelInfoCategoryClickListener implements View.OnClickListener {
    private CustomizationChannelInformationActivity activity;

    public ChannelInfoCategoryClickListener(CustomizationChannelInformationActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.confirmLayout.setClickable(true);
        this.activity.dismissDialog(0x3e9);
        Intent intent = new Intent(CustomizationChannelInformationActivity.getContext(this.activity), CustomizationProgramCategoryActivity.class);
        Bundle extras = new Bundle();

        // Only the "guide_adapter" source is passed on to the category screen. For any other
        // source the extras bundle is attached empty.
        if("guide_adapter".equals(CustomizationChannelInformationActivity.getSource(this.activity))) {
            extras.putString("source", "guide_adapter");
        }

        intent.putExtras(extras);
        // Request code 1002 identifies this launch when its result comes back to the channel
        // information activity.
        this.activity.startActivityForResult(intent, 1002);
    }
}
