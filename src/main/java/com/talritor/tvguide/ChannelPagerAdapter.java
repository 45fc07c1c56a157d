package com.talritor.tvguide;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.talritor.tvguide.activity.fragment.second.ChannelPageFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for the channel module.
 * This is an adapter for the sub fragments in the page named TV channel.<br>
 * In this adapter, it will create the fragments based on the sub menu id.<br>
 */

public final class ChannelPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * After setChannelList there is one slot per channel item, and a slot stays null until
	 * instantiateItem fills it.
	 */
	public ChannelPageFragment channelFragments[];
    public Activity activity;
	public ChannelDataUpdater channelHelper;
	private List channelItems;
	private Map channelMap;
	private ChannelListener itemListener = null;
	private ChannelTimeListener selectionListener;

	public ChannelPagerAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		channelFragments = new ChannelPageFragment[0];
		selectionListener = null;
		itemListener = null;
		channelHelper = new ChannelDataUpdater(this);
        this.activity = activity;
	}

	public static ChannelPageFragment getFragment(ChannelPagerAdapter adapter, String category) {
		return adapter.findFragment(category);
	}

	/**
	 * Returns the fragment at the index of the first item whose id equals category. It returns
	 * null when no item matches, and the slot itself may still be null.
	 */
	private ChannelPageFragment findFragment(String category) {
		boolean found;
		int i;
		if (channelItems != null && channelItems.size() > 0) {
			found = false;
			for (i = 0; i < channelItems.size(); i++){
				if (((SubMenuItem) channelItems.get(i)).id.equals(category)) {
					found = true;
					break;
				}
			}
		} else {
			found = false;
			i = 0;
		}
		// !found is tested first, so a null channelItems is never read. The items list is shared
		// with the sub menu and may grow before setChannelList resizes the fragment slots.
		if (!found || i >= channelFragments.length) {
			return null;
		} else {
			return channelFragments[i];
		}

	}

	public final void refreshChannel(int position) {
		if (channelItems != null) {
			if (position < channelItems.size()) {
				SubMenuItem hme = (SubMenuItem) channelItems.get(position);
				String id = hme.id;
				ChannelPageFragment fragment = findFragment(id);
				if (fragment != null) {
					boolean ischange = false;
					// A fragment lacking programs of any of its channels, a list view or adapter rows is
					// always reloaded.
					// One that has them reloads only for id "1" while the "user_change_channel"
					// preference is "true", which is then reset to "false". selectionListener must
					// already be set by setChannelData.
					String isChangedChannel = AccountPrefs.getAccountValue(this.activity, "user_change_channel");
					if (null != fragment.channelPrograms && null != fragment.listView && (fragment.adapter.getCount() != 0)
							&& ChannelListManager.holdsEvery(fragment.channelPrograms, fragment.adapter.channelList)) {
						if (id.equalsIgnoreCase("1") && isChangedChannel != null && !isChangedChannel.equals("")
								&& isChangedChannel.equalsIgnoreCase("true")) {
							ischange = true;
						} else if (fragment.adapter.getCount() == 0) {
							ischange = true;
						}
						if (ischange) {
							selectionListener.onChannelTimeChanged("channel", id);
							AccountPrefs.putAccountValue(this.activity, "user_change_channel", "false");
						}
					} else {
						selectionListener.onChannelTimeChanged("channel", id);
					}

					Log.i("", (new StringBuilder()).append("tryRefresnData  allChannelMap1:  fragment.mListView: ")
							.append(fragment.listView).append(" fragment.mAdapter: ").append(fragment.adapter.getCount())
							.append(" fragment.getView(): ").append(fragment.getView()).toString());
				}
			}
		}
	}

	public final void updateChannelData(String oldKey, String newKey) {
		ChannelPageFragment[] channels = channelFragments;
		int count = channels.length;
		for (int i = 0; i < count; i++) {
			ChannelPageFragment fragment = channels[i];
			if (fragment != null)
				fragment.adapter.setDate(oldKey);
		}
	}

	public final void setChannelList(List list) {
		channelItems = list;
		// Fragments survive at positions that still exist, even if the items differ. A new size
		// drops those beyond it.
		if (channelFragments.length != list.size()) {
			channelFragments = Arrays.copyOf(channelFragments, list.size());
		}
		notifyDataSetChanged();
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {

		MobeeLog.logVerbose((new StringBuilder()).append("FragmentAdapter destroyItem(").append(position).append(")")
				.toString());
		// The fragment is removed through its own manager, and its download callbacks are released
		// before super.destroyItem.
		FragmentTransaction trans = ((Fragment) object).getFragmentManager().beginTransaction();
		trans.remove((Fragment) object);
		trans.commit();
		DownloadCallbackNotifier.releaseObject((ChannelPageFragment) object);
		super.destroyItem(container, position, object);
	}



	/**
	 * Supplies the listeners read by getItem and refreshChannel, so call it before either runs.
	 */
	public final void setChannelData(Map map, ChannelTimeListener listener, ChannelListener channelListener) {

		selectionListener = listener;
		itemListener = channelListener;
		channelMap = map;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// The page count follows the fragment array, not channelItems.
		return channelFragments.length;
	}

	@Override
	public final Fragment getItem(int position) {

		// Returns only the fragment instantiateItem just stored, and asks the listener to load
		// that channel each time. An unfilled slot gives null.
		if (position < channelFragments.length) {
			if (channelFragments[position] == null) {
				MobeeLog.logWarning("getItem flagment null return");
				return null;
			} else {
				if (position < channelItems.size()) {
					SubMenuItem hme = (SubMenuItem) channelItems.get(position);
					String id = hme.id;
					selectionListener.onChannelTimeChanged("channel", id);
					MobeeLog.logVerbose((new StringBuilder()).append("FragmentAdapter getItem(").append(position)
							.append(") in ").toString());
					return channelFragments[position];
				} else {
					return null;
				}
			}

		} else {
			return null;
		}
	}

	@Override
	public final int getItemPosition(Object object) {

		// PagerAdapter's default is POSITION_UNCHANGED, so notifyDataSetChanged keeps existing
		// pages rather than recreating them.
		return super.getItemPosition(object);
	}

	/**
	 * Pages are built again from the sub menus, so none is kept across a restart of the screen.
	 */
	@Override
	public final android.os.Parcelable saveState() {
		return null;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		MobeeLog.logVerbose((new StringBuilder()).append("FragmentAdapter instantiateItem(").append(position)
				.append(")").toString());
		// The slot is filled before super.instantiateItem, which calls getItem when it holds no
		// saved fragment for this position. If construction throws, the slot keeps its old value.
		if (channelItems != null) {
			SubMenuItem hme = (SubMenuItem) channelItems.get(position);
			try {
				MobeeLog.logVerbose((new StringBuilder()).append("FragmentAdapter instantiateItem(")
						.append(position).append(") in ").append(hme.id).append(" ").append(hme.name).toString());
				channelFragments[position] = new ChannelPageFragment(activity, hme, channelMap, itemListener);
			} catch (Exception e) {
				MobeeLog.logWarning((new StringBuilder()).append("instantiateItem() mAdapter error:")
						.append(e.toString()).toString());
				e.printStackTrace();
			}
		}
		return super.instantiateItem(container, position);
	}
}
