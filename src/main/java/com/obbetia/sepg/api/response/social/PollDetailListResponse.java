/*
 * Holds a list of poll details and flattens it to an Android Parcel after the base response
 * fields. The constructor must consume the parcel in the order writeToParcel produced it, base
 * fields first, or every later value is read from the wrong position.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.PollDetailInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 调查详细列表
 * 
 */
public class PollDetailListResponse extends BaseResponse {
	public List<PollDetailInfo> list = new ArrayList<PollDetailInfo>();

	public PollDetailListResponse() {
	}

	public PollDetailListResponse(Parcel in) {
		super(in);
		// Each element is rebuilt by PollDetailInfo.CREATOR.
		in.readTypedList(list, PollDetailInfo.CREATOR);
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

	public static final Parcelable.Creator<PollDetailListResponse> CREATOR = new Parcelable.Creator<PollDetailListResponse>() {
		@Override
		public PollDetailListResponse createFromParcel(Parcel source) {
			PollDetailListResponse one = new PollDetailListResponse(source);
			return one;
		}

		@Override
		public PollDetailListResponse[] newArray(int size) {
			return new PollDetailListResponse[size];
		}
	};
}
