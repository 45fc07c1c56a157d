/*
 * Carries one scheduled entry of a virtual channel and moves it across Android Parcels: its name,
 * start and end time strings, picture, owning channel id and name, and a VOD address.
 * writeToParcel and the Parcel constructor used by CREATOR share one field order. toStringEcho
 * prints the fields as indented lines.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.BaseInfo;

public class VirtualChannelScheduleInfo extends BaseInfo implements Parcelable {
    public int id;
    public String name;
    public String startTime;
    public String endTime;
    public String pictureId;
    public int channelServerId;
    public String channelName;
    public String vodUrl;

    /**
     * Numeric fields default to -1 and strings to empty text, so a freshly built object holds no
     * null fields.
     */
    public VirtualChannelScheduleInfo() {
        this.id = -1;
        this.name = "";
        this.startTime = "";
        this.endTime = "";
        this.pictureId = "";
        this.channelServerId = -1;
        this.channelName = "";
        this.vodUrl = "";
    }

    /**
     * This order differs from the field declarations: vodUrl comes before channelName, exactly as
     * writeToParcel writes them. Swapping only one side would put the URL into channelName and the
     * name into vodUrl.
     */
    public VirtualChannelScheduleInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.pictureId = in.readString();
        this.channelServerId = in.readInt();
        this.vodUrl = in.readString();
        this.channelName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.pictureId);
        dest.writeInt(this.channelServerId);
        dest.writeString(this.vodUrl);
        dest.writeString(this.channelName);
    }

    public static final Creator<VirtualChannelScheduleInfo> CREATOR = new Creator<VirtualChannelScheduleInfo>() {
        public VirtualChannelScheduleInfo createFromParcel(Parcel source) {
            return new VirtualChannelScheduleInfo(source);
        }

        public VirtualChannelScheduleInfo[] newArray(int size) {
            return new VirtualChannelScheduleInfo[size];
        }
    };

    public String toStringEcho() {
        String test_str = "\n";
        test_str += "VirtualChannelSchedule\n";
        test_str += "    id:" + this.id + ", pictureId:" + this.pictureId + "\n";
        test_str += "    name:" + this.name + "\n";
        test_str += "    startTime:" + this.startTime + "\n";
        test_str += "    endTime:" + this.endTime + "\n";
        // Channel id and name share one line separated by a space, so id 12 and name News give
        // "channel:12 News".
        test_str += "    channel:" + this.channelServerId + " " + this.channelName + "\n";
        test_str += "    vod:" + this.vodUrl + "\n";
        return test_str;
    }
}
