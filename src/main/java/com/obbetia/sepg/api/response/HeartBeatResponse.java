/*
 * Holds a heartbeat reply on top of the BaseResponse fields: two change timestamps, a logged-on
 * flag, three nested social objects and a poll result time. writeToParcel and the Parcel
 * constructor must walk the fields in the same order, which differs from the declaration order:
 * isLogOn comes last, as one byte.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.PollChoiceInfo;
import com.obbetia.sepg.api.model.social.PollResultInfo;

public class HeartBeatResponse extends BaseResponse {

	public long lastBookChangeMillis;
	public long lastReceiveRecommMillis;
	/**
	 * Sent through the parcel as a single byte: 1 for true, 0 for false.
	 */
	public boolean isLogOn;
	/**
	 * The three nested objects start as empty instances; after reading from a Parcel they hold
	 * whatever readParcelable returned.
	 */
	public DetailItemInfo detailItemInfo = new DetailItemInfo();
	public PollChoiceInfo pollChoiceInfo = new PollChoiceInfo();
	public PollResultInfo pollResultInfo = new PollResultInfo();
	/**
	 * Stays 0 when the response is built locally rather than read from a Parcel.
	 */
	public long pollResultMillis=0;

	public HeartBeatResponse() {
		super();
	}

	public HeartBeatResponse(Parcel in) {
		super(in);
		lastBookChangeMillis = in.readLong();
		lastReceiveRecommMillis = in.readLong();
		detailItemInfo =  in.readParcelable(DetailItemInfo.class.getClassLoader());
		pollChoiceInfo =  in.readParcelable(PollChoiceInfo.class.getClassLoader());
		pollResultInfo =  in.readParcelable(PollResultInfo.class.getClassLoader());
		pollResultMillis = in.readLong();
		// Any nonzero byte reads as true, so the 1 or 0 written by writeToParcel maps back to the
		// original value.
		isLogOn = in.readByte()!=0;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The order below is the layout the constructor reads: two longs, three Parcelables, one
		// long, one byte.
		dest.writeLong(lastBookChangeMillis);
		dest.writeLong(lastReceiveRecommMillis);
		dest.writeParcelable(detailItemInfo,flags);
		dest.writeParcelable(pollChoiceInfo,flags);
		dest.writeParcelable(pollResultInfo,flags);
		dest.writeLong(pollResultMillis);
		dest.writeByte((byte)(isLogOn?1:0));
	}

	public static final Parcelable.Creator<HeartBeatResponse> CREATOR = new Parcelable.Creator<HeartBeatResponse>() {
		public HeartBeatResponse createFromParcel(Parcel source) {
			HeartBeatResponse one = new HeartBeatResponse(source);
			return one;
		}

		public HeartBeatResponse[] newArray(int size) {
			return new HeartBeatResponse[size];
		}
	};
}
