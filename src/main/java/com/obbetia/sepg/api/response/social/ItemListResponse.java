/*
 * Holds a list of detail items and moves it across an Android Parcel after the base response
 * fields. Reads in the Parcel constructor follow the write order of writeToParcel, so a field
 * added to one must be added at the same position in the other.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享推荐列表
 * 
 */
public class ItemListResponse extends BaseResponse {
	public List<DetailItemInfo> itemList = new ArrayList<DetailItemInfo>();

	public ItemListResponse() {
	}

	public ItemListResponse(Parcel in) {
		super(in);
		// Elements are rebuilt with DetailItemInfo.CREATOR.
		in.readTypedList(itemList, DetailItemInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(itemList);
	}

	public static final Parcelable.Creator<ItemListResponse> CREATOR = new Parcelable.Creator<ItemListResponse>() {
		@Override
		public ItemListResponse createFromParcel(Parcel source) {
			ItemListResponse one = new ItemListResponse(source);
			return one;
		}

		@Override
		public ItemListResponse[] newArray(int size) {
			return new ItemListResponse[size];
		}
	};
}
