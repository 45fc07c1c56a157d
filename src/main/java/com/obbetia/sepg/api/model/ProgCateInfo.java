/*
 * Pairs a label with a single string of sub-category names, parceled as two strings in a fixed
 * order.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * program category
 */
public class ProgCateInfo implements Parcelable {
    public String labelName = "";
    /**
     * One string, not a list; the class does not split it.
     */
    public String subCateNames = "";

    /**
     * Reads labelName then subCateNames, mirroring writeToParcel.
     */
    public ProgCateInfo(Parcel in) {
        labelName    = in.readString();
        subCateNames = in.readString();
    }

    public static final Creator<ProgCateInfo> CREATOR = new Creator<ProgCateInfo>() {
        @Override
        public ProgCateInfo createFromParcel(Parcel in) {
            return new ProgCateInfo(in);
        }

        @Override
        public ProgCateInfo[] newArray(int size) {
            return new ProgCateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelName);
        dest.writeString(subCateNames);
    }

    /**
     * Both fields keep their empty-string defaults.
     */
    public ProgCateInfo() {
    }
}
