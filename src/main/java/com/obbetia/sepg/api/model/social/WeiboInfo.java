/*
 * Holds one linked account entry with a type, an id and an accessToken. It flattens to a Parcel as
 * three strings in that order and reads them back the same way. UserInfo carries a list of these
 * entries through its typed-list calls.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

public class WeiboInfo implements Parcelable {
	public String type = "";
	public String id = "";
	public String accessToken = "";

	public WeiboInfo() {

	}

	public WeiboInfo(Parcel in) {
		type = in.readString();
		id = in.readString();
		accessToken = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(id);
		dest.writeString(accessToken);
	}

	/**
	 * UserInfo's readTypedList uses this creator to rebuild each list entry.
	 */
	public static final Creator<WeiboInfo> CREATOR = new Creator<WeiboInfo>() {
		@Override
		public WeiboInfo createFromParcel(Parcel source) {
			WeiboInfo one = new WeiboInfo(source);
			return one;
		}

		@Override
		public WeiboInfo[] newArray(int size) {
			return new WeiboInfo[size];
		}
	};
}
