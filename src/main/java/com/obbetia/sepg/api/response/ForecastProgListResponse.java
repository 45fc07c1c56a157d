/*
 * Carries two typed lists, programme events and subcategories, after the BaseResponse fields, and
 * serialises them through an Android Parcel. The order is fixed: base fields, then progEventList,
 * then subCategoryList.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.SubCategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class ForecastProgListResponse extends BaseResponse {

	public List<ProgEventInfo> progEventList = new ArrayList<ProgEventInfo>();	
	public List<SubCategoryInfo> subCategoryList = new ArrayList<SubCategoryInfo>();
		
	public ForecastProgListResponse(){
		super();
	}
	
	public ForecastProgListResponse(Parcel in) {
		super(in);
		in.readTypedList(progEventList, ProgEventInfo.CREATOR);
		// Must come after progEventList because writeToParcel uses that order. Reading the lists
		// the other way round would hand the event data to SubCategoryInfo.CREATOR.
		in.readTypedList(subCategoryList, SubCategoryInfo.CREATOR);
	}
    
	public int describeContents() { 
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// writeTypedList writes each list's element count ahead of its entries, which tells
		// readTypedList how many to rebuild.
		dest.writeTypedList(progEventList);
		dest.writeTypedList(subCategoryList);
	}
	
	public static final Parcelable.Creator<ForecastProgListResponse> CREATOR = new Parcelable.Creator<ForecastProgListResponse>() {
		public ForecastProgListResponse createFromParcel(Parcel source) {
			ForecastProgListResponse one = new ForecastProgListResponse(source);
			return one;
		}

		public ForecastProgListResponse[] newArray(int size) {
			return new ForecastProgListResponse[size];
		}
	};	
}
