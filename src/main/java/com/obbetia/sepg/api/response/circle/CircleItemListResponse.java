/*
 * Response carrying a list of circle items, flattened into an Android Parcel after the base fields
 * and rebuilt from it in the same order. Each element is written with writeTypedList and recreated
 * through CircleItemInfo.CREATOR, so the element type must keep that creator.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.circle.CircleItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CircleItemListResponse extends BaseResponse {
	public List<CircleItemInfo> list = new ArrayList<CircleItemInfo>();

	public CircleItemListResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<CircleItemListResponse> CREATOR = new Creator<CircleItemListResponse>() {

		@Override
		public CircleItemListResponse createFromParcel(Parcel source) {
			CircleItemListResponse one = new CircleItemListResponse(source);
			return one;
		}

		@Override
		public CircleItemListResponse[] newArray(int size) {
			return new CircleItemListResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(list);
	}

	public CircleItemListResponse(Parcel in) {
		super(in);
		// Works on the list made by the field initializer, which runs once super(in) returns, so
		// no null check is needed.
		in.readTypedList(list, CircleItemInfo.CREATOR);
	}
}
