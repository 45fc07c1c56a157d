/*
 * Title and status text for the program bar of a ProgramGridAdapter row.
 */
package com.talritor.tvguide;

public final class ProgramItem {
    public String title;
    public String status;
}
