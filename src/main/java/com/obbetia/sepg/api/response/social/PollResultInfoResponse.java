/*
 * Wraps a single poll result and passes it through an Android Parcel after the base response
 * fields. The Parcel constructor reads in the order writeToParcel writes, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.PollResultInfo;
import com.obbetia.sepg.api.response.BaseResponse;

/**
 * 调查结果响应
 * 
 */
public class PollResultInfoResponse extends BaseResponse {
	public PollResultInfo pollResultInfo = new PollResultInfo();

	public PollResultInfoResponse() {
	}

	public PollResultInfoResponse(Parcel in) {
		super(in);
		// A null written on the other side comes back as null here and replaces the default
		// instance.
		pollResultInfo = in.readParcelable(PollResultInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(pollResultInfo, flags);
	}

	public static final Parcelable.Creator<PollResultInfoResponse> CREATOR = new Parcelable.Creator<PollResultInfoResponse>() {
		@Override
		public PollResultInfoResponse createFromParcel(Parcel source) {
			PollResultInfoResponse one = new PollResultInfoResponse(source);
			return one;
		}

		@Override
		public PollResultInfoResponse[] newArray(int size) {
			return new PollResultInfoResponse[size];
		}
	};
}
