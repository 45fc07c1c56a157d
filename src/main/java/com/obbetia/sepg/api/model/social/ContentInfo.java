/*
 * Holds the common fields of a posted item (send time, sender, text, emotion id and attachment)
 * and moves them across Android Parcels. Sender and attachment are nested Parcelables, each
 * preceded in the stream by its class name. CommentInfo and DetailItemInfo call this class's
 * Parcel constructor and writeToParcel first, so in those two types these five fields lead the
 * layout.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.BaseInfo;

public class ContentInfo extends BaseInfo implements Parcelable {

    public String sendTime;
    public SenderInfo sender;
    public String comments;
    public String emotionId;
    public AttachInfo attach;

    /**
     * Nested objects are created eagerly, so toStringEcho can read their fields on a freshly built
     * instance.
     */
    public ContentInfo() {
        sendTime = "";
        this.sender = new SenderInfo();
        this.comments = "";
        this.emotionId = "";
        this.attach = new AttachInfo();
    }

    public ContentInfo(Parcel in) {
        this.sendTime = in.readString();
        // Each nested object is rebuilt with its own class's loader, at the same position where
        // writeToParcel placed it.
        this.sender = in.readParcelable(SenderInfo.class.getClassLoader());
        this.comments = in.readString();
        this.emotionId = in.readString();
        this.attach = in.readParcelable(AttachInfo.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sendTime);
        dest.writeParcelable(this.sender, flags);
        dest.writeString(this.comments);
        dest.writeString(this.emotionId);
        dest.writeParcelable(this.attach, flags);
    }

    public static final Creator<ContentInfo> CREATOR = new Creator<ContentInfo>() {
        public ContentInfo createFromParcel(Parcel source) {
            return new ContentInfo(source);
        }

        public ContentInfo[] newArray(int size) {
            return new ContentInfo[size];
        }
    };

    /**
     * Sender fields share one line separated by spaces, and the attachment appears as
     * type:resourceId.
     */
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "CommentInfo\n";
        test_str += "    sender:" + this.sender.userId + " " + this.sender.nickName + " " + this.sender.portraitId + "\n";
        test_str += "    time:" + this.sendTime + "\n";
        test_str += "    comments:" + this.comments + "\n";
        test_str += "    eomtion:" + this.emotionId + ", res:" + this.attach.attachType + ":" + this.attach.resourceId + "\n";
        return test_str;
    }
}
