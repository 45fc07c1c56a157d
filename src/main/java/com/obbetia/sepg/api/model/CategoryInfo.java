/*
 * Holds one category's id, name and picture id, and carries them across Android parcels by writing
 * and reading the three strings in the same fixed order; toStringEcho renders them for logging.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * program category
 */
public class CategoryInfo extends BaseInfo implements Parcelable {

    /**
     * All three strings start null when built by the empty constructor.
     */
    public String  id;
    public String  name;
    public String  pictureID;


    public CategoryInfo(){
    }

    /**
     * Reads in the order writeToParcel wrote: id, name, pictureID; swapping either side shifts
     * every value.
     */
    public CategoryInfo(Parcel in) {
        id          = in.readString();
        name        = in.readString();
        pictureID   = in.readString();
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        public
        @Override
        CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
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
        dest.writeString(pictureID);
    }



    //
//      fun for checkout
//
@Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "Category:"+"\n";

        test_str += "    name:"+name+", id:"+id+"\n";
        test_str += "    icon:"+pictureID+"\n";

        return test_str;
}
}
