/*
 * One row of a flattened category list: a group row has catId set and its name in childName, while
 * a child row has childId set.
 */
package com.talritor.tvguide;

public final class GuideCatItem
{
    public String childId = "";
    
    public String childName = "";
    
    public String catId = "";
    
    public boolean isSelect = true;
    
    public boolean isGroup = false;
    
    /**
     * 重写toString()
     */
    @Override
    public String toString()
    {
        return "GuideGroupAndChildItem [childId=" + childId + ", childName=" + childName + ", catId=" + catId
                + ", isSelect=" + isSelect + ", isGroup=" + isGroup + "]";
    }
}
