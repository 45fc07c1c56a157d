/*
 * Rebuilds PageInfo objects from a Parcel through PageInfo's Parcel constructor, and allocates
 * typed PageInfo arrays for Android's Parcelable machinery.
 */
package com.talritor.tvguide;

import android.os.Parcel;
import android.os.Parcelable;

final class SocialItemCreator implements Parcelable.Creator<PageInfo> {

	@Override
	public PageInfo createFromParcel(Parcel source) {
		return new PageInfo(source);
	}

	@Override
	public PageInfo[] newArray(int size) {
		return new PageInfo[size];
	}

}
