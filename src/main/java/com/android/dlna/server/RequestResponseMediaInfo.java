/*
 * Keeps one shared record of media-info values, each stored under a fixed tag name.
 * setMediaInfoFromString splits a string into tag/value pairs, and changeInfo stores each value in
 * the field for its tag. Only tags present in the string change, so earlier values persist across
 * calls.
 */
package com.android.dlna.server;

public class RequestResponseMediaInfo {

    public static final String NUM_TRACKS = "NrTracks";
    public static final String MEDIA_DURATION = "MediaDuration";
    public static final String CUR_URI = "CurrentURI";
    public static final String CUR_METADATA = "CurrentURIMetaData";
    public static final String NEXT_URI = "NextURI";
    public static final String NEXT_METADATA = "NextURIMetaData";
    public static final String PLAY_MEDIUM = "PlayMedium";
    public static final String REC_MEDIUM = "RecordMedium";
    public static final String WIRTE_STATUS = "WriteStatus";

    public String numTracks;
    public String mediaDuration;
    public String curUri;
    public String curMetadata;
    public String nextUri;
    public String nextMetadata;
    public String playMedium;
    public String recMedium;
    public String writeStatus;

    private static RequestResponseMediaInfo instant = null;
    /**
     * Creates the shared instance on the first call, without locking; later calls return the same
     * object.
     */
    public static RequestResponseMediaInfo getInstance() {
        if (instant == null) {
            instant = new RequestResponseMediaInfo();
        }
        return instant;
    }

    /**
     * A tag must equal a constant exactly, case included; any other tag is ignored.
     */
    private void changeInfo(String tag, String content) {
        if (tag.equals(NUM_TRACKS)) {
            numTracks = content;
        } else if (tag.equals(MEDIA_DURATION)) {
            mediaDuration = content;
        } else if (tag.equals(CUR_URI)) {
            curUri = content;
        } else if (tag.equals(CUR_METADATA)) {
            curMetadata = content;
        } else if (tag.equals(NEXT_URI)) {
            nextUri = content;
        } else if (tag.equals(NEXT_METADATA)) {
            nextMetadata = content;
        } else if (tag.equals(PLAY_MEDIUM)) {
            playMedium = content;
        } else if (tag.equals(REC_MEDIUM)) {
            recMedium = content;
        } else if (tag.equals(WIRTE_STATUS)) {
            writeStatus = content;
        }
    }

    /**
     * Example: "NrTracks\n\r3\n\rMediaDuration\n\r0:01:00" splits into four pieces, setting
     * numTracks to "3" and mediaDuration to "0:01:00". Input of length 0 or 1 changes nothing.
     */
    public RequestResponseMediaInfo setMediaInfoFromString(String mediaInfo) {
        final String SPLIT = "\n\r";
        if (mediaInfo.length() > 1) {
            String info[] = mediaInfo.split(SPLIT, -1);
            // If the number of pieces is odd, nothing is applied. Trailing empty pieces are
            // kept, so "NrTracks\n\r" gives two pieces and sets numTracks to "".
            if (info.length%2 == 0) {
                int nums = info.length/2;
                for (int i=0; i<nums; i++) {
                    changeInfo(info[i*2], info[i*2+1]);
                }
            }
        }
        // Returns the shared instance rather than this; the two are the same object when reached
        // through getInstance.
        return instant;
    }
}
