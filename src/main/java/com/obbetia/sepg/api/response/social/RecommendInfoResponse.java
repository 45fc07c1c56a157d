/*
 * Wraps a single detail item plus a hasNext flag and writes both to an Android Parcel after the
 * base response fields. The Parcel constructor reads them back in that same order, and CREATOR
 * calls it.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;

/**
 * 推荐信息响应
 * 
 */
public class RecommendInfoResponse extends BaseResponse {
	public DetailItemInfo detailItemInfo = new DetailItemInfo();
	/**
	 * Package-private, unlike the other field, so only code in this package can read or set it
	 * directly.
	 */
	boolean hasNext;

	public RecommendInfoResponse() {
	}

	public RecommendInfoResponse(Parcel in) {
		super(in);
		detailItemInfo = in.readParcelable(DetailItemInfo.class.getClassLoader());
		// The flag travels as one byte: true is written as 1 and false as 0, and any nonzero byte
		// reads back as true.
		hasNext = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(detailItemInfo, flags);
		dest.writeByte((byte) (hasNext ? 1 : 0));
	}

	public static final Parcelable.Creator<RecommendInfoResponse> CREATOR = new Parcelable.Creator<RecommendInfoResponse>() {
		@Override
		public RecommendInfoResponse createFromParcel(Parcel source) {
			RecommendInfoResponse one = new RecommendInfoResponse(source);
			return one;
		}

		@Override
		public RecommendInfoResponse[] newArray(int size) {
			return new RecommendInfoResponse[size];
		}
	};
}
