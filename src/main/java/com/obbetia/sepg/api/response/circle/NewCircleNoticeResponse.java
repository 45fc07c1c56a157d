/*
 * Response with two int counts that passes through Android Parcels. writeToParcel writes the base
 * fields, then newCircleItemCount, then newRequestJoinCount; the Parcel constructor reads in that
 * exact order, since the ints carry no tags and swapping them would swap the values.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.response.BaseResponse;

public class NewCircleNoticeResponse extends BaseResponse {
	/**
	 * Both counts start at -1 and stay so unless assigned or read from a Parcel.
	 */
	public int newCircleItemCount = -1;
	public int newRequestJoinCount = -1;

	public NewCircleNoticeResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<NewCircleNoticeResponse> CREATOR = new Creator<NewCircleNoticeResponse>() {

		@Override
		public NewCircleNoticeResponse createFromParcel(Parcel source) {
			NewCircleNoticeResponse one = new NewCircleNoticeResponse(source);
			return one;
		}

		@Override
		public NewCircleNoticeResponse[] newArray(int size) {
			return new NewCircleNoticeResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(newCircleItemCount);
		dest.writeInt(newRequestJoinCount);
	}

	public NewCircleNoticeResponse(Parcel in) {
		super(in);
		newCircleItemCount = in.readInt();
		newRequestJoinCount = in.readInt();
	}
}
