/*
 * Holds a list of buddies and moves it across an Android Parcel behind the base response fields,
 * with the constructor reading exactly what writeToParcel writes, in the same order.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.BuddyInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 * 
 */
public class BuddyListResponse extends BaseResponse {
	public List<BuddyInfo> buddyList = new ArrayList<BuddyInfo>();

	public BuddyListResponse() {
	}

	public BuddyListResponse(Parcel in) {
		super(in);
		in.readTypedList(buddyList, BuddyInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		// Zero means the parcelled content holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Writes the element count and then each element, which is what the typed-list read in the
		// Parcel constructor expects.
		dest.writeTypedList(buddyList);
	}

	public static final Parcelable.Creator<BuddyListResponse> CREATOR = new Parcelable.Creator<BuddyListResponse>() {
		@Override
		public BuddyListResponse createFromParcel(Parcel source) {
			BuddyListResponse one = new BuddyListResponse(source);
			return one;
		}

		@Override
		public BuddyListResponse[] newArray(int size) {
			return new BuddyListResponse[size];
		}
	};
}
