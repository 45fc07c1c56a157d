/*
 * Response holding a list of ParticipantInfo entries and flattening it into an Android Parcel
 * after the base fields; the Parcel constructor reads it back in that same order through
 * ParticipantInfo.CREATOR.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.circle.ParticipantInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ParticipantListResponse extends BaseResponse {
	public List<ParticipantInfo> list = new ArrayList<ParticipantInfo>();

	public ParticipantListResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<ParticipantListResponse> CREATOR = new Creator<ParticipantListResponse>() {

		@Override
		public ParticipantListResponse createFromParcel(Parcel source) {
			ParticipantListResponse one = new ParticipantListResponse(source);
			return one;
		}

		@Override
		public ParticipantListResponse[] newArray(int size) {
			return new ParticipantListResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// writeTypedList writes the element count first, then each element, which is how
		// readTypedList knows how many to read.
		dest.writeTypedList(list);
	}

	/**
	 * Field initializers run after super(in) returns, so the list exists before readTypedList adds
	 * elements to it.
	 */
	public ParticipantListResponse(Parcel in) {
		super(in);
		in.readTypedList(list, ParticipantInfo.CREATOR);
	}
}
