package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * sender of a shared or recommended item, or of a comment
 * 
 */
public class SenderInfo implements Parcelable {
	public String userId = "";
	public String nickName = "";
	public String portraitId = "";

	public SenderInfo() {

	}

	public SenderInfo(Parcel in) {
		userId = in.readString();
		nickName = in.readString();
		portraitId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(nickName);
		dest.writeString(portraitId);
	}

	public static final Creator<SenderInfo> CREATOR = new Creator<SenderInfo>() {
		@Override
		public SenderInfo createFromParcel(Parcel source) {
			return new SenderInfo(source);
		}

		@Override
		public SenderInfo[] newArray(int size) {
			return new SenderInfo[size];
		}
	};
}
