package com.talritor.tvguide;

/**
 * vodurl item.
 */
public final class VodUrlItem {
    /** 点播标签 */
    public String vodLabel = "";
    /** 点播URL */
    public String vodUrl = "";

    /** construct a VodUrlItem. */
    public VodUrlItem(ProgramDefinitionItem programDefinitionItem) {
        // The owning programme is passed in but not stored.
        super();
    }
    
}
