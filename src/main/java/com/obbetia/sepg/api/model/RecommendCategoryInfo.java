/*
 * Holds one recommendation category's id and name with the program events listed under it, sent
 * across parcels as two strings then a typed list of ProgEventInfo.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * recommendation category
 */
public class RecommendCategoryInfo extends BaseInfo implements Parcelable {
    public String id="";    // recommendation category
    public String name="";
    /**
     * Non-null from the start, so readTypedList can fill it and callers can iterate without a null
     * check.
     */
    public List<ProgEventInfo> progList = new ArrayList<ProgEventInfo>();


    public RecommendCategoryInfo(){}


    public RecommendCategoryInfo(Parcel in) {
        id    = in.readString();
        name    = in.readString();
        // Read last, matching writeToParcel; entries come from ProgEventInfo.CREATOR.
        in.readTypedList(progList, ProgEventInfo.CREATOR);
    }

    public static final Creator<RecommendCategoryInfo> CREATOR = new Creator<RecommendCategoryInfo>() {
        public
        @Override
        RecommendCategoryInfo createFromParcel(Parcel in) {
            return new RecommendCategoryInfo(in);
        }

        @Override
        public RecommendCategoryInfo[] newArray(int size) {
            return new RecommendCategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(progList);
    }


    //
//      fun for checkout
//
    @Override
    public String toStringEcho() {
        // Only name and id are shown; the program list is left out.
        String test_str = "\n";
        test_str += "RecommendCategory:"+"\n";
        test_str += "    name:"+name+", id:"+id+"\n";
        return test_str;
    }
}
