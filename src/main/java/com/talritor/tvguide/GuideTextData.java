package com.talritor.tvguide;

/**
 * Three text values, each empty rather than null until set. As the reply of the version check
 * (TvGuideHelper.parseUpdateInfo) it holds the offered version, its download URL and its
 * description.
 */
public final class GuideTextData
{
    public String first = "";
    
    public String second = "";
    
    public String third = "";

    public String version = "";

    public String url = "";

    public String desc = "";
}
