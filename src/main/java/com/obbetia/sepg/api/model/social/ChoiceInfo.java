/*
 * Represents one option of a poll, with its sequence label, vote count, text, picture and a chosen
 * flag, and carries it across Android Parcels. PollChoiceInfo keeps a list of these.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceInfo implements Parcelable {

    public String sequence;
    public int pollNum;
    public String content;
    public String pictureId;
    public boolean hasChosed;

    /**
     * pollNum stays 0 and hasChosed stays false by Java default; only the strings are set to
     * empty.
     */
    public ChoiceInfo() {
        this.sequence = "";
        this.content = "";
        this.pictureId = "";
    }

    public ChoiceInfo(Parcel in) {
        this.sequence = in.readString();
        this.pollNum = in.readInt();
        this.content = in.readString();
        this.pictureId = in.readString();
        this.hasChosed = in.readByte() != 0;
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sequence);
        dest.writeInt(this.pollNum);
        dest.writeString(this.content);
        dest.writeString(this.pictureId);
        // The flag is written as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (this.hasChosed ? 1 : 0));
    }

    public static final Creator<ChoiceInfo> CREATOR = new Creator<ChoiceInfo>() {
        public ChoiceInfo createFromParcel(Parcel source) {
            return new ChoiceInfo(source);
        }

        public ChoiceInfo[] newArray(int size) {
            return new ChoiceInfo[size];
        }
    };
}
