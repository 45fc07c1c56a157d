/*
 * Groups channels under a category id and name, and parcels the group by writing two strings and
 * then the typed list of ChannelInfo entries, which each serialize themselves.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChannelCategoryInfo extends BaseInfo implements Parcelable {
    public String id;
    public String name;
    /**
     * Created non-null so the parcel constructor can fill it in place with readTypedList.
     */
    public List<ChannelInfo> channelList = new ArrayList<>();

    public ChannelCategoryInfo(){}

    public ChannelCategoryInfo(Parcel in) {
        id      = in.readString();
        name    = in.readString();
        // Must come after id and name, matching writeToParcel; each element is rebuilt through
        // ChannelInfo.CREATOR.
        in.readTypedList(channelList, ChannelInfo.CREATOR);

    }

    public static final Creator<ChannelCategoryInfo> CREATOR = new Creator<ChannelCategoryInfo>() {
        public
        @Override
        ChannelCategoryInfo createFromParcel(Parcel in) {
            return new ChannelCategoryInfo(in);
        }

        @Override
        public ChannelCategoryInfo[] newArray(int size) {
            return new ChannelCategoryInfo[size];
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
        dest.writeTypedList(channelList);
    }

        //
    //      check fun
    //
    @Override
    public String toStringEcho() {

        String test_str = "\n";
        // Only the name and id are printed, not the channels.
        test_str += "Category: "+name+", id:"+id+"\n";

        return test_str;
    }
}
