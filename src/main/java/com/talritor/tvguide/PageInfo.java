package com.talritor.tvguide;

import android.os.Parcel;
import android.os.Parcelable;

import com.talritor.tvguide.social.fragment.SocialSecondListPageFragment;

/**
 * loading item information
 *
 */
public final class PageInfo extends SubMenuItem implements Parcelable {

    /**
     * Only position, id (the key) and name (the title) go into a Parcel. The loader, classes, fragment instance,
     * selected flag and callback come back as defaults.
     */
    public static final Parcelable.Creator CREATOR = new SocialItemCreator();

    public int position;

    public SocialSecondListPageFragment fragmentInstance = null;

    public SocialBaseAdapter loader = null;
    public Class loaderClass = null;

    // call back function
    public ChannelListener callback;

    public PageInfo() {
    }

    /**
     * The read order must match writeToParcel: the int position, then id, then name.
     */
    public PageInfo(Parcel source) {
        position = source.readInt();
        id = source.readString();
        name = source.readString();
    }

    public PageInfo(String name, String title) {
        this.id = name;
        this.name = title;
    }

    public PageInfo(String name, String title, int pos,
            Class loaderClz, Class fragmentClz) {
        this.position = pos;
        this.id = name;
        this.name = title;
        this.loaderClass = loaderClz;
        this.fragmentClass = fragmentClz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(id);
        dest.writeString(name);
    }

}
