/*
 * Holds program events together with sub-categories and moves both through a Parcel. Both lists
 * follow the BaseResponse data, events first and sub-categories second. The Parcel constructor
 * reads them back in that order, so swapping either side would hand event data to the sub-category
 * creator.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.SubCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayingProgListResponse extends BaseResponse {

    public List<ProgEventInfo> progEventList;
    /**
     * Like progEventList, starts as an empty list in both constructors.
     */
    public List<SubCategoryInfo> subCategoryList;

    public PlayingProgListResponse() {
        progEventList = new ArrayList<ProgEventInfo>();
        subCategoryList = new ArrayList<SubCategoryInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(progEventList);
        // Written after progEventList, and must stay second to match the read order in the Parcel
        // constructor.
        dest.writeTypedList(subCategoryList);
    }

    public PlayingProgListResponse(Parcel in) {
        super(in);
        progEventList = new ArrayList<ProgEventInfo>();
        subCategoryList = new ArrayList<SubCategoryInfo>();
        // Events are read before sub-categories because a Parcel is a flat stream that is read in
        // sequence.
        in.readTypedList(progEventList, ProgEventInfo.CREATOR);
        in.readTypedList(subCategoryList, SubCategoryInfo.CREATOR);
    }

    public static final Parcelable.Creator<PlayingProgListResponse> CREATOR = new Parcelable.Creator<PlayingProgListResponse>() {
        @Override
        public PlayingProgListResponse createFromParcel(Parcel source) {
            PlayingProgListResponse one = new PlayingProgListResponse(source);
            return one;
        }

        @Override
        public PlayingProgListResponse[] newArray(int size) {
            return new PlayingProgListResponse[size];
        }
    };
}
