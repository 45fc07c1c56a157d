/*
 * Background step that passes the category list and context to GuideCatMerger.loadSelectedCats. It
 * stores the result as the activity's pending list, then posts message 7 so the handler installs
 * it.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

import java.util.ArrayList;

public final class ProgramCategoryLoadRunnable implements Runnable {
    private CustomizationProgramCategoryActivity activity;
    private ArrayList list;

    public ProgramCategoryLoadRunnable(CustomizationProgramCategoryActivity activity, ArrayList list) {
        super();
        this.activity = activity;
        this.list = list;
    }

    public final void run() {
        GuideCatMerger merger = new GuideCatMerger();
        // The pending list is written before the message is sent, so the handler reads the
        // finished result.
        CustomizationProgramCategoryActivity.setPendingList(this.activity, merger.loadSelectedCats(this.list,
                CustomizationProgramCategoryActivity.getContext(this.activity)));
        CustomizationProgramCategoryActivity.getMessageHandler(this.activity).sendEmptyMessage(7);
    }
}
