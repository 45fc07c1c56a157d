/*
 * Holds a list of ChannelCategoryInfo entries after the BaseResponse fields and makes them
 * Parcelable. Reading mirrors writing: super(in) first consumes the base fields that
 * super.writeToParcel wrote, and only then is the list read back.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ChannelCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelCategoryListResponse extends BaseResponse {

	public List<ChannelCategoryInfo> channelCategoryList = new ArrayList<ChannelCategoryInfo>();
		
	public ChannelCategoryListResponse(){
		super();
	}
	
	public ChannelCategoryListResponse(Parcel in) {
		super(in);
		// readTypedList fills the list built by the field initialiser, using
		// ChannelCategoryInfo.CREATOR for each element.
		in.readTypedList(channelCategoryList, ChannelCategoryInfo.CREATOR);
	}
    
	public int describeContents() { 
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(channelCategoryList);
	}
	
	/**
	 * Android looks up this static field to rebuild the class from a Parcel; it delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<ChannelCategoryListResponse> CREATOR = new Parcelable.Creator<ChannelCategoryListResponse>() {
		public ChannelCategoryListResponse createFromParcel(Parcel source) {
			ChannelCategoryListResponse one = new ChannelCategoryListResponse(source);
			return one;
		}

		public ChannelCategoryListResponse[] newArray(int size) {
			return new ChannelCategoryListResponse[size];
		}
	};
}
