/*
 * Plain holder: title, subtitle and summary start as empty strings, and entries starts as an empty
 * untyped list.
 */
package com.talritor.tvguide;

import java.util.ArrayList;
import java.util.List;

public final class ContentEntry {

    public String title = "";
    public String subtitle = "";
    public String summary = "";
    public List entries = new ArrayList();
}
