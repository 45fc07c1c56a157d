/*
 * Response with a list of CircleInfo entries that crosses Android Parcels: base fields go first,
 * then the typed list, and the Parcel constructor mirrors that order. Changing either side alone
 * would shift every later read.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.circle.CircleInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CircleListResponse extends BaseResponse {
	public List<CircleInfo> list = new ArrayList<CircleInfo>();

	public CircleListResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<CircleListResponse> CREATOR = new Creator<CircleListResponse>() {

		@Override
		public CircleListResponse createFromParcel(Parcel source) {
			CircleListResponse one = new CircleListResponse(source);
			return one;
		}

		@Override
		public CircleListResponse[] newArray(int size) {
			return new CircleListResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// An empty list is written as a count of zero, so the reader ends with an empty list.
		dest.writeTypedList(list);
	}

	public CircleListResponse(Parcel in) {
		super(in);
		in.readTypedList(list, CircleInfo.CREATOR);
	}
}
