package com.talritor.tvguide;

/**
 * Three text values, each empty rather than null until set.
 */
public final class GuideTextData
{
    public String first = "";
    
    public String second = "";
    
    public String third = "";
}
