/*
 * Holds a list of buddy add entries and writes it to an Android Parcel after the base response
 * fields. The Parcel constructor reads the base fields through super(in) before the list, matching
 * the order of writeToParcel. CREATOR rebuilds instances through that constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.BuddyAddInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请列表
 * 
 */
public class BuddyAddListResponse extends BaseResponse {
	public List<BuddyAddInfo> buddyAddList = new ArrayList<BuddyAddInfo>();

	public BuddyAddListResponse() {
	}

	public BuddyAddListResponse(Parcel in) {
		super(in);
		in.readTypedList(buddyAddList, BuddyAddInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(buddyAddList);
	}

	public static final Parcelable.Creator<BuddyAddListResponse> CREATOR = new Parcelable.Creator<BuddyAddListResponse>() {
		@Override
		public BuddyAddListResponse createFromParcel(Parcel source) {
			BuddyAddListResponse one = new BuddyAddListResponse(source);
			return one;
		}

		@Override
		public BuddyAddListResponse[] newArray(int size) {
			// Supplies an empty array of the requested size, which Parcel uses when reading arrays
			// of this type.
			return new BuddyAddListResponse[size];
		}
	};
}
