/*
 * Describes an attachment by type, format and resource id, and carries it across Android Parcels.
 * The type enum is turned into a string on write and back on read through SepgEnum helpers.
 * toStringEcho prints the three fields.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.BaseInfo;

public class AttachInfo extends BaseInfo implements Parcelable {

    /**
     * Picture is the default for objects built with the no-argument constructor; the Parcel
     * constructor replaces it with the decoded value.
     */
    public SepgEnum.AttachType attachType = SepgEnum.AttachType.Picture;
    public String format;
    public String resourceId;

    public AttachInfo() {
        this.format = "";
        this.resourceId = "";
    }

    public AttachInfo(Parcel in) {
        this.attachType = SepgEnum.attachType(in.readString());
        this.format = in.readString();
        this.resourceId = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written as text, so the round trip holds only while attachTypeStr and
        // attachType map the same values to each other.
        dest.writeString(SepgEnum.attachTypeStr(this.attachType));
        dest.writeString(this.format);
        dest.writeString(this.resourceId);
    }

    public static final Creator<AttachInfo> CREATOR = new Creator<AttachInfo>() {
        public AttachInfo createFromParcel(Parcel source) {
            return new AttachInfo(source);
        }

        public AttachInfo[] newArray(int size) {
            return new AttachInfo[size];
        }
    };

    public String toStringEcho() {
        String test_str = "\n";
        test_str += "Attach\n";
        test_str += "    resourceId:" + this.resourceId + ", format:" + this.format + "\n";
        test_str += "    attachType:" + this.attachType + "\n";
        return test_str;
    }
}
