/*
 * Represents a person linked to a program, with id, name, picture, description and a list of
 * related program events. The parcel holds the four scalar fields then the typed event list, read
 * back in the same order.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * program person info
 */
public class ProgPersonInfo extends BaseInfo implements Parcelable {
    public int     personId=-1;
    public String  personName="";
    public String  pictureID="";
    public String  desc="";
    /**
     * Kept non-null so readTypedList can fill it during parcel construction.
     */
    public List<ProgEventInfo> relatedProgList=new ArrayList<ProgEventInfo>();

    public ProgPersonInfo(){}


    public ProgPersonInfo(Parcel in) {
        personId    = in.readInt();
        personName    = in.readString();
        pictureID    = in.readString();
        desc    = in.readString();
        // Each related event is rebuilt via ProgEventInfo.CREATOR, which reads ProgInfo fields
        // before event fields.
        in.readTypedList(relatedProgList, ProgEventInfo.CREATOR);
    }

    public static final Creator<ProgPersonInfo> CREATOR = new Creator<ProgPersonInfo>() {
        public
        @Override
        ProgPersonInfo createFromParcel(Parcel in) {
            return new ProgPersonInfo(in);
        }

        @Override
        public ProgPersonInfo[] newArray(int size) {
            return new ProgPersonInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(personId);
        dest.writeString(personName);
        dest.writeString(pictureID);
        dest.writeString(desc);
        dest.writeTypedList(relatedProgList);
    }

    //
//      fun for checkout
//
    @Override
    public String toStringEcho() {
        String test_str = "";
        test_str += "    personId:"+ personId +", pictureID:"+ pictureID +"\n";
        test_str += "    personName:"+ personName +"\n";
        // The desc line is added only when desc is non-empty and ends without a newline; related
        // programs are not printed.
        if(!desc.equals("")){
            test_str += "    desc:"+ desc;
        }
        return test_str;
    }

}
