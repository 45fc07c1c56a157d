/*
 * Wraps a list of booked events, held as ProgEventInfo items, and moves it through a Parcel after
 * the BaseResponse fields. The reading constructor mirrors the write order, and CREATOR delegates
 * to it.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.ArrayList;
import java.util.List;

public class SeasonBookEventListResponse extends BaseResponse {

    /**
     * Starts empty, never null, in both constructors.
     */
    public List<ProgEventInfo> bookEventList;

    public SeasonBookEventListResponse() {
        bookEventList = new ArrayList<ProgEventInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The only field written after the base data, so the read side has exactly one matching
        // typed read.
        dest.writeTypedList(bookEventList);
    }

    public SeasonBookEventListResponse(Parcel in) {
        super(in);
        bookEventList = new ArrayList<ProgEventInfo>();
        // ProgEventInfo.CREATOR rebuilds each booked event into the new list.
        in.readTypedList(bookEventList, ProgEventInfo.CREATOR);
    }

    public static final Parcelable.Creator<SeasonBookEventListResponse> CREATOR = new Parcelable.Creator<SeasonBookEventListResponse>() {
        @Override
        public SeasonBookEventListResponse createFromParcel(Parcel source) {
            SeasonBookEventListResponse one = new SeasonBookEventListResponse(source);
            return one;
        }

        @Override
        public SeasonBookEventListResponse[] newArray(int size) {
            return new SeasonBookEventListResponse[size];
        }
    };
}
