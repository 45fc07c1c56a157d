/*
 * Holds a list of circle group entries as a response and passes it through Android Parcels:
 * writeToParcel writes the base fields and then the typed list, and the Parcel constructor reads
 * them back in the same order using the element CREATOR.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.circle.CircleGroupInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CircleGroupListResponse extends BaseResponse {
	/**
	 * Initialised at declaration, so it is already non-null when the Parcel constructor calls
	 * readTypedList after super(in).
	 */
	public List<CircleGroupInfo> list = new ArrayList<CircleGroupInfo>();

	public CircleGroupListResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<CircleGroupListResponse> CREATOR = new Creator<CircleGroupListResponse>() {

		@Override
		public CircleGroupListResponse createFromParcel(Parcel source) {
			CircleGroupListResponse one = new CircleGroupListResponse(source);
			return one;
		}

		@Override
		public CircleGroupListResponse[] newArray(int size) {
			return new CircleGroupListResponse[size];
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

	public CircleGroupListResponse(Parcel in) {
		super(in);
		in.readTypedList(list, CircleGroupInfo.CREATOR);
	}
}
