/*
 * Holds a list of poll results and flattens it to an Android Parcel after the base response
 * fields. The constructor must consume the parcel in the order writeToParcel produced it, base
 * fields first, or later values are read from the wrong position.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.PollResultInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 调查结果列表
 * 
 */
public class PollResultListResponse extends BaseResponse {
	public List<PollResultInfo> list = new ArrayList<PollResultInfo>();

	public PollResultListResponse() {
	}

	public PollResultListResponse(Parcel in) {
		super(in);
		// Each element is rebuilt by PollResultInfo.CREATOR.
		in.readTypedList(list, PollResultInfo.CREATOR);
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

	public static final Parcelable.Creator<PollResultListResponse> CREATOR = new Parcelable.Creator<PollResultListResponse>() {
		@Override
		public PollResultListResponse createFromParcel(Parcel source) {
			PollResultListResponse one = new PollResultListResponse(source);
			return one;
		}

		@Override
		public PollResultListResponse[] newArray(int size) {
			return new PollResultListResponse[size];
		}
	};
}
