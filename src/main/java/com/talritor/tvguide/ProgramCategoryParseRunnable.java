/*
 * Background step that parses category XML text into the activity's category list. It then posts
 * message 1, which starts the load step.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public final class ProgramCategoryParseRunnable implements Runnable {
    private CustomizationProgramCategoryActivity activity;
    private String text;

    public ProgramCategoryParseRunnable(CustomizationProgramCategoryActivity activity, String text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    public final void run() {
        StringBuffer buffer = new StringBuffer();
        // The categories are stored before the message is posted, so the handler's background run
        // gets the parsed list.
        CustomizationProgramCategoryActivity.setCategories(this.activity, GuideCatParser.parseXmlCats(this.text, buffer));
        CustomizationProgramCategoryActivity.getMessageHandler(this.activity).sendEmptyMessage(1);
    }
}
