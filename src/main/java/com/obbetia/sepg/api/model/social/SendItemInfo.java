/*
 * Holds content to post about a programme: the shared SendContentInfo fields plus three int ids,
 * channelServerID, progId and instId. The parcel holds the parent's strings first, then the three
 * ints in declaration order.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

public class SendItemInfo extends SendContentInfo implements Parcelable {
	/**
	 * Each id starts at -1 until it is assigned or read from a parcel.
	 */
	public int channelServerID = -1;
	public int progId = -1;
	public int instId = -1;

	public SendItemInfo() {

	}

	public SendItemInfo(Parcel in) {
		super(in);
		// These three ints are read in the write order; because they share one type, a swap would
		// exchange ids without any error.
		channelServerID = in.readInt();
		progId = in.readInt();
		instId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(channelServerID);
		dest.writeInt(progId);
		dest.writeInt(instId);
	}

	public static final Creator<SendItemInfo> CREATOR = new Creator<SendItemInfo>() {
		@Override
		public SendItemInfo createFromParcel(Parcel source) {
			SendItemInfo one = new SendItemInfo(source);
			return one;
		}

		@Override
		public SendItemInfo[] newArray(int size) {
			return new SendItemInfo[size];
		}
	};
}
