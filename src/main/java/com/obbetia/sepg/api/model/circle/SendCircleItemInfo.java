/*
 * Gathers the fields used to post an item to a circle and parcels them as an int followed by four
 * strings, with the circle type carried as text through the SepgEnum helpers. It has no echo form.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;

public class SendCircleItemInfo implements Parcelable {

    public int circleId = -1;
    public SepgEnum.CircleType circleType = SepgEnum.CircleType.None;
    public String topic = "";
    public String content = "";
    public String attachFilePath = "";


    public SendCircleItemInfo() { }

    public SendCircleItemInfo(Parcel in) {
        circleId = in.readInt();
        // The type string read here must be one that SepgEnum.circleType can map back;
        // writeToParcel produces it with SepgEnum.circleTypeStr, which keeps the two sides paired.
        circleType = SepgEnum.circleType(in.readString());
        topic = in.readString();
        content = in.readString();
        attachFilePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(circleId);
        dest.writeString(SepgEnum.circleTypeStr(circleType));
        dest.writeString(topic);
        dest.writeString(content);
        dest.writeString(attachFilePath);
    }


    public static final Creator<SendCircleItemInfo> CREATOR = new Creator<SendCircleItemInfo>() {
        @Override
        public SendCircleItemInfo createFromParcel(Parcel source) {
            SendCircleItemInfo one = new SendCircleItemInfo(source);
            return one;
        }

        @Override
        public SendCircleItemInfo[] newArray(int size) {
            return new SendCircleItemInfo[size];
        }
    };
}
