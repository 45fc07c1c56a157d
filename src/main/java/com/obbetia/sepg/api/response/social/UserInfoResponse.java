package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.BuddyInfo;
import com.obbetia.sepg.api.model.social.UserInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息及其好友列表
 * 
 */
public class UserInfoResponse extends BaseResponse {
	public UserInfo userInfo = new UserInfo();
	public List<BuddyInfo> buddyList = new ArrayList<BuddyInfo>();

	public UserInfoResponse() {
	}

	public UserInfoResponse(Parcel in) {
		super(in);
		userInfo = new UserInfo(in);
		in.readTypedList(buddyList, BuddyInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		userInfo.writeToParcel(dest, flags);
		dest.writeTypedList(buddyList);
	}

	public static final Parcelable.Creator<UserInfoResponse> CREATOR = new Parcelable.Creator<UserInfoResponse>() {
		@Override
		public UserInfoResponse createFromParcel(Parcel source) {
			return new UserInfoResponse(source);
		}

		@Override
		public UserInfoResponse[] newArray(int size) {
			return new UserInfoResponse[size];
		}
	};
}
