package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

/**
 * Payload of message 20: describes one icon saved by the download callback.
 */
public final class ProgramDetailsIconItem {
    public int iconIndex;
    public String iconName;
    public String iconTag;
    public boolean saved;
    public String saveUri;

    public ProgramDetailsIconItem(ProgramDetailsActivity programDetailsActivity, String str, String str2, boolean z, String str3, int i) {
        this.iconName = str;
        this.iconTag = str2;
        this.saved = false;
        this.saveUri = str3;
        this.iconIndex = i;
    }
}
