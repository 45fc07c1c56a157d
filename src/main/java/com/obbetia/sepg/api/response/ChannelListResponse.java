/*
 * Pairs the BaseResponse fields with a list of ChannelInfo and serialises both through an Android
 * Parcel in a fixed order: base data first, then the list. The Parcel constructor reads them back
 * in that same order, so any new field must go at the same position in both places.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelListResponse extends BaseResponse {
	public List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
		
	public ChannelListResponse(){
		super();
	}
	
	public ChannelListResponse(Parcel in) {
		super(in);
		// ChannelInfo.CREATOR rebuilds each element into the list created by the field
		// initialiser.
		in.readTypedList(channelList, ChannelInfo.CREATOR);
	}
    
	public int describeContents() { 
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(channelList);
	}
	
	public static final Parcelable.Creator<ChannelListResponse> CREATOR = new Parcelable.Creator<ChannelListResponse>() {
		public ChannelListResponse createFromParcel(Parcel source) {
			ChannelListResponse one = new ChannelListResponse(source);
			return one;
		}

		public ChannelListResponse[] newArray(int size) {
			return new ChannelListResponse[size];
		}
	};
}
