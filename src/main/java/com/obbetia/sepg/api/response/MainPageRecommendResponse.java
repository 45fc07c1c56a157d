/*
 * Carries a list of recommendation categories for the main page and moves it across an Android
 * Parcel. writeToParcel lets BaseResponse write its own fields first and then appends the list.
 * The Parcel constructor reads in that same order, so the two methods must change together.
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.RecommendCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class MainPageRecommendResponse extends BaseResponse implements Parcelable {

    /**
     * Starts as an empty list, never null, in both constructors, so callers can iterate over it
     * without a null check.
     */
    public List<RecommendCategoryInfo> recommendCategoryList;

    public MainPageRecommendResponse() {
        recommendCategoryList = new ArrayList<RecommendCategoryInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the element count first and then each element.
        dest.writeTypedList(recommendCategoryList);
    }

    public MainPageRecommendResponse(Parcel in) {
        super(in);
        recommendCategoryList = new ArrayList<RecommendCategoryInfo>();
        // Fills the freshly created list in place, using RecommendCategoryInfo.CREATOR to rebuild
        // each element written by writeTypedList.
        in.readTypedList(recommendCategoryList, RecommendCategoryInfo.CREATOR);
    }

    public static final Parcelable.Creator<MainPageRecommendResponse> CREATOR = new Parcelable.Creator<MainPageRecommendResponse>() {
        @Override
        public MainPageRecommendResponse createFromParcel(Parcel source) {
            MainPageRecommendResponse one = new MainPageRecommendResponse(source);
            return one;
        }

        @Override
        public MainPageRecommendResponse[] newArray(int size) {
            return new MainPageRecommendResponse[size];
        }
    };
}
