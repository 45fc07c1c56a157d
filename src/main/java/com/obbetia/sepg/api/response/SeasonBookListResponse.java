/*
 * Wraps a list of SeasonBookInfo records and parcels it after the BaseResponse fields. The Parcel
 * constructor reads in the same order, and CREATOR calls that constructor.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.SeasonBookInfo;

import java.util.ArrayList;
import java.util.List;

public class SeasonBookListResponse extends BaseResponse {

    /**
     * Empty, never null, after either constructor.
     */
    public List<SeasonBookInfo> seasonBookList;

    public SeasonBookListResponse() {
        seasonBookList = new ArrayList<SeasonBookInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the count and then each record, so the reader knows how many to rebuild.
        dest.writeTypedList(seasonBookList);
    }

    public SeasonBookListResponse(Parcel in) {
        super(in);
        seasonBookList = new ArrayList<SeasonBookInfo>();
        // SeasonBookInfo.CREATOR rebuilds each record, filling the list created just above.
        in.readTypedList(seasonBookList, SeasonBookInfo.CREATOR);
    }

    public static final Parcelable.Creator<SeasonBookListResponse> CREATOR = new Parcelable.Creator<SeasonBookListResponse>() {
        @Override
        public SeasonBookListResponse createFromParcel(Parcel source) {
            SeasonBookListResponse one = new SeasonBookListResponse(source);
            return one;
        }

        @Override
        public SeasonBookListResponse[] newArray(int size) {
            return new SeasonBookListResponse[size];
        }
    };
}
