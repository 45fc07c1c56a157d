/*
 * Response carrying a list of VirtualChannelInfo items that can be written to and rebuilt from an
 * Android Parcel. Base fields come first on both sides, then the typed list, so writeToParcel and
 * the Parcel constructor must change together.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.circle.VirtualChannelInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class VirtualChannelListResponse extends BaseResponse {
	public List<VirtualChannelInfo> list = new ArrayList<VirtualChannelInfo>();

	public VirtualChannelListResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<VirtualChannelListResponse> CREATOR = new Creator<VirtualChannelListResponse>() {

		@Override
		public VirtualChannelListResponse createFromParcel(Parcel source) {
			VirtualChannelListResponse one = new VirtualChannelListResponse(source);
			return one;
		}

		@Override
		public VirtualChannelListResponse[] newArray(int size) {
			return new VirtualChannelListResponse[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means no file descriptors are flagged in the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(list);
	}

	public VirtualChannelListResponse(Parcel in) {
		super(in);
		// Each element is rebuilt through VirtualChannelInfo.CREATOR into the list made at
		// declaration.
		in.readTypedList(list, VirtualChannelInfo.CREATOR);
	}
}
