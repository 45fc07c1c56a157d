/*
 * Switches the screen when a main or sub menu is chosen, working through the host controller's
 * layouts, pagers and adapters. onMainMenuSelected clears both image caches and updates the tabs.
 * For social, it uses account preferences either to show the loading layout or to attach the
 * host's callback and listener to the manager. onSubMenuSelected and onSubMenuCreate pick the
 * classify, channel or list pager and its adapter from the stored
 * ChannelSelection.selectedChannelId, not from an argument.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

import java.util.List;

/**
 * Main menu selector is responsible for switching menus' view, like how to
 * switch between the 'classify' and 'channel' menus.
 */
public class MainMenuSelector {
	public final MenuLayoutController host;

	public MainMenuSelector(MenuLayoutController parent) {
		host = parent;
	}

	public void onMainMenuSelected(String channelId) {
		boolean needRefreshSubMenu = false;
		MobeeLog.logInfo((new StringBuilder()).append("main_menu onMainMenuSelected(").append(channelId).append(")")
				.toString());
		// The caches are emptied on every main menu switch, whatever the id.
		host.application.imageCache.clearAll();
		ImageLoader.clearMemoryCache();

		MenuLayoutController.updateTabVisibility(host, channelId);
		// recommend posts message 1 to the host's UI handler, classify and channel mark a refresh,
		// and any id other than these and social marks none.
		if (channelId.equalsIgnoreCase("recommend")) {
			host.uiHandler.sendEmptyMessage(1);
			needRefreshSubMenu = false;
		} else if (channelId.equalsIgnoreCase("classify") || channelId.equalsIgnoreCase("channel")) {
			needRefreshSubMenu = true;
		} else if (channelId.equalsIgnoreCase("social")) {
			// With search disabled, social marks a refresh and leaves the loading layout and the
			// manager untouched.
			if (host.searchEnabled) {
				String accountName = AccountPrefs.getAccountValue(host.activity, "username");
				String mobileNumber = AccountPrefs.getAccountValue(host.activity, "phone");
				String accountState = AccountPrefs.getAccountValue(host.activity, "state");
				// The loading layout shows only when the
				// account is invalid and the state flag is off. Otherwise the manager's callback
				// and listener are attached.
				if (!TvGuideUtils.isValidAccount(accountName, mobileNumber) && !TvGuideUtils.isFlagOn(accountState)) {
					host.loadingLayout.setVisibility(View.VISIBLE);
					needRefreshSubMenu = false;
				} else {
					host.loadingLayout.setVisibility(View.GONE);
					TVGuideManager.getInstance().setAdapterCallback(host.channelRefreshCallback);
					TVGuideManager.getInstance().setAdapterListener(host.clickActionHandler);
					needRefreshSubMenu = true;
				}
			} else {
				needRefreshSubMenu = true;
			}
		} else {
			needRefreshSubMenu = false;
		}

		MobeeLog.logInfo((new StringBuilder()).append("main_menu switchViewDataAdapter needRefreshList:").append(
				needRefreshSubMenu).toString());
		// This tests the stored selection rather than channelId. Each list view is reset, then
		// refreshed if the new id is social and only marked complete otherwise.
		if (ChannelSelection.selectedChannelId.equals("social")) {
			ProgramGuideCustomListView plugInList[] = host.listPagerAdapter.listViews;
			int count = plugInList.length;
			for (int i = 0; i < count; i++) {
				ProgramGuideCustomListView plugIn = plugInList[i];
				plugIn.resetAdapter();
				if (channelId.equals("social")) {
					plugIn.runOnUiRefresh();
				} else {
					plugIn.runOnUiComplete();
				}
			}

		}
	}

	public void onSubMenuSelected(String channelName, int position) {
		MobeeLog.logInfo((new StringBuilder()).append("main_menu onSubMenuSelected(").append(channelName).append(", ")
				.append(position).append(")").toString());
		host.errorLayout.setVisibility(View.GONE);

		host.application.imageCache.clearAll();
		// channelName is only logged; the stored selection decides which pager moves.
		if (ChannelSelection.selectedChannelId.equals("classify")) {
			host.classifyPager.setCurrentItem(position);
			host.classifyAdapter.notifyDataSetChanged();
		} else if (ChannelSelection.selectedChannelId.equals("channel")) {
			String userClickChannel = AccountPrefs.getAccountValue(host.activity, "user_click_channel");
			// errorLayout was hidden above, so it shows only when user_click_channel is missing or
			// is not "1".
			if (userClickChannel == null || !"1".equalsIgnoreCase(userClickChannel)) {
				host.errorLayout.setVisibility(View.VISIBLE);
			}
			host.channelPager.setCurrentItem(position);
			host.channelAdapter.notifyDataSetChanged();
		} else if (ChannelSelection.selectedChannelId.equals("social")) {
			if (host.searchEnabled) {
				String accountName = AccountPrefs.getAccountValue(host.activity, "username");
				String mobileNumber = AccountPrefs.getAccountValue(host.activity, "phone");
				String state = AccountPrefs.getAccountValue(host.activity, "state");
				if (!TvGuideUtils.isValidAccount(accountName, mobileNumber) && !TvGuideUtils.isFlagOn(state)) {
					host.loadingLayout.setVisibility(View.VISIBLE);
				} else {
					host.loadingLayout.setVisibility(View.GONE);
				}
			} else {
				// With search disabled, the loading layout always shows for social.
				host.loadingLayout.setVisibility(View.VISIBLE);
			}
			host.listPager.setCurrentItem(position, false);
			MenuLayoutController.refreshViewPager(host, position);
			host.listPagerAdapter.notifyDataSetChanged();
		}
	}

	public void onSubMenuCreate(List list) {
		MobeeLog.logInfo((new StringBuilder()).append("main_menu onSubMenuCreate(count:").append(list.size()).append(
				")").toString());
		if (ChannelSelection.selectedChannelId.equals("classify")) {
			host.classifyAdapter.setSubMenus(list);
		} else if (ChannelSelection.selectedChannelId.equals("channel")) {
			host.channelAdapter.setChannelList(list);
		} else {
			// Any other selection, social included, passes only the list's size to the list pager.
			host.listPagerAdapter.setPageCount(list.size());
		}
	}
}
