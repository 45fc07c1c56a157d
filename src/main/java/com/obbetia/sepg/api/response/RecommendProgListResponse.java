/*
 * Wraps a list of recommended program events and moves it through a Parcel, with the base fields
 * first and the event list second. The Parcel constructor reads in the same order, and CREATOR
 * calls that constructor.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendProgListResponse extends BaseResponse {

    /**
     * Empty, never null, after either constructor.
     */
    public List<ProgEventInfo> progEventList;

    public RecommendProgListResponse() {
        progEventList = new ArrayList<ProgEventInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Paired with the readTypedList in the Parcel constructor; both sides must agree on the
        // element type.
        dest.writeTypedList(progEventList);
    }

    public RecommendProgListResponse(Parcel in) {
        super(in);
        progEventList = new ArrayList<ProgEventInfo>();
        // ProgEventInfo.CREATOR rebuilds each event written by writeTypedList, filling the list
        // created on the line above.
        in.readTypedList(progEventList, ProgEventInfo.CREATOR);
    }

    public static final Parcelable.Creator<RecommendProgListResponse> CREATOR = new Parcelable.Creator<RecommendProgListResponse>() {
        @Override
        public RecommendProgListResponse createFromParcel(Parcel source) {
            RecommendProgListResponse one = new RecommendProgListResponse(source);
            return one;
        }

        @Override
        public RecommendProgListResponse[] newArray(int size) {
            return new RecommendProgListResponse[size];
        }
    };
}
