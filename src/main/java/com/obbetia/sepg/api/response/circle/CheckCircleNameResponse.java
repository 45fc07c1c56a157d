/*
 * Carries a single circle id in a response and moves it across Android Parcels; writeToParcel and
 * the Parcel constructor both handle the base fields first and the id after them.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.response.BaseResponse;

public class CheckCircleNameResponse extends BaseResponse {
	/**
	 * Stays -1 when built with the no-argument constructor and nothing assigns it.
	 */
	public int circleId = -1;
	
	public CheckCircleNameResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<CheckCircleNameResponse> CREATOR = new Creator<CheckCircleNameResponse>() {

		@Override
		public CheckCircleNameResponse createFromParcel(Parcel source) {
			CheckCircleNameResponse one = new CheckCircleNameResponse(source);
			return one;
		}

		@Override
		public CheckCircleNameResponse[] newArray(int size) {
			return new CheckCircleNameResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(circleId);
	}

	public CheckCircleNameResponse(Parcel in) {
		super(in);
		// Read after super(in) so the int lines up with where writeToParcel put it.
		circleId = in.readInt();
	}
}
