/*
 * Response carrying a list of CommentInfo items from the social model package, passed through
 * Android Parcels with the base fields written and read before the list. The Parcel constructor
 * must read in the same order writeToParcel writes.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.social.CommentInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CommentListResponse extends BaseResponse {
	public List<CommentInfo> list = new ArrayList<CommentInfo>();

	public CommentListResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<CommentListResponse> CREATOR = new Creator<CommentListResponse>() {

		@Override
		public CommentListResponse createFromParcel(Parcel source) {
			CommentListResponse one = new CommentListResponse(source);
			return one;
		}

		@Override
		public CommentListResponse[] newArray(int size) {
			return new CommentListResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(list);
	}

	public CommentListResponse(Parcel in) {
		super(in);
		// readTypedList uses CommentInfo.CREATOR for each element and fills the list already
		// created at declaration.
		in.readTypedList(list, CommentInfo.CREATOR);
	}
}
