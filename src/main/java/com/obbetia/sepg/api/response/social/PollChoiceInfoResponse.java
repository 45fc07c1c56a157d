/*
 * Wraps a single poll choice and passes it through an Android Parcel after the base response
 * fields. The Parcel constructor reads in the order writeToParcel writes, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.PollChoiceInfo;
import com.obbetia.sepg.api.response.BaseResponse;

/**
 * 调查参与响应
 * 
 */
public class PollChoiceInfoResponse extends BaseResponse {
	public PollChoiceInfo pollChoiceInfo = new PollChoiceInfo();

	public PollChoiceInfoResponse() {
	}

	public PollChoiceInfoResponse(Parcel in) {
		super(in);
		// The class loader is used to load the class named in the parcel. A null written on the
		// other side comes back as null and replaces the default instance.
		pollChoiceInfo = in.readParcelable(PollChoiceInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(pollChoiceInfo, flags);
	}

	public static final Parcelable.Creator<PollChoiceInfoResponse> CREATOR = new Parcelable.Creator<PollChoiceInfoResponse>() {
		@Override
		public PollChoiceInfoResponse createFromParcel(Parcel source) {
			PollChoiceInfoResponse one = new PollChoiceInfoResponse(source);
			return one;
		}

		@Override
		public PollChoiceInfoResponse[] newArray(int size) {
			return new PollChoiceInfoResponse[size];
		}
	};
}
