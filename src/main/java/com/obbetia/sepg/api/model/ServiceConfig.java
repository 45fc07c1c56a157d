/*
 * Holds four string settings and moves them between processes as an Android Parcelable, writing
 * them in a fixed order that the Parcel constructor reads back in the same order, while CREATOR
 * wraps that constructor for the framework. toStringEcho renders each setting on its own labelled
 * line after a leading newline.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceConfig extends BaseInfo implements Parcelable {

    public String serverHost = "";
    public String authFile = "";
    public String picCacheFolder = "";
    public String progPicPrefix = "";

    public ServiceConfig() { }

    /**
     * Parcel data is positional, so these reads must stay in exactly the order writeToParcel
     * writes; a null written for any field comes back as null and replaces the empty-string
     * default.
     */
    public ServiceConfig(Parcel in) {
        serverHost = in.readString();
        authFile = in.readString();
        picCacheFolder = in.readString();
        progPicPrefix = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverHost);
        dest.writeString(authFile);
        dest.writeString(picCacheFolder);
        dest.writeString(progPicPrefix);
    }

    public static final Creator<ServiceConfig> CREATOR = new Creator<ServiceConfig>() {
        @Override
        public ServiceConfig createFromParcel(Parcel source) {
            ServiceConfig one = new ServiceConfig(source);
            return one;
        }

        @Override
        public ServiceConfig[] newArray(int size) {
            return new ServiceConfig[size];
        }
    };

    @Override
    public String toStringEcho() {
        String test_str = "\n";
        test_str += "serverHost: " + serverHost + "\n";
        test_str += "authFile: " + authFile + "\n";
        test_str += "picCacheFolder: " + picCacheFolder + "\n";
        test_str += "progPicPrefix: " + progPicPrefix + "\n";
        return test_str;
    }
}
