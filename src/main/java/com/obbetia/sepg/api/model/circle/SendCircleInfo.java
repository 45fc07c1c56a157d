/*
 * Gathers the fields used to create a circle and parcels them; unlike the model classes it does
 * not extend BaseInfo, so it has no echo form. writeToParcel emits ints, enum strings, texts, the
 * manager id list, the attachment path and two Dates, and the Parcel constructor reads them back
 * in that same order.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendCircleInfo implements Parcelable {

    public int groupId = -1;
    public SepgEnum.CircleType circleType = SepgEnum.CircleType.None;
    public String name = "";
    /**
     * Both dates default to null and travel as Serializable objects, so a null date stays null
     * after a round trip.
     */
    public Date startTime = null;
    public Date endTime = null;
    public SepgEnum.PublicType publicType = SepgEnum.PublicType.None;
    public SepgEnum.SigninType signinType = SepgEnum.SigninType.None;
    public String keywords = "";
    public String slogan = "";
    /**
     * Package-private, and filled in place by readStringList rather than replaced, so the
     * constructor's read relies on this initializer having created the list.
     */
    List<String> managerIds = new ArrayList<>();
    public String attachFilePath = "";

    public SendCircleInfo() { }

    public SendCircleInfo(Parcel in) {
        groupId = in.readInt();
        circleType = SepgEnum.circleType(in.readString());
        name = in.readString();
        publicType = SepgEnum.publicType(in.readString());
        signinType = SepgEnum.signinType(in.readString());
        keywords = in.readString();
        slogan = in.readString();
        // The list receives the strings written by writeStringList, in their original order.
        in.readStringList(managerIds);
        attachFilePath = in.readString();
        // The dates come last, after the fields that older API jars write; a parcel from one of
        // those ends before them and leaves both null.
        startTime = (Date) in.readSerializable();
        endTime = (Date) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(SepgEnum.circleTypeStr(circleType));
        dest.writeString(name);
        dest.writeString(SepgEnum.publicTypeStr(publicType));
        dest.writeString(SepgEnum.signinTypeStr(signinType));
        dest.writeString(keywords);
        dest.writeString(slogan);
        dest.writeStringList(managerIds);
        dest.writeString(attachFilePath);
        dest.writeSerializable(startTime);
        dest.writeSerializable(endTime);
    }


    public static final Creator<SendCircleInfo> CREATOR = new Creator<SendCircleInfo>() {
        @Override
        public SendCircleInfo createFromParcel(Parcel source) {
            SendCircleInfo one = new SendCircleInfo(source);
            return one;
        }

        @Override
        public SendCircleInfo[] newArray(int size) {
            return new SendCircleInfo[size];
        }
    };
}
