/*
 * Wraps one CircleInfo in a response and sends it through Android Parcels, writing the base fields
 * first and the nested parcelable after them; the Parcel constructor reads back in that order.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.circle.CircleInfo;
import com.obbetia.sepg.api.response.BaseResponse;

public class CircleInfoResponse extends BaseResponse {
	public CircleInfo circleInfo = new CircleInfo();

	public CircleInfoResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<CircleInfoResponse> CREATOR = new Creator<CircleInfoResponse>() {

		@Override
		public CircleInfoResponse createFromParcel(Parcel source) {
			CircleInfoResponse one = new CircleInfoResponse(source);
			return one;
		}

		@Override
		public CircleInfoResponse[] newArray(int size) {
			return new CircleInfoResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(circleInfo, flags);
	}

	public CircleInfoResponse(Parcel in) {
		super(in);
		// The class loader lets readParcelable find CircleInfo's creator; if null was written,
		// null comes back here and replaces the default instance.
		circleInfo = in.readParcelable(CircleInfo.class.getClassLoader());
	}
}
