/*
 * Parcels one post in a circle as two ints, a circle type carried as a string, three text fields
 * and a nested AttachInfo, and the Parcel constructor reads them back in the write order.
 * toStringEcho lists each field on its own line.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.BaseInfo;
import com.obbetia.sepg.api.model.social.AttachInfo;

public class CircleItemInfo extends BaseInfo implements Parcelable {

    public int id = -1;
    public int circleId = -1;
    public SepgEnum.CircleType circleType = SepgEnum.CircleType.None;
    public String topic = "";
    public String content = "";
    public String sendTime = "";
    /**
     * The initializer gives each new instance a non-null attachment, but an instance read from a
     * parcel takes whatever readParcelable returns instead.
     */
    public AttachInfo attach = new AttachInfo();


    public CircleItemInfo() { }

    public CircleItemInfo(Parcel in) {
        id = in.readInt();
        circleId = in.readInt();
        circleType = SepgEnum.circleType(in.readString());
        topic = in.readString();
        content = in.readString();
        sendTime = in.readString();
        // AttachInfo's class loader lets readParcelable resolve the nested type named in the
        // parcel.
        attach = in.readParcelable(AttachInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(circleId);
        dest.writeString(SepgEnum.circleTypeStr(circleType));
        dest.writeString(topic);
        dest.writeString(content);
        dest.writeString(sendTime);
        dest.writeParcelable(attach, flags);
    }


    public static final Creator<CircleItemInfo> CREATOR = new Creator<CircleItemInfo>() {
        @Override
        public CircleItemInfo createFromParcel(Parcel source) {
            CircleItemInfo one = new CircleItemInfo(source);
            return one;
        }

        @Override
        public CircleItemInfo[] newArray(int size) {
            return new CircleItemInfo[size];
        }
    };

    @Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "CircleGroup" + "\n";
        test_str += "    id:" + id + ", circleId:" + circleId + "\n";
        test_str += "    circleType:" + circleType + "\n";
        test_str += "    topic:" + topic + "\n";
        test_str += "    content:" + content + "\n";
        test_str += "    sendTime:" + sendTime + "\n";
        // The attachment is rendered with toString, so its text comes from AttachInfo's toString
        // rather than from an echo form; attach must be non-null here.
        test_str += "    attach:" + attach.toString() + "\n";
        return test_str;
    }
}
