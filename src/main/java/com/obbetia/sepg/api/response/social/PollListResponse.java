/*
 * Holds a list of polls and moves it across an Android Parcel behind the base response fields.
 * writeToParcel writes the base fields and then the typed list, and the Parcel constructor reads
 * them back in that order. CREATOR calls that constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.PollInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 调查基础列表
 * 
 */
public class PollListResponse extends BaseResponse {
	public List<PollInfo> list = new ArrayList<PollInfo>();

	public PollListResponse() {
	}

	public PollListResponse(Parcel in) {
		super(in);
		in.readTypedList(list, PollInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<PollListResponse> CREATOR = new Parcelable.Creator<PollListResponse>() {
		@Override
		public PollListResponse createFromParcel(Parcel source) {
			PollListResponse one = new PollListResponse(source);
			return one;
		}

		@Override
		public PollListResponse[] newArray(int size) {
			// Used by Parcel when a whole array of these responses is read.
			return new PollListResponse[size];
		}
	};
}
