/*
 * Holds content to post as a comment on an item: the shared SendContentInfo fields plus the id of
 * the commented item. Its parcel holds the parent's five strings first and then itemId, and
 * reading follows the same order.
 */
package com.obbetia.sepg.api.model.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * the information of send comments
 * 
 */
public class SendCommentInfo extends SendContentInfo implements Parcelable {
	public String itemId = "";// id of the commented item

	public SendCommentInfo() {

	}

	public SendCommentInfo(Parcel in) {
		super(in);
		// This read has to come after super(in) has consumed the parent's fields, matching the
		// order in writeToParcel.
		itemId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(itemId);
	}

	public static final Creator<SendCommentInfo> CREATOR = new Creator<SendCommentInfo>() {
		@Override
		public SendCommentInfo createFromParcel(Parcel source) {
			SendCommentInfo one = new SendCommentInfo(source);
			return one;
		}

		@Override
		public SendCommentInfo[] newArray(int size) {
			return new SendCommentInfo[size];
		}
	};
}
