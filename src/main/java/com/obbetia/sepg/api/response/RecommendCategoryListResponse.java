/*
 * Holds a list of recommendation categories and carries it through a Parcel. It has the same
 * element type and layout as the main-page response, but is a separate class with its own CREATOR.
 * BaseResponse data goes first, then the typed list, and the reading constructor mirrors that
 * order.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.RecommendCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendCategoryListResponse extends BaseResponse {

    /**
     * Empty, never null, after either constructor.
     */
    public List<RecommendCategoryInfo> recommendCategoryList;

    public RecommendCategoryListResponse() {
        recommendCategoryList = new ArrayList<RecommendCategoryInfo>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The list length is written before its items, which tells readTypedList how many to
        // rebuild.
        dest.writeTypedList(recommendCategoryList);
    }

    public RecommendCategoryListResponse(Parcel in) {
        super(in);
        recommendCategoryList = new ArrayList<RecommendCategoryInfo>();
        // A new list is created before reading because readTypedList fills a given list rather
        // than returning one.
        in.readTypedList(recommendCategoryList, RecommendCategoryInfo.CREATOR);
    }

    public static final Parcelable.Creator<RecommendCategoryListResponse> CREATOR = new Parcelable.Creator<RecommendCategoryListResponse>() {
        @Override
        public RecommendCategoryListResponse createFromParcel(Parcel source) {
            RecommendCategoryListResponse one = new RecommendCategoryListResponse(source);
            return one;
        }

        @Override
        public RecommendCategoryListResponse[] newArray(int size) {
            return new RecommendCategoryListResponse[size];
        }
    };
}
