/*
 * Holds the data for a feed refresh: the shared SendContentInfo fields plus the newest item id for
 * each of four kinds, namely share, recommend, poll and quiz. The parcel carries the parent's
 * fields first, then these four strings in declaration order, and the constructor reads them back
 * the same way.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * the information of send refresh
 * 
 */
public class SendRefreshInfo extends SendContentInfo implements Parcelable {
	public String newestShareItemId = "";// newest itemId of share
	public String newestRecommItemId = "";// newest itemId of recommend
	public String newestPollItemId = "";// newest itemId of poll
	public String newestQuizItemId = ""; // newest itemId of quiz

	public SendRefreshInfo() {

	}

	public SendRefreshInfo(Parcel in) {
		super(in);
		// All four ids are strings, so reading them in the wrong order would not fail; it would
		// exchange one kind's id for another's.
		newestShareItemId = in.readString();
		newestRecommItemId = in.readString();
		newestPollItemId = in.readString();
		newestQuizItemId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(newestShareItemId);
		dest.writeString(newestRecommItemId);
		dest.writeString(newestPollItemId);
		dest.writeString(newestQuizItemId);
	}

	public static final Creator<SendRefreshInfo> CREATOR = new Creator<SendRefreshInfo>() {
		@Override
		public SendRefreshInfo createFromParcel(Parcel source) {
			SendRefreshInfo one = new SendRefreshInfo(source);
			return one;
		}

		@Override
		public SendRefreshInfo[] newArray(int size) {
			return new SendRefreshInfo[size];
		}
	};
}
