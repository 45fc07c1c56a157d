/*
 * Describes one media item with mutable fields and plain accessors: a media type code, a request
 * flag, an icon marker, text metadata, a duration, subtitle entries and EPG data. The public
 * constants give the codes for type, icon and request flag, plus a name string for each type and
 * flag. Fields start at those constants or at empty values, so getters do not return null unless a
 * setter has stored null.
 */
package com.android.dlna.server;

import java.util.ArrayList;
import java.util.List;

public class CommonMediaInfo {

    // MediaType const
    public static final int MEDIA_TYPE_AUDIO = 0;
    public static final int MEDIA_TYPE_PHOTOS = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_DIRECTTV = 3;
    public static final int MEDIA_TYPE_PVRREC = 4;
    public static final int MEDIA_TYPE_EPG = 5;
    /**
     * Default for mediaType until setMediaType is called, so -1 means no type has been assigned
     * yet.
     */
    public static final int MEDIA_TYPE_NULL = -1;
    // MediaTypeStr const
    public static final String MEDIA_TYPE_AUDIO_STR = "Audio";
    public static final String MEDIA_TYPE_PHOTOS_STR = "Photos";
    public static final String MEDIA_TYPE_VIDEO_STR = "Video";
    public static final String MEDIA_TYPE_DIRECTTV_STR = "Directtv";
    public static final String MEDIA_TYPE_PVRREC_STR = "Pvrrec";
    public static final String MEDIA_TYPE_EPG_STR = "Epg";

    // MediaIcon const;
    public static final int MEDIA_HASICON = 0;
    /**
     * A fresh item starts at this value; MEDIA_HASICON is 0.
     */
    public static final int MEDIA_NOICON = -1;

    // MediaRequestFlag const
    public static final int MEDIA_REQUEST_FLAG_RESOURCE_SELF = 0;
    public static final int MEDIA_REQUEST_FLAG_ICON = 1;
    public static final int MEDIA_REQUEST_FLAG_SUBTITLE = 2;
    public static final int MEDIA_REQUEST_FLAG_DEVICEICON = 3;
    // MediaRequestFlagStr const
    public static final String MEDIA_REQUEST_FLAG_RESOURCE_SELF_STR = "";
    public static final String MEDIA_REQUEST_FLAG_ICON_STR = "Icon";
    public static final String MEDIA_REQUEST_FLAG_SUBTITLE_STR = "SubTitleCaption";
    public static final String MEDIA_REQUEST_FLAG_DEVICEICON_STR = "deviceicon";

    int mediaType = MEDIA_TYPE_NULL;
    /**
     * Starts at 0, the same value as MEDIA_REQUEST_FLAG_RESOURCE_SELF.
     */
    int flag = 0;
    int hasicon = MEDIA_NOICON;
    /**
     * String fields start as "" rather than null, so a fresh item can be compared or concatenated
     * without null checks.
     */
    String id = "";
    String filePath = "";
    String title = "";
    String objectClass = "";
    String mediaName = "";
    String artist = "";
    String album = "";
    String addedTime = "";
    int duration = 0;
    /**
     * Created with capacity 0, so an item without subtitles holds an empty list rather than null.
     */
    ArrayList<String> subTitles = new ArrayList<String>(0);

    /**
     * Each item starts with its own EpgInfo; setEpgInfo replaces the reference.
     */
    EpgInfo epgInfo = new EpgInfo();

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public EpgInfo getEpgInfo() {
        return epgInfo;
    }

    public void setEpgInfo(EpgInfo epgInfo) {
        this.epgInfo = epgInfo;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getHasicon() {
        return hasicon;
    }

    public void setHasicon(int hasicon) {
        this.hasicon = hasicon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getObjectClass() {
        return objectClass;
    }

    public void setObjectClass(String objectClass) {
        this.objectClass = objectClass;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(String addedTime) {
        this.addedTime = addedTime;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this item.
     */
    public List<String> getSubTitles() {
        return subTitles;
    }

    /**
     * Keeps the caller's list by reference, so later changes by the caller show up here; null is
     * stored as given.
     */
    public void setSubTitles(ArrayList<String> subTitles) {
        this.subTitles = subTitles;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

}
