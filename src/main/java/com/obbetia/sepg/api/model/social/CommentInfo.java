/*
 * Adds a comment id to the shared content fields and parcels it after them. The Parcel constructor
 * lets ContentInfo read its part first and then reads the id, matching writeToParcel's super call
 * followed by the id. DetailItemInfo reads lists of these objects through CREATOR.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo extends ContentInfo implements Parcelable {

    public String id;

    public CommentInfo() {
        this.id = "";
    }

    public CommentInfo(Parcel in) {
        super(in);

        this.id = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.id);
    }

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        public CommentInfo createFromParcel(Parcel source) {
            return new CommentInfo(source);
        }

        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    public String toStringEcho() {
        String test_str = "\n";
        test_str += "CommentInfo, id:" + this.id + "\n";
        // Reaches into sender and attach, which the no-argument constructor fills with fresh
        // objects. The emotion id and the attachment's type and resource id share one line.
        test_str += "    sender:" + this.sender.userId + " " + this.sender.nickName + " " + this.sender.portraitId + "\n";
        test_str += "    time:" + this.sendTime + "\n";
        test_str += "    comments:" + this.comments + "\n";
        test_str += "    eomtion:" + this.emotionId + ", res:" + this.attach.attachType + ":" + this.attach.resourceId + "\n";
        return test_str;
    }
}
