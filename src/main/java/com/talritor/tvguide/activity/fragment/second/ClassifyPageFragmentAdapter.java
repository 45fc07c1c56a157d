/*
 * Feeds a view pager with one ClassifyPageFragment per sub-menu entry and delivers program lists
 * into those pages. setSubMenuItemList sizes flagments, and instantiateItem creates a fragment per
 * position. getItem then requests "classify" data for that sub-menu through the callback set by
 * setListener. updateSubData later finds the page by sub-menu id and either replaces or appends
 * its items.
 */
package com.talritor.tvguide.activity.fragment.second;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talritor.tvguide.MobeeLog;
import com.talritor.common.util.WeObject;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;
import com.talritor.tvguide.program.widget.SubMenuItem;

import java.util.Arrays;
import java.util.List;

public class ClassifyPageFragmentAdapter extends FragmentStatePagerAdapter {


	public ClassifyPageFragment flagments[] = new ClassifyPageFragment[0];

	public Activity mContext;

	public List<SubMenuItem> mSubMenuList;

	public ClassifyPageFragmentAdapter(FragmentManager fm, Activity context) {
		super(fm);
		this.mContext = context;
	}



	ProgramGuideCallback.ListViewRequestDataCallback requestDataCallback = null;
	ProgramGuideCallback.ListViewRefreshListener refreshListener = null;

	public void setListener(ProgramGuideCallback.ListViewRequestDataCallback callback,
			ProgramGuideCallback.ListViewRefreshListener refreshListener) {
		this.requestDataCallback = callback;
		this.refreshListener = refreshListener;
	}

	/**
	 * Finds the page whose sub-menu id matches and passes the list to its adapter. With isAppend
	 * true the items are appended and load-more ends; with false they replace the list and
	 * pull-to-refresh ends. Unknown ids, uncreated fragments and fragments without an adapter or
	 * list view are logged and ignored.
	 */
	public void updateSubData(String subMenuId,
			List<ProgramDefinitionItem> progSubItemList, boolean isAppend) {
		boolean isFound = false;
		int i = 0;
		if (null != mSubMenuList && mSubMenuList.size() > 0) {
			for (i = 0; i < mSubMenuList.size(); ++i) {
				SubMenuItem tmpMenu = mSubMenuList.get(i);
				if (tmpMenu.subMenuId.equals(subMenuId)) {
					MobeeLog.logInfo("updateSubData subMenuId:" + subMenuId + ", name:"
							+ tmpMenu.subMenuName);
					isFound = true;
					break;
				}
			}
		}
		if (isFound) {
			// i holds the matching index because the loop breaks on the hit.
			ClassifyPageFragment flagment = flagments[i];
			if (flagment == null) {
				MobeeLog.logWarning("updateSubData flagment null return");
				return;
			}

			if (flagment.mAdapter == null || flagment.mListView == null) {
				MobeeLog.logWarning("updateSubData flagment view not created return");
				return;
			}

			flagment.mAdapter.updateSubData(progSubItemList, isAppend);
			if (isAppend == false) {
				flagment.mListView.onRefreshComplete();
			} else {
				flagment.mListView.onLoadMoreComplete();
			}
		} else {
			MobeeLog.logWarning("updateSubData subMenuId:" + subMenuId + " not found return");
		}
	}

	public void setSubMenuItemList(List<SubMenuItem> subMenuList) {
		this.mSubMenuList = subMenuList;

		if (this.flagments.length != subMenuList.size()) {
			// Keeps the existing fragments at positions that survive and pads new slots with null;
			// for example, a size of 2 growing to 4 adds two null slots.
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
	 * Requests "classify" data for the sub-menu before returning the stored fragment. Returns null
	 * while instantiateItem has not filled the slot.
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
						"classify", subMenuId);
				return this.flagments[index];
			}

		}

		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		if (null != mSubMenuList) {
			SubMenuItem menuItem = mSubMenuList.get(position);
			try {
				// Each call replaces the slot with a new fragment; unlike channel pages, these
				// receive no shared play-bill map.
				this.flagments[position] = new ClassifyPageFragment(
						mContext, menuItem, refreshListener);

			} catch (Exception e) {
				MobeeLog.logWarning("instantiateItem() mAdapter error:" + e.toString());
				e.printStackTrace();
			}

		}
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int index, Object object) {

		MobeeLog.logVerbose("FragmentAdapter destroyItem(" + index + ")");
		FragmentManager fm = ((Fragment) object).getFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();

		trans.remove((Fragment) object);
		trans.commit();
		// After the removal is committed, the fragment, and its list view and adapter when
		// present, are each passed to WeObject.releaseObj.
		ClassifyPageFragment fragment = (ClassifyPageFragment) object;
		WeObject.releaseObj(fragment);
		if (fragment.mListView != null) {
			WeObject.releaseObj(fragment.mListView);
		}
		if (fragment.mAdapter != null) {
			WeObject.releaseObj(fragment.mAdapter);
		}
		super.destroyItem(container, index, object);
	}

	@Override
	public int getCount() {

		// The page count equals the sub-menu count once setSubMenuItemList has run, and is 0
		// before that.
		return this.flagments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

}
