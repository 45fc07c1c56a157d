/*
 * Carries a sub-category's id, name and list of program events through a Parcel, nesting each
 * ProgEventInfo through that class's own CREATOR; toStringEcho prints only the name and id, not
 * the events.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryInfo extends BaseInfo implements Parcelable {

    public String id;
    public String name = "";
    public List<ProgEventInfo> progEventList = new ArrayList<>();

    public SubCategoryInfo() { }

    public SubCategoryInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        // readTypedList fills the list created by the field initializer, so that list must exist
        // before this read; it ends up with one ProgEventInfo for each element that writeTypedList
        // wrote.
        in.readTypedList(progEventList, ProgEventInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(progEventList);
    }


    public static final Creator<SubCategoryInfo> CREATOR = new Creator<SubCategoryInfo>() {
        @Override
        public SubCategoryInfo createFromParcel(Parcel source) {
            SubCategoryInfo one = new SubCategoryInfo(source);
            return one;
        }

        @Override
        public SubCategoryInfo[] newArray(int size) {
            return new SubCategoryInfo[size];
        }
    };

    @Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "SubCategory:" + "\n";
        test_str += "    name:" + name + ", id:" + id + "\n";
        return test_str;
    }
}
