/*
 * Response holding a list of VirtualChannelScheduleInfo entries that moves through Android
 * Parcels. writeToParcel puts the base fields before the typed list and the Parcel constructor
 * reads them back in that order, so the two must change together.
 */
package com.obbetia.sepg.api.response.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.circle.VirtualChannelScheduleInfo;
import com.obbetia.sepg.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class VirtualChannelScheduleListResponse extends BaseResponse {
	public List<VirtualChannelScheduleInfo> list = new ArrayList<VirtualChannelScheduleInfo>();

	public VirtualChannelScheduleListResponse () {}

	// //////////////////////////////////////////
	// Parcelable implement
	// //////////////////////////////////////////
	public static final Parcelable.Creator<VirtualChannelScheduleListResponse> CREATOR = new Creator<VirtualChannelScheduleListResponse>() {

		@Override
		public VirtualChannelScheduleListResponse createFromParcel(Parcel source) {
			VirtualChannelScheduleListResponse one = new VirtualChannelScheduleListResponse(source);
			return one;
		}

		// Gives the array that Parcel helpers fill when reading several of these responses at
		// once.
		@Override
		public VirtualChannelScheduleListResponse[] newArray(int size) {
			return new VirtualChannelScheduleListResponse[size];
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

	public VirtualChannelScheduleListResponse(Parcel in) {
		super(in);
		// The list from the field initializer is non-null here, because initializers run right
		// after super(in).
		in.readTypedList(list, VirtualChannelScheduleInfo.CREATOR);
	}
}
