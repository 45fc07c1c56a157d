/*
 * Holds a list of programs that buddies are watching and flattens it to an Android Parcel after
 * the base response fields. The Parcel constructor calls super(in) first so the base fields are
 * consumed before the list, mirroring writeToParcel. CREATOR turns a Parcel back into an instance
 * through that constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.WatchingProgInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友正在看节目列表
 * 
 */
public class BuddyWatchingProgListResponse extends BaseResponse {
	public List<WatchingProgInfo> list = new ArrayList<WatchingProgInfo>();

	public BuddyWatchingProgListResponse() {
	}

	public BuddyWatchingProgListResponse(Parcel in) {
		super(in);
		// Each element is rebuilt by WatchingProgInfo.CREATOR.
		in.readTypedList(list, WatchingProgInfo.CREATOR);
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

	public static final Parcelable.Creator<BuddyWatchingProgListResponse> CREATOR = new Parcelable.Creator<BuddyWatchingProgListResponse>() {
		@Override
		public BuddyWatchingProgListResponse createFromParcel(Parcel source) {
			BuddyWatchingProgListResponse one = new BuddyWatchingProgListResponse(source);
			return one;
		}

		@Override
		public BuddyWatchingProgListResponse[] newArray(int size) {
			return new BuddyWatchingProgListResponse[size];
		}
	};
}
