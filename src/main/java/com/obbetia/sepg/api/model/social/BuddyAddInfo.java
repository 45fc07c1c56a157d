/*
 * Extends a buddy record with a verification message and parcels it after the inherited fields.
 * The Parcel constructor first lets BuddyInfo read its four fields and then reads verifyMsg. This
 * mirrors writeToParcel, which calls the parent before writing the message.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

public class BuddyAddInfo extends BuddyInfo implements Parcelable {

    public String verifyMsg;

    public BuddyAddInfo() {
        this.verifyMsg = "";
    }

    public BuddyAddInfo(Parcel in) {
        super(in);
        this.verifyMsg = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.verifyMsg);
    }

    public static final Creator<BuddyAddInfo> CREATOR = new Creator<BuddyAddInfo>() {
        public BuddyAddInfo createFromParcel(Parcel source) {
            return new BuddyAddInfo(source);
        }

        public BuddyAddInfo[] newArray(int size) {
            return new BuddyAddInfo[size];
        }
    };

    /**
     * Produces the same text as BuddyInfo's dump, heading included; verifyMsg is not part of it.
     */
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "Buddy\n";
        test_str += "    userId:" + this.userId + "\n";
        test_str += "    nickName:" + this.nickName + "\n";
        test_str += "    portraitId:" + this.portraitId + "\n";
        test_str += "    status:" + this.status + "\n";
        return test_str;
    }
}
