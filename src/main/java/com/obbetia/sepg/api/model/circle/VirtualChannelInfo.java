/*
 * Holds one virtual channel's id, name, playing flag, attention count, slogan and picture
 * reference, and moves it across Android Parcels. writeToParcel writes the six fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * toStringEcho renders the fields as indented lines of text.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.BaseInfo;

public class VirtualChannelInfo extends BaseInfo implements Parcelable {
    public int id;
    public String name;
    public boolean isPlaying;
    public int attentionCount;
    public String slogan;
    public String pictureId;

    /**
     * Numeric fields start at -1 and text fields at empty strings; isPlaying stays false by Java
     * default.
     */
    public VirtualChannelInfo() {
        this.id = -1;
        this.name = "";
        this.attentionCount = -1;
        this.slogan = "";
        this.pictureId = "";
    }

    /**
     * Reads int, string, byte, int, string, string, matching writeToParcel; changing the order on
     * only one side shifts every later field.
     */
    public VirtualChannelInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.isPlaying = in.readByte() != 0;
        this.attentionCount = in.readInt();
        this.slogan = in.readString();
        this.pictureId = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        // The boolean travels as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (this.isPlaying ? 1 : 0));
        dest.writeInt(this.attentionCount);
        dest.writeString(this.slogan);
        dest.writeString(this.pictureId);
    }

    public static final Creator<VirtualChannelInfo> CREATOR = new Creator<VirtualChannelInfo>() {
        public VirtualChannelInfo createFromParcel(Parcel source) {
            return new VirtualChannelInfo(source);
        }

        public VirtualChannelInfo[] newArray(int size) {
            return new VirtualChannelInfo[size];
        }
    };

    public String toStringEcho() {
        String test_str = "\n";
        test_str += "VirtualChannel\n";
        test_str += "    id:" + this.id + ", isPlaying:" + this.isPlaying + "\n";
        test_str += "    name:" + this.name + "\n";
        test_str += "    attentionCount:" + this.attentionCount + "\n";
        test_str += "    slogan:" + this.slogan + "\n";
        test_str += "    pictureId:" + this.pictureId + "\n";
        return test_str;
    }
}
