/*
 * Wraps a list of program events and parcels it after the BaseResponse data. The Parcel
 * constructor reads the base fields and then the list, matching the write order, and CREATOR
 * delegates to that constructor.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.ArrayList;
import java.util.List;

public class RelatedProgListResponse extends BaseResponse {

    /**
     * Empty, never null, after either constructor.
     */
    public List<ProgEventInfo> progEventList;

    public RelatedProgListResponse() {
        progEventList = new ArrayList<ProgEventInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The element count precedes the items, which lets the reader size the rebuilt list.
        dest.writeTypedList(progEventList);
    }

    public RelatedProgListResponse(Parcel in) {
        super(in);
        progEventList = new ArrayList<ProgEventInfo>();
        // Each event is rebuilt with ProgEventInfo.CREATOR, in the order it was written.
        in.readTypedList(progEventList, ProgEventInfo.CREATOR);
    }

    public static final Parcelable.Creator<RelatedProgListResponse> CREATOR = new Parcelable.Creator<RelatedProgListResponse>() {
        @Override
        public RelatedProgListResponse createFromParcel(Parcel source) {
            RelatedProgListResponse one = new RelatedProgListResponse(source);
            return one;
        }

        @Override
        public RelatedProgListResponse[] newArray(int size) {
            return new RelatedProgListResponse[size];
        }
    };
}
