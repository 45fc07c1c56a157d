/*
 * Describes one circle and carries it through an Android Parcel. writeToParcel emits ints, enum
 * values as strings, the closed flag as a byte and a nested ManagerInfo, and the Parcel
 * constructor consumes them in that same sequence. toStringEcho builds a multi-line text form that
 * folds in the manager's own echo.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.BaseInfo;
import com.obbetia.sepg.api.model.ProgEventInfo;

public class CircleInfo extends BaseInfo implements Parcelable {

    public int id = -1;
    public int groupId = -1;
    public SepgEnum.CircleType circleType = SepgEnum.CircleType.None;
    public String name = "";
    public String pictureId = "";
    public SepgEnum.PublicType publicType = SepgEnum.PublicType.None;
    public SepgEnum.SigninType signinType = SepgEnum.SigninType.None;
    public int participantLimit = -1;
    public int attentionCount = -1;
    public int participantCount = -1;
    public boolean isClose = false;
    public String closeWords = "";
    public String slogan = "";
    /**
     * Package-private, unlike the other fields, so only code in this package can reach the manager
     * directly.
     */
    ManagerInfo manager = new ManagerInfo();

    public CircleInfo() { }

    public CircleInfo(Parcel in) {
        id = in.readInt();
        groupId = in.readInt();
        // Each enum is rebuilt from the string that the matching SepgEnum ...Str helper wrote, so
        // the two helpers must agree for a value to survive the round trip.
        circleType = SepgEnum.circleType(in.readString());
        name = in.readString();
        pictureId = in.readString();
        publicType = SepgEnum.publicType(in.readString());
        signinType = SepgEnum.signinType(in.readString());
        participantLimit = in.readInt();
        attentionCount = in.readInt();
        participantCount = in.readInt();
        // writeToParcel stores 1 for true and 0 for false, and any nonzero byte reads back as
        // true.
        isClose = in.readByte() != 0;
        closeWords = in.readString();
        slogan = in.readString();
        manager = in.readParcelable(ProgEventInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(groupId);
        dest.writeString(SepgEnum.circleTypeStr(circleType));
        dest.writeString(name);
        dest.writeString(pictureId);
        dest.writeString(SepgEnum.publicTypeStr(publicType));
        dest.writeString(SepgEnum.signinTypeStr(signinType));
        dest.writeInt(participantLimit);
        dest.writeInt(attentionCount);
        dest.writeInt(participantCount);
        dest.writeByte((byte) (isClose ? 1 : 0 ));
        dest.writeString(closeWords);
        dest.writeString(slogan);
        dest.writeParcelable(manager, flags);
    }


    public static final Creator<CircleInfo> CREATOR = new Creator<CircleInfo>() {
        @Override
        public CircleInfo createFromParcel(Parcel source) {
            CircleInfo one = new CircleInfo(source);
            return one;
        }

        @Override
        public CircleInfo[] newArray(int size) {
            return new CircleInfo[size];
        }
    };

    @Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "CircleGroup" + "\n";
        test_str += "    id:" + id + ", order:" + groupId + "\n";
        test_str += "    name:" + name + ", circleType:" + circleType + "\n";
        test_str += "    publicType:" + publicType + ", signinType:" + signinType + "\n";
        test_str += "    attentionCount:" + attentionCount + ", participantCount:" + participantCount + "\n";
        // closeWords appears only when the circle is closed; for an open circle the echo skips
        // this line entirely.
        if (isClose) {
            test_str += "    isClose:" + isClose + ", closeWords:" + closeWords + "\n";
        }
        test_str += "    slogan:" + slogan + "\n";
        // trim strips the manager echo's leading and trailing newlines, so "\nManager\n
        // userId:u1\n    nickName:n\n" is appended as "Manager\n    userId:u1\n    nickName:n"
        // right after the label; this line needs manager to be non-null.
        test_str += "    manager:" + manager.toStringEcho().trim() + "\n";
        return test_str;
    }
}
