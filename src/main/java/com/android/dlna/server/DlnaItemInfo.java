/*
 * Holds one item's metadata as public fields, with duration and size kept as text, plus subtitle
 * URLs and EPG data; every field stays null until assigned.
 */
package com.android.dlna.server;

import java.util.ArrayList;

public class DlnaItemInfo {
    public String id;
    public String title;
    public String objectclass;

    public String res;

    public String artist;
    public String duration;

    public String album;
    public String albumarturi;

    public String added_time;

    public String size;
    public ArrayList<String> subtitle_urls;
    public EpgInfo epgInfo;

}
