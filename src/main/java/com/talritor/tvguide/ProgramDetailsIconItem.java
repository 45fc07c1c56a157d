/*
 * Value object that carries one icon download result (name, tag, index and saved file URI) from
 * the save callback to the details screen's UI handler.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsIconItem {
    public int iconIndex;
    public String iconName;
    public String iconTag;
    public boolean saved;
    public String saveUri;

    public ProgramDetailsIconItem(ProgramDetailsActivity programDetailsActivity, String iconName, String iconTag, boolean saved, String saveUri, int iconIndex) {
        this.iconName = iconName;
        this.iconTag = iconTag;
        // The saved argument is not used; every new item starts with saved false.
        this.saved = false;
        this.saveUri = saveUri;
        this.iconIndex = iconIndex;
    }
}
