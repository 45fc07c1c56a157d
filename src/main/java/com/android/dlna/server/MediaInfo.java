/*
 * Holds a media item's path, title, artist, album, album icon path and virtual type as public
 * strings that start empty.
 */
package com.android.dlna.server;

public class MediaInfo {
    public String mediapath = "";
    public String mediatitle = "";
    public String mediaartist = "";
    public String mediaalbum = "";
    public String mediaalbumiconpath = "";
    public String virtualtype = "";

}
