/*
 * Label and URL pair for one live stream, both starting as empty strings.
 */
package com.talritor.tvguide;

/**
 * 直播URL项.
 */
public final class LiveUrlItem {
    /** 直播标签 */
    public String liveLabel = "";
    /** 直播URL */
    public String liveUrl = "";

    public LiveUrlItem(ProgramEventDefinitionItem programEventDefinitionItem) {
    }
    
}
