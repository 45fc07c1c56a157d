package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * outcome of a poll or quiz
 * 
 */
public class OutcomeInfo implements Parcelable {
	public String description = "";

	public OutcomeInfo() {

	}

	public OutcomeInfo(Parcel in) {
		description = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(description);
	}

	public static final Creator<OutcomeInfo> CREATOR = new Creator<OutcomeInfo>() {
		@Override
		public OutcomeInfo createFromParcel(Parcel source) {
			return new OutcomeInfo(source);
		}

		@Override
		public OutcomeInfo[] newArray(int size) {
			return new OutcomeInfo[size];
		}
	};
}
