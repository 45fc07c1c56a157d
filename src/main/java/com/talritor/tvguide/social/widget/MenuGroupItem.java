/*
 * Menu entry that names the adapter and fragment classes for its page and later holds the
 * instances built from them. Only groupIndex, subMenuId and subMenuName cross a Parcel, in that
 * order; classes, instances, listener and isCurrent come back as defaults.
 */
package com.talritor.tvguide.social.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.widget.SubMenuItem;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.fragment.SocialSecondListPageFragment;

public class MenuGroupItem extends SubMenuItem implements Parcelable {
	public boolean isCurrent = false;
	public SocialSecondListPageFragment fragment = null;
	public SocialBaseAdapter mAdapter = null;
	/**
	 * The page adapter creates this with no-arg newInstance and casts it to SocialBaseAdapter, so
	 * it needs an accessible no-arg constructor; mFragmentClass likewise becomes a
	 * SocialSecondListPageFragment.
	 */
	public Class mAdapterClass = null;
	public Class mFragmentClass = null;
	public int groupIndex;
	public ProgramGuideCallback.ListViewRefreshListener refreshListener;
	
	public MenuGroupItem(){
	}
	
	public MenuGroupItem(String submenuId, String submenuName){
		subMenuId = submenuId;
		subMenuName = submenuName;
	}
	
	public MenuGroupItem(String submenuId, String submenuName, int groupIndex,
			Class adapterClass, Class fragmentClass){
		this.groupIndex = groupIndex;
		subMenuId = submenuId;
		subMenuName = submenuName;
		mAdapterClass = adapterClass;
		mFragmentClass = fragmentClass;
	}
	
	/**
	 * Reads fields in the exact order that writeToParcel writes them.
	 */
	public MenuGroupItem(Parcel in) {
		groupIndex = in.readInt();
		subMenuId = in.readString();
		subMenuName = in.readString();
	}
	
	@Override
	public int describeContents() {
		// Zero: the parcel carries no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(groupIndex);
		dest.writeString(subMenuId);
		dest.writeString(subMenuName);
	}
	
	public static final Parcelable.Creator<MenuGroupItem> CREATOR = new Parcelable.Creator<MenuGroupItem>() {
		@Override
		public MenuGroupItem createFromParcel(Parcel source) {
			MenuGroupItem submenu = new MenuGroupItem(source);
			return submenu;
		}

		@Override
		public MenuGroupItem[] newArray(int size) {
			return new MenuGroupItem[size];
		}
	};
}
