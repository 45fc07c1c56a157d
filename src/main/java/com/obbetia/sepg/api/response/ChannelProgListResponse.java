/*
 * Serialises the BaseResponse fields followed by a typed list of ChannelInfo through an Android
 * Parcel. writeToParcel writes them and the Parcel constructor reads them back in that order, with
 * CREATOR delegating to that constructor.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelProgListResponse extends BaseResponse {
	public List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
		
	public ChannelProgListResponse(){
		super();
	}
	
	public ChannelProgListResponse(Parcel in) {
		super(in);
		in.readTypedList(channelList, ChannelInfo.CREATOR);
	}
    
	/**
	 * Returning 0 declares no special contents, such as file descriptors, in the parcel.
	 */
	public int describeContents() { 
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Must stay after super.writeToParcel to match the read order in the constructor.
		dest.writeTypedList(channelList);
	}
	
	public static final Parcelable.Creator<ChannelProgListResponse> CREATOR = new Parcelable.Creator<ChannelProgListResponse>() {
		public ChannelProgListResponse createFromParcel(Parcel source) {
			ChannelProgListResponse one = new ChannelProgListResponse(source);
			return one;
		}

		public ChannelProgListResponse[] newArray(int size) {
			return new ChannelProgListResponse[size];
		}
	};
}
