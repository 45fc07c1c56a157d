/*
 * Wraps a single detail item and passes it through an Android Parcel after the base response
 * fields. The Parcel constructor reads in the same order writeToParcel writes, and CREATOR calls
 * that constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.response.BaseResponse;

/**
 * 分享信息响应
 * 
 */
public class ShareInfoResponse extends BaseResponse {
	public DetailItemInfo detailItemInfo = new DetailItemInfo();

	public ShareInfoResponse() {
	}

	public ShareInfoResponse(Parcel in) {
		super(in);
		// If a null item was written, readParcelable returns null here and the default instance is
		// lost.
		detailItemInfo = in.readParcelable(DetailItemInfo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(detailItemInfo, flags);
	}

	public static final Parcelable.Creator<ShareInfoResponse> CREATOR = new Parcelable.Creator<ShareInfoResponse>() {
		@Override
		public ShareInfoResponse createFromParcel(Parcel source) {
			ShareInfoResponse one = new ShareInfoResponse(source);
			return one;
		}

		@Override
		public ShareInfoResponse[] newArray(int size) {
			return new ShareInfoResponse[size];
		}
	};
}
