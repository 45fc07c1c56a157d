/*
 * Carries a program together with a list of buddy attention entries and flattens both to an
 * Android Parcel after the base response fields. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order: base fields, then prog, then list. CREATOR rebuilds
 * instances through that constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgInfo;
import com.obbetia.sepg.api.model.social.BuddyAttentionInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注好友列表
 * 
 */
public class AttentionBuddyListResponse extends BaseResponse {
	public ProgInfo prog = new ProgInfo();

	public List<BuddyAttentionInfo> list = new ArrayList<BuddyAttentionInfo>();

	public AttentionBuddyListResponse() {
	}

	public AttentionBuddyListResponse(Parcel in) {
		super(in);

		// If a null prog was written on the other side, readParcelable returns null here and
		// replaces the default instance.
		prog = in.readParcelable(ProgInfo.class.getClassLoader());
		in.readTypedList(list, BuddyAttentionInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(prog, flags);
		dest.writeTypedList(list);
	}

	public static final Parcelable.Creator<AttentionBuddyListResponse> CREATOR = new Parcelable.Creator<AttentionBuddyListResponse>() {
		@Override
		public AttentionBuddyListResponse createFromParcel(Parcel source) {
			AttentionBuddyListResponse one = new AttentionBuddyListResponse(source);
			return one;
		}

		@Override
		public AttentionBuddyListResponse[] newArray(int size) {
			return new AttentionBuddyListResponse[size];
		}
	};
}
