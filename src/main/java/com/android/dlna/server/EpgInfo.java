package com.android.dlna.server;

/**
 * The channel a programme entry belongs to, as the set-top box names it.
 */
public class EpgInfo {

    private String channelID = "";
    private String channelName = "";

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
