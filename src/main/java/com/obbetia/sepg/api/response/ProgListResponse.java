/*
 * Wraps a plain list of program events and moves it through a Parcel after the BaseResponse
 * fields. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.ArrayList;
import java.util.List;

public class ProgListResponse extends BaseResponse {

    /**
     * Never null after either constructor, and empty until it is filled.
     */
    public List<ProgEventInfo> progEventList;

    public ProgListResponse() {
        progEventList = new ArrayList<ProgEventInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only this one field follows the base data, so the read side needs just one matching
        // readTypedList.
        dest.writeTypedList(progEventList);
    }

    public ProgListResponse(Parcel in) {
        super(in);
        progEventList = new ArrayList<ProgEventInfo>();
        // Elements are rebuilt with ProgEventInfo.CREATOR, the counterpart of the writeTypedList
        // call.
        in.readTypedList(progEventList, ProgEventInfo.CREATOR);
    }

    public static final Parcelable.Creator<ProgListResponse> CREATOR = new Parcelable.Creator<ProgListResponse>() {
        @Override
        public ProgListResponse createFromParcel(Parcel source) {
            ProgListResponse one = new ProgListResponse(source);
            return one;
        }

        @Override
        public ProgListResponse[] newArray(int size) {
            return new ProgListResponse[size];
        }
    };
}
