/*
 * Supplies one pager page per menu-list entry, built from classes named on that entry. The
 * constructor keeps the list and callbacks and sizes a fragment array to the list. instantiateItem
 * creates the fragment and list adapter by reflection, wires the refresh and load-more callbacks
 * into the adapter, stores the adapter on the menu item and the fragment in the array, then defers
 * to the superclass, which calls getItem when it needs a new page. destroyItem removes the
 * fragment and releases both objects.
 */
package com.talritor.tvguide.social.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.talritor.tvguide.MobeeLog;
import com.talritor.common.util.WeObject;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.talritor.tvguide.social.widget.MenuGroupItem;

import java.util.List;

/**
 * 实现二级菜单对应页面适配器
 */
public class SocialSecondListPageFragmentAdapter extends FragmentStatePagerAdapter {

	public List<MenuGroupItem> mMenuList = null;
	public SocialSecondListPageFragment[] flagments = null;
	private ProgramGuideCallback.SocialFepgCallback mCallbak;
	private ProgramGuideCallback.SocialLoadMoreCallback loadMoreCallback;

	public SocialSecondListPageFragmentAdapter(FragmentManager fm, List<MenuGroupItem> menuList,
			ProgramGuideCallback.SocialFepgCallback refreshCallbak,
			ProgramGuideCallback.SocialLoadMoreCallback loadMoreCallback) {
		super(fm);
		MobeeLog.logAlloc(this);
		mMenuList = menuList;
		// Length is fixed from the list size here; slots are filled by instantiateItem.
		flagments = new SocialSecondListPageFragment[mMenuList.size()];
		mCallbak = refreshCallbak;
		this.loadMoreCallback = loadMoreCallback;
	}

	/**
	 * Debug label for logs: out-of-range positions give " null"; otherwise the sub-menu name plus
	 * whether the slot is empty, e.g. "News null?true".
	 */
	String getMenuName(int position) {
		return position>=0 && position<mMenuList.size() ?
				mMenuList.get(position).subMenuName+" null?"+(flagments[position] == null)
				: " null";
	}

	@Override
	public int getItemPosition(Object object) {
		int positionIndex = super.getItemPosition(object);
		return positionIndex;
	}

	@Override
	public SocialSecondListPageFragment getItem(int position) {
		MobeeLog.logVerbose("FragmentAdapter getItem("+position+") "+getMenuName(position));
		// Returns the fragment that instantiateItem just stored for this position.
		return flagments[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		MobeeLog.logVerbose("FragmentAdapter instantiateItem("+position+") "+getMenuName(position));
		MenuGroupItem item = mMenuList.get(position);
		// On any failure the error is only logged and the superclass still runs, so the slot may
		// be empty or hold an uninitialized fragment.
		try {
			flagments[position] = (SocialSecondListPageFragment) item.mFragmentClass.newInstance();
			item.mAdapter =(SocialBaseAdapter) item.mAdapterClass.newInstance();
			item.mAdapter.setRefreshAndLoadMoreCallback(mCallbak, loadMoreCallback);
			flagments[position].onAdapterSeted(item.mAdapter);
			flagments[position].init(item);
		} catch (Exception e) {
			MobeeLog.logWarning("instantiateItem() mAdapter error:" + e.toString());
			e.printStackTrace();
		}

		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		MobeeLog.logVerbose("FragmentAdapter destroyItem("+position+") "+getMenuName(position));
		// The removal is committed in its own transaction before the adapter and fragment are
		// released.
		FragmentManager manager = ((Fragment)object).getFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		trans.remove((Fragment)object);
		trans.commit();
		WeObject.releaseObj(mMenuList.get(position).mAdapter);
		WeObject.releaseObj(flagments[position]);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mMenuList.get(position).subMenuName;
	}
}
