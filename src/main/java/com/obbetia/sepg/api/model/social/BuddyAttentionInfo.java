/*
 * Pairs a buddy with a comment text and an emotion id, and parcels the three together with the
 * buddy nested as a Parcelable.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

public class BuddyAttentionInfo implements Parcelable {

    public BuddyInfo buddy;
    public String comments;
    public String emotionId;

    public BuddyAttentionInfo() {
        this.buddy = new BuddyInfo();
        this.comments = "";
        // Unlike the empty-string defaults used for the other text fields, the emotion id starts
        // as the string "-1".
        this.emotionId = "-1";
    }


    public BuddyAttentionInfo(Parcel in) {
        // writeParcelable stores the buddy's runtime class name ahead of its fields.
        // readParcelable looks that class up with BuddyInfo's class loader to rebuild the object.
        this.buddy = in.readParcelable(BuddyInfo.class.getClassLoader());
        this.comments = in.readString();
        this.emotionId = in.readString();
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.buddy, flags);
        dest.writeString(this.comments);
        dest.writeString(this.emotionId);
    }

    public static final Creator<BuddyAttentionInfo> CREATOR = new Creator<BuddyAttentionInfo>() {
        public BuddyAttentionInfo createFromParcel(Parcel source) {
            return new BuddyAttentionInfo(source);
        }

        public BuddyAttentionInfo[] newArray(int size) {
            return new BuddyAttentionInfo[size];
        }
    };
}
