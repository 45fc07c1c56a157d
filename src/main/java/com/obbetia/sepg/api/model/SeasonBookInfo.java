/*
 * Records a season booking: the program id and name plus whether only new episodes are wanted. It
 * parcels as int, string, then a one-byte flag, read back in that order.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * season booking info
 */
public class SeasonBookInfo extends BaseInfo implements Parcelable {
    /**
     * No initializer, so it starts at 0, unlike the -1 default in ProgInfo.
     */
    public int     progID;
    public String  progName="";
    public boolean isNewOnly;

    public SeasonBookInfo(){}

    /**
     * Reads progID, progName, then the flag byte, nonzero meaning true.
     */
    public SeasonBookInfo(Parcel in) {
        progID      = in.readInt();
        progName    = in.readString();
        isNewOnly   = in.readByte() != 0; // due to 0x00 transfer to boolean
    }

    public static final Creator<SeasonBookInfo> CREATOR = new Creator<SeasonBookInfo>() {
        public
        @Override
        SeasonBookInfo createFromParcel(Parcel in) {
            return new SeasonBookInfo(in);
        }

        @Override
        public SeasonBookInfo[] newArray(int size) {
            return new SeasonBookInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progID);
        dest.writeString(progName);
        dest.writeByte((byte) (isNewOnly ? 1 : 0));     // due to 0x00 transfer to boolean
    }

    //
//      fun for checkout
//
    @Override
    public String toStringEcho() {
        // Prints progName on its own line, then progID and isNewOnly together.
        String test_str = "\n";
        test_str += "SeasonBook"+"\n";
        test_str += "   progName:"+progName+"\n";
        test_str += "   progId:"+progID+", isNewOnly:"+isNewOnly+"\n";
        return test_str;
    }
}
