/*
 * Carries a name and a slogan for a virtual channel through a Parcel as two strings, written and
 * read in that order.
 */
package com.obbetia.sepg.api.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

public class SendVirtualChannel implements Parcelable {

    public String name = "";
    public String slogan = "";

    public SendVirtualChannel() { }

    /**
     * Swapping these two reads would not fail, since both are strings, but it would silently
     * exchange name and slogan.
     */
    public SendVirtualChannel(Parcel in) {
        name = in.readString();
        slogan = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(slogan);
    }


    public static final Creator<SendVirtualChannel> CREATOR = new Creator<SendVirtualChannel>() {
        @Override
        public SendVirtualChannel createFromParcel(Parcel source) {
            SendVirtualChannel one = new SendVirtualChannel(source);
            return one;
        }

        @Override
        public SendVirtualChannel[] newArray(int size) {
            return new SendVirtualChannel[size];
        }
    };
}
