/*
 * Carries just a channel's EPG id and name for schedule lists, parceled as an int followed by a
 * string.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 轻量级的节目单频道结构
 */
public class EpgChannel implements Parcelable {
    public int             channelEpgID=-1;
    public String channelName = "";
    /**
     * Not parceled; after a round trip it is null.
     */
    public Object tag;

    /**
     * Leaves channelEpgID at -1 and channelName empty.
     */
    public EpgChannel() {
    }
    /**
     * Sets both fields; tag stays null.
     */
    public EpgChannel(int channelEpgID, String channelName) {
        this.channelEpgID = channelEpgID;
        this.channelName = channelName;
    }

    /**
     * Reads the int then the string, the order writeToParcel uses.
     */
    public EpgChannel(Parcel in) {
        channelEpgID    = in.readInt();
        channelName     = in.readString();
    }

    public static final Creator<EpgChannel> CREATOR = new Creator<EpgChannel>() {
        public
        @Override
        EpgChannel createFromParcel(Parcel in) {
            return new EpgChannel(in);
        }

        @Override
        public EpgChannel[] newArray(int size) {
            return new EpgChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelEpgID);
        dest.writeString(channelName);
    }
}
