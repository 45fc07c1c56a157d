/*
 * Holds a list of ProgEventInfo entries behind the BaseResponse fields and moves them through an
 * Android Parcel. writeToParcel writes the base fields and then the list. The Parcel constructor
 * reads the base fields through super(in) and then the list, so the two methods must change
 * together.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelWeekProgListResponse extends BaseResponse {

	public List<ProgEventInfo> progEventList = new ArrayList<ProgEventInfo>();
		
	public ChannelWeekProgListResponse(){
		super();
	}
	
	public ChannelWeekProgListResponse(Parcel in) {
		super(in);
		// ProgEventInfo.CREATOR rebuilds each event into the list created by the field
		// initialiser.
		in.readTypedList(progEventList, ProgEventInfo.CREATOR);
	}
    
	public int describeContents() { 
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(progEventList);
	}
	
	public static final Parcelable.Creator<ChannelWeekProgListResponse> CREATOR = new Parcelable.Creator<ChannelWeekProgListResponse>() {
		public ChannelWeekProgListResponse createFromParcel(Parcel source) {
			ChannelWeekProgListResponse one = new ChannelWeekProgListResponse(source);
			return one;
		}

		public ChannelWeekProgListResponse[] newArray(int size) {
			return new ChannelWeekProgListResponse[size];
		}
	};
}
