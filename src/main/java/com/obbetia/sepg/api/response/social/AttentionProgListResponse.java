/*
 * Carries a buddy together with a list of program events and moves them across an Android Parcel
 * after the base response fields. Reading must mirror writeToParcel: base fields, then buddy, then
 * the typed list. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.social.BuddyInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注节目列表
 * 
 */
public class AttentionProgListResponse extends BaseResponse {
	public BuddyInfo buddy = new BuddyInfo();
	public List<ProgEventInfo> list = new ArrayList<ProgEventInfo>();

	public AttentionProgListResponse() {
	}

	public AttentionProgListResponse(Parcel in) {
		super(in);

		buddy = in.readParcelable(BuddyInfo.class.getClassLoader());
		// The list created by the field initializer is filled here, with ProgEventInfo.CREATOR
		// building each element, so it must match the writeTypedList call below.
		in.readTypedList(list, ProgEventInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeParcelable(buddy, flags);
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<AttentionProgListResponse> CREATOR = new Parcelable.Creator<AttentionProgListResponse>() {
		@Override
		public AttentionProgListResponse createFromParcel(Parcel source) {
			AttentionProgListResponse one = new AttentionProgListResponse(source);
			return one;
		}

		@Override
		public AttentionProgListResponse[] newArray(int size) {
			return new AttentionProgListResponse[size];
		}
	};

}
