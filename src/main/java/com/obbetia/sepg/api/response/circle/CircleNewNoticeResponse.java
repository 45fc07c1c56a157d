/*
 * Response holding a list of CircleNewNotice items and moving it through Android Parcels.
 * writeToParcel puts the base fields before the typed list, and the Parcel constructor reads them
 * in that order, filling the list through CircleNewNotice.CREATOR.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.circle.CircleNewNotice;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CircleNewNoticeResponse extends BaseResponse {
	/**
	 * Created at declaration, so callers reading a response made with the no-argument constructor
	 * get an empty list, not null.
	 */
	public List<CircleNewNotice> list = new ArrayList<CircleNewNotice>();

	public CircleNewNoticeResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<CircleNewNoticeResponse> CREATOR = new Creator<CircleNewNoticeResponse>() {

		@Override
		public CircleNewNoticeResponse createFromParcel(Parcel source) {
			CircleNewNoticeResponse one = new CircleNewNoticeResponse(source);
			return one;
		}

		@Override
		public CircleNewNoticeResponse[] newArray(int size) {
			return new CircleNewNoticeResponse[size];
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

	public CircleNewNoticeResponse(Parcel in) {
		super(in);
		in.readTypedList(list, CircleNewNotice.CREATOR);
	}
}
