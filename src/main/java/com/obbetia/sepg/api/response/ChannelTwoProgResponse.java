/*
 * Carries two programme events, the current one and the following one, after the BaseResponse
 * fields, and sends them through an Android Parcel as nested Parcelables. Both are written with
 * writeParcelable and read with readParcelable in the same order; swapping either side would swap
 * current and following.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.ProgInfo;

public class ChannelTwoProgResponse extends BaseResponse {
	/**
	 * Both events start as empty objects, so a response built locally does not have them null.
	 */
	public ProgEventInfo currentEvent = new ProgEventInfo();	
	public ProgEventInfo followEvent = new ProgEventInfo();
		
	public ChannelTwoProgResponse(){
		super();
	}
	
	public ChannelTwoProgResponse(Parcel in) {
		super(in);
		// readParcelable replaces the defaults with whatever object was written, resolving the
		// stored class through the class loader of ProgInfo.
		currentEvent = in.readParcelable(ProgInfo.class.getClassLoader());
		followEvent = in.readParcelable(ProgInfo.class.getClassLoader());
	}
    
	public int describeContents() { 
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(currentEvent,flags);	
		dest.writeParcelable(followEvent,flags);		
	}
	
	public static final Parcelable.Creator<ChannelTwoProgResponse> CREATOR = new Parcelable.Creator<ChannelTwoProgResponse>() {
		public ChannelTwoProgResponse createFromParcel(Parcel source) {
			ChannelTwoProgResponse one = new ChannelTwoProgResponse(source);
			return one;
		}

		public ChannelTwoProgResponse[] newArray(int size) {
			return new ChannelTwoProgResponse[size];
		}
	};
}
