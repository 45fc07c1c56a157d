/*
 * Collects the media items found by a browse or search together with a total match count, starting
 * as an empty list and zero.
 */
package com.android.dlna.server;

import java.util.ArrayList;

public class BrowseOrSearchResult {

    public ArrayList<CommonMediaInfo> mediaList;
    public int totalMatches;

    public BrowseOrSearchResult() {
        totalMatches = 0;
        mediaList = new ArrayList<CommonMediaInfo>();
    }
}
