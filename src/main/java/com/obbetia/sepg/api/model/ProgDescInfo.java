/*
 * Pairs a label with a description text, moved across parcels as two strings written and read in
 * the same order.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * program Desc
 */
public class ProgDescInfo implements Parcelable {
    public String labelName = "";
    public String destText = ""; //简介

    /**
     * The order labelName then destText must match writeToParcel, or the two values come back
     * swapped.
     */
    public ProgDescInfo(Parcel in) {
        labelName    = in.readString();
        destText = in.readString();
    }

    public static final Creator<ProgDescInfo> CREATOR = new Creator<ProgDescInfo>() {
        @Override
        public ProgDescInfo createFromParcel(Parcel in) {
            return new ProgDescInfo(in);
        }

        @Override
        public ProgDescInfo[] newArray(int size) {
            return new ProgDescInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelName);
        dest.writeString(destText);
    }

    /**
     * Leaves both fields as empty strings.
     */
    public ProgDescInfo() {
    }
}
