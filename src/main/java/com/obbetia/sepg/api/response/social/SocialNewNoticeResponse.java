/*
 * Carries five counters of new social notices and passes them through an Android Parcel after the
 * base response fields. Each count is written and read as a plain int at a fixed position, so the
 * Parcel constructor and writeToParcel must list them in the same order. CREATOR rebuilds
 * instances through that constructor.
 */
package com.obbetia.sepg.api.response.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.response.BaseResponse;

/***************************************************************************
 * File Name : SocialNewNoticeResponse.java. 
 * Description : 社交新消息数量响应
 **************************************************************************/
public class SocialNewNoticeResponse extends BaseResponse{
	
	/**
	 * Each count stays 0 until it is set, since int fields default to zero.
	 */
	public int newShareCount;		// 新分享数量
	public int newRecommCount;		// 新推荐数量
	public int newFriendReqCount;	// 新好友申请数量
	public int newPollCount;		// 新调查数量
	public int newQuizCount;		// 新竞猜数量
	
	public SocialNewNoticeResponse() {
	}

	public SocialNewNoticeResponse(Parcel in) {
		super(in);
		
		// These reads follow the write order exactly. Swapping two of them would, for example, put
		// the recommendation count into newShareCount.
		newShareCount = in.readInt();
		newRecommCount = in.readInt();
		newFriendReqCount = in.readInt();
		newPollCount = in.readInt();
		newQuizCount = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		
		dest.writeInt(newShareCount);
		dest.writeInt(newRecommCount);
		dest.writeInt(newFriendReqCount);
		dest.writeInt(newPollCount);
		dest.writeInt(newQuizCount);
	}
	
	public static final Parcelable.Creator<SocialNewNoticeResponse> CREATOR = new Parcelable.Creator<SocialNewNoticeResponse>() {
		@Override
		public SocialNewNoticeResponse createFromParcel(Parcel source) {
			SocialNewNoticeResponse one = new SocialNewNoticeResponse(source);
			return one;
		}

		@Override
		public SocialNewNoticeResponse[] newArray(int size) {
			return new SocialNewNoticeResponse[size];
		}
	};
}
