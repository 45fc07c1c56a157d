/*
 * Groups ProgPersonInfo entries under one label name, parceled as the label string followed by a
 * typed list.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * program person label info
 */
public class ProgPersonLabel implements Parcelable {
    public String labelName = "";
    /**
     * Starts empty and non-null; the parcel constructor appends into it.
     */
    public List<ProgPersonInfo> personList = new ArrayList<ProgPersonInfo>();

    public ProgPersonLabel() {

    }

    public ProgPersonLabel(Parcel in) {
        labelName    = in.readString();
        // Each person is rebuilt by ProgPersonInfo.CREATOR, including that person's own related
        // events.
        in.readTypedList(personList, ProgPersonInfo.CREATOR);
    }

    public static final Creator<ProgPersonLabel> CREATOR = new Creator<ProgPersonLabel>() {
        @Override
        public ProgPersonLabel createFromParcel(Parcel in) {
            return new ProgPersonLabel(in);
        }

        @Override
        public ProgPersonLabel[] newArray(int size) {
            return new ProgPersonLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the label, the order the parcel constructor reads.
        dest.writeString(labelName);
        dest.writeTypedList(personList);
    }
}
