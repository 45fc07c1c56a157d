/*
 * Carries a list of CategoryInfo entries on top of the BaseResponse fields and moves both through
 * an Android Parcel. The Parcel constructor must read in the same order writeToParcel writes: base
 * fields first, then the typed list.
 */
package com.obbetia.sepg.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.sepg.api.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryListResponse extends BaseResponse{
	public List<CategoryInfo> categoryList = new ArrayList<CategoryInfo>();
		
	public CategoryListResponse(){
		super();
	}
	
	public CategoryListResponse(Parcel in) {
		super(in);
		// The list already exists from its field initialiser, so readTypedList fills it, using
		// CategoryInfo.CREATOR to rebuild each element.
		in.readTypedList(categoryList, CategoryInfo.CREATOR);
	}
    
	public int describeContents() { 
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(categoryList);
	}
	
	public static final Parcelable.Creator<CategoryListResponse> CREATOR = new Parcelable.Creator<CategoryListResponse>() {
		public CategoryListResponse createFromParcel(Parcel source) {
			CategoryListResponse one = new CategoryListResponse(source);
			return one;
		}

		public CategoryListResponse[] newArray(int size) {
			return new CategoryListResponse[size];
		}
	};
	
}
