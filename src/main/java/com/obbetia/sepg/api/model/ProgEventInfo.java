/*
 * Extends a program record with the airing channel and start and end times, forming one scheduled
 * event. Its parcel data is the ProgInfo fields followed by its own four, so both the constructor
 * and writeToParcel call the superclass first.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.tools.SepgUtil;

/**
 * program Event info
 */
public class ProgEventInfo extends ProgInfo implements Parcelable {
    public int channelServerID  = -1;
    public String channelName   = "";
    public String startTime     = "";
    public String endTime       = "";
    public ProgEventInfo() {

    }

    public ProgEventInfo(Parcel in) {
        // Must run before the event fields are read, since the superclass data sits first in the
        // parcel.
        super(in);
        channelServerID    = in.readInt();
        channelName    = in.readString();
        startTime    = in.readString();
        endTime    = in.readString();
    }

    public static final Creator<ProgEventInfo> CREATOR = new Creator<ProgEventInfo>() {
        @Override
        public ProgEventInfo createFromParcel(Parcel in) {
            return new ProgEventInfo(in);
        }

        @Override
        public ProgEventInfo[] newArray(int size) {
            return new ProgEventInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeInt(channelServerID);
        dest.writeString(channelName);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    //
//      fun for checkout
//
    @Override
    public String toStringEcho() {
        String test_str = "\n";

        test_str += "ProgEvent"+"\n";
        // trim drops the superclass text's leading spaces and trailing newline so it fits on this
        // line; inner newlines remain.
        test_str += "    channel:"+channelServerID + ", " + super.toStringEcho().trim() + " " + channelName +"\n";

        // Times are printed through SepgUtil.timeSubHM rather than raw.
        test_str += "    start:"+SepgUtil.timeSubHM(startTime)+", end:"+SepgUtil.timeSubHM(endTime)+"\n";

        return test_str;
    }

}
