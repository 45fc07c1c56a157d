/*
 * Back button for the program category screen. With the "SET" source it saves through triggerSave;
 * any other source, including null, just closes the screen.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public final class ProgramCategoryBackClickListener implements View.OnClickListener {
    private CustomizationProgramCategoryActivity activity;

    public ProgramCategoryBackClickListener(CustomizationProgramCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        // This match is case-sensitive, unlike the channel screen's back listener, which ignores
        // case.
        if("SET".equals(CustomizationProgramCategoryActivity.getSource(this.activity))) {
            CustomizationProgramCategoryActivity.triggerSave(this.activity);
        }
        else {
            this.activity.finish();
        }
    }
}
