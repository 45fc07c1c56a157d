/*
 * Save button for the program category screen. Unlike the back button, it saves for every source.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public final class ProgramCategorySaveClickListener implements View.OnClickListener {
    private CustomizationProgramCategoryActivity activity;

    public ProgramCategorySaveClickListener(CustomizationProgramCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        CustomizationProgramCategoryActivity.triggerSave(this.activity);
    }
}
