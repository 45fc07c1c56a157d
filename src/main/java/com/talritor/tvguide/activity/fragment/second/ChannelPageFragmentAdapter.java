/*
 * Feeds a view pager with one ChannelPageFragment per sub-menu entry and routes channel data into
 * those fragments. setSubMenuItemList sizes the flagments array to the sub-menu list, and
 * instantiateItem creates a new fragment for each position. getItem then asks the request callback
 * to load channel data for that sub-menu. Results come back through onRefreshListener, which
 * pushes lists, times or play-bill maps into the fragments' adapters. setListener must be called
 * before pages are fetched, because getItem and tryRefreshData call the request callback directly.
 */
package com.talritor.tvguide.activity.fragment.second;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.MobeeLog;
import com.talritor.common.util.WeObject;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.definitionItem.ChannelPlayBillDataItem;
import com.talritor.tvguide.program.widget.SubMenuItem;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChannelPageFragmentAdapter extends FragmentStatePagerAdapter {


	/**
	 * Indexed by pager position, parallel to mSubMenuList; it starts empty, so getCount is 0 until
	 * setSubMenuItemList resizes it.
	 */
	public ChannelPageFragment flagments[] = new ChannelPageFragment[0];

	public Activity mContext;

	public List<SubMenuItem> mSubMenuList;

	/**
	 * Play-bill map handed to every fragment built in instantiateItem; it is set by setListener.
	 */
	Map<String, ChannelPlayBillDataItem> allChannelMap;

	public ChannelPageFragmentAdapter(FragmentManager fm,
			Activity context) {
		super(fm);
		mContext = context;
	}



	ProgramGuideCallback.ListViewRequestDataCallback requestDataCallback = null;
	ProgramGuideCallback.ListViewRefreshListener refreshListener = null;

	public void setListener(
			Map<String, ChannelPlayBillDataItem> allChannelMap,
			ProgramGuideCallback.ListViewRequestDataCallback callback,
			ProgramGuideCallback.ListViewRefreshListener refreshListener) {
		this.requestDataCallback = callback;
		this.refreshListener = refreshListener;
		this.allChannelMap = allChannelMap;

		// Makes the pager re-evaluate its pages now that the map and callbacks are in place.
		notifyDataSetChanged();
	}
	/**
	 * Requests channel data for the page at index in two cases: its fragment has no loaded data or
	 * views yet, or it is sub-menu "1" and the stored user_change_channel value is "true". In the
	 * second case that value is reset to "false". An out-of-range index, or a page whose fragment
	 * is not created, does nothing.
	 */
	public void tryRefreshData(int index) {
		if (null != mSubMenuList && index < mSubMenuList.size()) {
			
			String subMenuId = mSubMenuList.get(index).subMenuId;
			ChannelPageFragment fragment = findFragmentBySubMenuId(subMenuId);
			if (fragment != null) {
				String isChangeChannel = UserAccountMng.getUserInfoValue(mContext,"user_change_channel");
			if (fragment.allChannelMap != null
						&& fragment.allChannelMap.size() != 0
						&& fragment.mListView != null
						&& fragment.mAdapter.getCount() != 0) {
					// Among pages that already have data, only sub-menu "1" reacts to the
					// channel-change flag.
					if ((subMenuId.equalsIgnoreCase("1")
							&& isChangeChannel != null
							&& !isChangeChannel.equals("") && isChangeChannel
								.equalsIgnoreCase("true"))
							|| fragment.mAdapter.getCount() == 0) {
						requestDataCallback.onListviewRequestData(
								"channel", subMenuId);
						UserAccountMng.setUserInfoValue(mContext,"user_change_channel", "false");
					}
				} else {
					requestDataCallback.onListviewRequestData(
							"channel", subMenuId);

				}
				Log.i("",
								"tryRefresnData  allChannelMap1:  "
										+ " fragment.mListView: "
										+ fragment.mListView
										+ " fragment.mAdapter: "
										+ fragment.mAdapter.getCount()
										+ " fragment.getView(): "
										+ fragment.getView());
		
			}
		}
	}

	/**
	 * Linear search by sub-menu id; the matching list index is also the index into flagments.
	 * Returns null when the list is empty or the id is absent.
	 */
	private ChannelPageFragment findFragmentBySubMenuId(String subMenuId) {
		boolean isFound = false;
		int i = 0;
		if (null != mSubMenuList && mSubMenuList.size() > 0) {
			for (i = 0; i < mSubMenuList.size(); ++i) {
				SubMenuItem tmpMenu = mSubMenuList.get(i);
				if (tmpMenu.subMenuId.equals(subMenuId)) {
					isFound = true;
					break;
				}
			}
		}
		if (isFound && i < mSubMenuList.size()) {
			return flagments[i];
		} else {
			return null;
		}

	}

	/**
	 * Passes the view and current time strings to the adapter of each created fragment; empty
	 * slots are skipped.
	 */
	public void updateChannelTime(String viewTime, String currTimeString) {
		for (ChannelPageFragment flagment : flagments) {
			if (flagment != null) {
				flagment.mAdapter.updateChannelTime(viewTime, currTimeString);
			}
		}
	}

	public void setSubMenuItemList(List<SubMenuItem> subMenuList) {
		this.mSubMenuList = subMenuList;

		if (this.flagments.length != subMenuList.size()) {
			// Arrays.copyOf keeps the fragments at positions that survive the resize and pads new
			// slots with null. For example, growing from 3 to 5 keeps slots 0 to 2 and adds two
			// nulls, while shrinking to 2 drops slot 2.
			this.flagments = Arrays.copyOf(this.flagments, subMenuList.size());

		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		int item = super.getItemPosition(object);
		return item;
	}

	/**
	 * Returns the fragment that instantiateItem stored for this index, after first requesting
	 * channel data for its sub-menu. Returns null when the slot is still empty or the index is out
	 * of range.
	 */
	@Override
	public Fragment getItem(int index) {
		if (index < this.flagments.length) {
			Fragment flagment = this.flagments[index];
			if (flagment == null) {
				MobeeLog.logWarning("getItem flagment null return");
				return null;
			}

			if (index < this.mSubMenuList.size())

			{
				SubMenuItem submenu = this.mSubMenuList.get(index);
				String subMenuId = submenu.subMenuId;

				requestDataCallback.onListviewRequestData(
						"channel", subMenuId);
				MobeeLog.logVerbose("FragmentAdapter getItem(" + index + ") in ");
				return this.flagments[index];
			}

		}

		return null;
	}

	/**
	 * Builds a new fragment for the position before delegating to the superclass, which may call
	 * getItem for it. So each instantiation replaces the slot's fragment and can trigger a data
	 * request. A creation error is logged and leaves the slot's previous content in place.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MobeeLog.logVerbose("FragmentAdapter instantiateItem(" + position + ")");
		if (null != mSubMenuList) {
			SubMenuItem subMenuItem = mSubMenuList.get(position);
			try {
				MobeeLog.logVerbose("FragmentAdapter instantiateItem(" + position + ") in "
						+ subMenuItem.subMenuId + " " + subMenuItem.subMenuName);
				flagments[position] = new ChannelPageFragment(mContext,
						subMenuItem, allChannelMap,
						refreshListener);
			} catch (Exception e) {
				MobeeLog.logWarning("instantiateItem() mAdapter error:" + e.toString());
				e.printStackTrace();
			}

		}
		return super.instantiateItem(container, position);
	}

	/**
	 * Removes the fragment in its own transaction on its FragmentManager and passes it to
	 * WeObject.releaseObj, then lets the superclass do its bookkeeping.
	 */
	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {

		MobeeLog.logVerbose("FragmentAdapter destroyItem(" + index + ")");
		FragmentManager fm = ((Fragment) object).getFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();

		trans.remove((Fragment) object);
		trans.commit();
		WeObject.releaseObj(object);
		super.destroyItem(container, index, object);
	}

	@Override
	public int getCount() {

		// Follows the flagments length, which setSubMenuItemList keeps equal to the sub-menu
		// count.
		return this.flagments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	/**
	 * Routes loaded data to the pages. Channel lists go to one page by sub-menu id; time strings
	 * and play-bill maps go to every created fragment.
	 */
	public ProgramGuideCallback.ChannelDataRefreshListener onRefreshListener = new ProgramGuideCallback.ChannelDataRefreshListener() {

		@Override
		public void updateChannelData(List<GuideChannelInfo> allChannelItemData,
				String subMenuId) {
			MobeeLog.logVerbose("updateChannelData() subMenuId:" + subMenuId + ", size:"
					+ allChannelItemData.size());
			ChannelPageFragment fragment = findFragmentBySubMenuId(subMenuId);
			if (fragment == null) {
				MobeeLog.logWarning("updateSubData flagment null return");
				return;
			}

			if (fragment.mAdapter == null) {
				MobeeLog.logWarning("updateSubData flagment.mAdapter null return");
				return;
			}

			fragment.mAdapter.updateChannelData(allChannelItemData);

			// The adapter already holds the new list at this point; a missing list view only skips
			// ending the refresh animation.
			if (fragment.mListView == null) {
				MobeeLog.logWarning("updateSubData flagment.mListView null return");
				return;
			}
			fragment.mListView.onRefreshComplete();

		}

		@Override
		public void updateChannelDetailsTime(String viewTime, String currTimeString) {
			MobeeLog.logVerbose("updateChannelDetailsTime(" + viewTime + ", "
					+ currTimeString + ")");
			ChannelPageFragmentAdapter.this.updateChannelTime(viewTime,
					currTimeString);
		}

		@Override
		public void updateAllChannelPlayBillData(final Map<String, ChannelPlayBillDataItem> allChannelMap) {

			MobeeLog.logVerbose("updateAllChannelPlayBillData() size:"
					+ allChannelMap.size());
			for (final ChannelPageFragment fragment : flagments) {
				if (fragment != null) {
					// The adapter update and refresh run inside runOnUiThread, so they happen on
					// the UI thread whichever thread calls this method.
					mContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							fragment.mAdapter.updateAllChannelDetailMap(allChannelMap);
							fragment.mAdapter.notifyDataSetChanged();
							if (fragment.mListView != null) {
								fragment.mListView.onRefreshComplete();
							}

						}

					});

				}
			}
		}

	};

}
