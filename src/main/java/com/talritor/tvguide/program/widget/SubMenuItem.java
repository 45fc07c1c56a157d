/*
 * Mutable holder for one sub-menu: its id, name, icon resource, selection flags, an adapter
 * instance with adapter and fragment class objects, and a list-refresh callback. Every field is
 * public, so callers can bypass the accessors, which cover only the seven select flags.
 */
package com.talritor.tvguide.program.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.adapter.RecommSecondPageBaseAdapter;

public class SubMenuItem implements Parcelable{
	public String subMenuId = "";
	public String subMenuName = "";
	/**
	 * 0 is never a valid Android resource id, so it marks that no icon is set.
	 */
	public int subMenuIconResId = 0;
	public boolean isSelected = false;
	public boolean selectShare = false;
	public boolean selectRecomm = false;
	public boolean selectPoll = false;
	public boolean selectQuiz =false;
	public boolean selectMyFriend = false;
	public boolean selectCircle = false;
	public boolean selectMySelf = false;
	/**
	 * isSelected and isCurrent have no accessors, so they are reachable only as fields.
	 */
	public boolean isCurrent = false;
	public RecommSecondPageBaseAdapter mAdapter = null;
	/**
	 * These class objects are only stored; nothing here instantiates them.
	 */
	public Class mAdapterClass = null;
	public Class mFragmentClass = null;
	
	public ProgramGuideCallback.ListViewRefreshListener refreshListener;
	
	public boolean isSelectCircle() {
		return selectCircle;
	}
	public void setSelectCircle(boolean selectCircle) {
		this.selectCircle = selectCircle;
	}
	public boolean isSelectMySelf() {
		return selectMySelf;
	}
	public void setSelectMySelf(boolean selectMySelf) {
		this.selectMySelf = selectMySelf;
	}
	public boolean isSelectShare() {
		return selectShare;
	}
	public void setSelectShare(boolean selectShare) {
		this.selectShare = selectShare;
	}
	public boolean isSelectRecomm() {
		return selectRecomm;
	}
	public void setSelectRecomm(boolean selectRecomm) {
		this.selectRecomm = selectRecomm;
	}
	public boolean isSelectPoll() {
		return selectPoll;
	}
	public void setSelectPoll(boolean selectPoll) {
		this.selectPoll = selectPoll;
	}
	public boolean isSelectQuiz() {
		return selectQuiz;
	}
	public void setSelectQuiz(boolean selectQuiz) {
		this.selectQuiz = selectQuiz;
	}
	public boolean isSelectMyFriend() {
		return selectMyFriend;
	}
	public void setSelectMyFriend(boolean selectMyFriend) {
		this.selectMyFriend = selectMyFriend;
	}
	/**
	 * Returning 0 reports that the contents hold no file descriptors, per the Parcelable contract.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	
}
