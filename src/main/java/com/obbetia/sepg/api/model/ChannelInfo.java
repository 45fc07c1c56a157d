/*
 * Describes one channel with its ids, name, picture and HD flag, plus its current event, following
 * event and schedule of ProgEventInfo entries. writeToParcel and the parcel constructor walk the
 * same field order, nesting each event's own parcel data, so any field change must be made on both
 * sides. The tag field rides along in memory only.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChannelInfo extends BaseInfo implements Parcelable {
    /**
     * Both ids use -1 to mean not set.
     */
    public int             channelEpgID=-1;
    public int             channelServerID=-1;
    public String          channelName="";
    public String          pictureID="";
    public boolean         isHD=false;

    /**
     * The two events start as empty objects rather than null.
     */
    public ProgEventInfo       currentEvent=new ProgEventInfo();
    public ProgEventInfo       followEvent=new ProgEventInfo();
    public List<ProgEventInfo> progEventList=new ArrayList<>();

    /**
     * Never written to the parcel, so a copy rebuilt from one has tag null.
     */
    public Object tag;


    public ChannelInfo(){}
    public ChannelInfo(Parcel in) {
        channelEpgID    = in.readInt();
        channelServerID = in.readInt();
        channelName     = in.readString();
        pictureID       = in.readString();
        isHD            = in.readByte() != 0;   // due to 0x00 transfer to boolean

        currentEvent    = in.readParcelable(ProgEventInfo.class.getClassLoader());
        followEvent     = in.readParcelable(ProgEventInfo.class.getClassLoader());
        in.readTypedList(progEventList, ProgEventInfo.CREATOR);

    }

    public static final Creator<ChannelInfo> CREATOR = new Creator<ChannelInfo>() {
        public
        @Override
        ChannelInfo createFromParcel(Parcel in) {
            return new ChannelInfo(in);
        }

        @Override
        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelEpgID);
        dest.writeInt(channelServerID);
        dest.writeString(channelName);
        dest.writeString(pictureID);
        dest.writeByte((byte) (isHD ? 1 : 0));     // due to 0x00 transfer to boolean

        // writeParcelable records the event's class as well as its fields, which is why the reader
        // passes ProgEventInfo's class loader.
        dest.writeParcelable(currentEvent, flags);
        dest.writeParcelable(followEvent, flags);
        dest.writeTypedList(progEventList);
    }

//
//      fun for checkout
//
    @Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "Channel:"+"\n";
        test_str += "    "+channelName+", id:"+channelServerID+", localId:"+channelEpgID+"\n";
        test_str += "    pic:"+pictureID+", hd:"+isHD+"\n";
        return test_str;
    }
}
