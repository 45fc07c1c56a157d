/*
 * Core program record: ids, name, picture, audience and rating figures and category, with -1
 * marking unknown numbers. It parcels nine fields in fixed order, which subclasses such as
 * ProgEventInfo extend by appending theirs, so changing this order also shifts their data. isEmpty
 * tests whether a record holds a real program.
 */
package com.obbetia.sepg.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * program info
 */
public class ProgInfo extends BaseInfo implements Parcelable {
    public int     progID=-1;
    public int     instID=-1;
    public int     subID=-1;

    public String  progName="";
    public String  pictureID="";
    public int     viewers=-1;
    /**
     * A double, so it is parceled with writeDouble; -1 means no rating.
     */
    public double rating=-1;
    public int     ratingCount=-1;
    public int     categoryId=-1;


    public ProgInfo() {

    }

    public ProgInfo(Parcel in) {

        progID      = in.readInt();
        instID      = in.readInt();
        subID  = in.readInt();
        progName    = in.readString();
        pictureID   = in.readString();
        viewers     = in.readInt();
        rating      = in.readDouble();
        ratingCount = in.readInt();
        categoryId = in.readInt();
    }

    public static final Creator<ProgInfo> CREATOR = new Creator<ProgInfo>() {
        @Override
        public ProgInfo createFromParcel(Parcel in) {
            return new ProgInfo(in);
        }

        @Override
        public ProgInfo[] newArray(int size) {
            return new ProgInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(progID);
        dest.writeInt(instID);
        dest.writeInt(subID);
        dest.writeString(progName);
        dest.writeString(pictureID);
        dest.writeInt(viewers);
        dest.writeDouble(rating);
        dest.writeInt(ratingCount);
        dest.writeInt(categoryId);
    }

    /**
     * Not empty when progID is positive or progName has non-blank text; for example progID 0 with
     * name "  " is empty, while progID -1 with name "News" is not.
     */
    public boolean isEmpty(){
        if( (progID > 0) || !(progName == null || progName.trim().equals("")) ){
            return false;
        }

        return true;
    }

    //
//      fun for checkout
//
    @Override
    public String toStringEcho() {
        String test_str = "";

        test_str += "    id:"+progID+", instId:"+instID+"\n";
        test_str += "    name:"+progName+"\n";
        test_str += "    pictureID:"+pictureID;
        // Category and sub ids are added only when positive, so the -1 defaults are left out.
        if(categoryId>0){
            test_str += ", categoryId:"+categoryId;
        }
        if(subID>0){
            test_str += ", subID:"+subID;
        }
        test_str += "\n";
        // The audience line appears only if viewers or ratingCount is positive.
        if(viewers>0 || ratingCount>0){
            test_str += "    viewers:"+viewers+", rating:"+rating+", ratingCount:"+ratingCount+"\n";
        }
        return test_str;
    }
}
