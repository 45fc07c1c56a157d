/*
 * Holds a user's id, nickname, portrait reference and logon status, and moves it across Android
 * Parcels. BuddyAddInfo extends it and relies on writeToParcel and the Parcel constructor keeping
 * this four-string layout first. The status enum is written as a string via
 * SepgEnum.loginStatusStr and restored via SepgEnum.loginStatus.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.common.SepgEnum;
import com.obbetia.sepg.api.model.BaseInfo;

public class BuddyInfo extends BaseInfo implements Parcelable {

    public String userId;
    public String nickName;
    public String portraitId;
    public SepgEnum.LogonStatus status;

    /**
     * Empty strings and LogonStatus.None mark a buddy whose fields are not set.
     */
    public BuddyInfo() {
        this.userId = "";
        this.nickName = "";
        this.portraitId = "";
        this.status = SepgEnum.LogonStatus.None;
    }

    public BuddyInfo(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.portraitId = in.readString();
        // Status is read last because it is written last; a subclass's own fields begin right
        // after it in the parcel.
        this.status = SepgEnum.loginStatus(in.readString());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.portraitId);
        dest.writeString(SepgEnum.loginStatusStr(this.status));
    }

    public static final Creator<BuddyInfo> CREATOR = new Creator<BuddyInfo>() {
        public BuddyInfo createFromParcel(Parcel source) {
            return new BuddyInfo(source);
        }

        public BuddyInfo[] newArray(int size) {
            return new BuddyInfo[size];
        }
    };

    /**
     * Each field goes on its own indented line under the heading Buddy.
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
