/*
 * User profile record holding an int id, nine strings for account, contact and profile details, a
 * qrCode string and a list of WeiboInfo entries. writeToParcel writes the int, then the strings,
 * then the typed list. The Parcel constructor reads them in exactly that order, so any field
 * change must be made in both methods.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Parcelable {
	public int id = -1;
	public String passport = "";
	public String username = "";
	public String phone = "";
	public String email = "";
	public String nickName = "";
	public String portraitId = "";
	/**
	 * Gender is kept as a string and starts at "-1" until it is assigned.
	 */
	public String gender = "-1";
	public String birthday = "";

	public String qrCode = "";
	public List<WeiboInfo> weiboList = new ArrayList<WeiboInfo>();

	public UserInfo() {

	}

	public UserInfo(Parcel in) {
		id = in.readInt();
		passport = in.readString();
		username = in.readString();
		phone = in.readString();
		email = in.readString();
		nickName = in.readString();
		portraitId = in.readString();
		gender = in.readString();
		birthday = in.readString();

		qrCode = in.readString();
		// readTypedList fills the list created when the field is initialised, rebuilding each
		// entry with WeiboInfo.CREATOR; it pairs with the writeTypedList call in writeToParcel.
		in.readTypedList(weiboList, WeiboInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(passport);
		dest.writeString(username);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(nickName);
		dest.writeString(portraitId);
		dest.writeString(gender);
		dest.writeString(birthday);

		dest.writeString(qrCode);
		// Written last, because the constructor reads the list after every scalar field.
		dest.writeTypedList(weiboList);
	}

	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			UserInfo one = new UserInfo(source);
			return one;
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};
}
