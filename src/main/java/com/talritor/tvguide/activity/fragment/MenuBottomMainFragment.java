/*
 * Builds a bottom navigation bar of four items, recommend, classify, channel and social, kept in
 * menuItems in that order with each position set to its index. highlightMenu records the chosen
 * item's description in ChannelSelection.selectedChannelId, clears the other highlights and the
 * image memory cache, and passes the item to menuSwitcher and topSubFragment, so both must be set
 * before any selection. Sub-menu lists arrive through setSubMenuList and go on to topSubFragment
 * only for the current selection. The social item gets two sub-items when the social flag is on,
 * and a single disabled item otherwise.
 */
package com.talritor.tvguide.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.BottomMenuController;
import com.talritor.tvguide.ChannelSelection;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.ImageLoader;
import com.talritor.tvguide.MainMenuSelector;
import com.talritor.tvguide.MenuBottomHandler;
import com.talritor.tvguide.MenuBottomItemClickListener;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.SubMenuItem;
import com.talritor.tvguide.program.widget.MenuItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主导航菜单界面
 */
public class MenuBottomMainFragment extends Fragment {
	
	private View menuRootView;
	private Activity hostActivity;
	private ImageView arrowIcon;
	private List menuItems = new ArrayList();
	/**
	 * Set in onCreateView from the strict check on the social config flag.
	 */
	private boolean hasFriendsCircle = false;
	private Handler menuHandler = new MenuBottomHandler(this);

	/**
	 * 选择的主菜单。
	 */
	private MenuItemView selectedMenu = null;

	public static ImageView getArrowIcon(MenuBottomMainFragment fragment) {
		return fragment.arrowIcon;
	}

	public static void highlightMenu(MenuBottomMainFragment fragment, MenuItemView menuView) {
		fragment.highlightMenu(menuView);
	}
	
	private void highlightMenu(final MenuItemView menuView) {
		// Selecting the current item again returns early, so the cache is not cleared and the
		// sub-fragment is not refreshed.
		if(selectedMenu == menuView) {
			MobeeLog.logWarning("mPrevMenuView == currentMenu return");
			return;
		}
		selectedMenu = menuView;
		ChannelSelection.selectedChannelId = menuView.description;
		for(final Iterator iterator = menuItems.iterator(); iterator.hasNext();) {
			final MenuItemView subview = (MenuItemView)iterator.next();
			if(subview != menuView) 
				subview.resetHighlight();
		}
		menuView.setAlwaysHighlight();
		ImageLoader.clearMemoryCache();
		menuSwitcher.onMainMenuSelected(ChannelSelection.selectedChannelId);
		topSubFragment.showMenuItem(selectedMenu);
		topSubFragment.setupListeners();
	}
	
	/**
	 * Matches description exactly and with case, returning the first match or null.
	 */
	public final MenuItemView findMenuItem(String name) {
		for(final Iterator iterator = menuItems.iterator(); iterator.hasNext();) {
			MenuItemView menuItemView = (MenuItemView)iterator.next();
			if(menuItemView.description.equals(name))
				return menuItemView;
		}

		return null;
	}
	
	public final void sendUpdateMessage() {
		menuHandler.sendEmptyMessage(53);
	}
	
	public MainMenuSelector menuSwitcher;
	/**
	 * Replaces the item's list in place. For "channel", an "all" entry is put at index 0, so five
	 * sub-items become six while the log still reports five. The lookup is case-sensitive, but the
	 * channel and current-selection checks ignore case.
	 */
	public final void setSubMenuList(String mainMenuId, List subMenuList) {
		if (mainMenuId == null || mainMenuId.length() <= 0) {
			MobeeLog.logWarning("mainMenuId is null or length less than 1 return");
			return;
		}
		MenuItemView mainMenuItem = findMenuItem(mainMenuId);
		if (mainMenuItem == null) {
			MobeeLog.logWarning("mainMenuItem:" + mainMenuId + " null return ");
			return;
		}
		if (mainMenuItem.list == null) {
			MobeeLog.logWarning("mainMenuItem.subMenuList null");
			mainMenuItem.list = new ArrayList();
		}
		mainMenuItem.list.clear();
		mainMenuItem.list.addAll(subMenuList);
		if (mainMenuId.equalsIgnoreCase("channel")) {
			SubMenuItem item = new SubMenuItem();
			item.id = "all";
			item.name = hostActivity.getString( 2131427948 );
			mainMenuItem.list.add(0, item);
		}

		MobeeLog.logInfo("mainId : "+ mainMenuId + " , subMenuList.size : " + subMenuList.size());

		if (mainMenuId.equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
			topSubFragment.setSubMenuItems(mainMenuItem.list);
		}
	}
	
	public BottomMenuController menuCallback = new BottomMenuController(this);
	public MenuTopSubFragment topSubFragment;
	public final void sendHideMessage() {
		menuHandler.sendEmptyMessage(54);
	}
	
	public final void selectDefaultMenu() {
		// Index 3 is the social item, by the order in which onCreateView adds items.
		highlightMenu((MenuItemView)menuItems.get(3));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		menuRootView = inflater.inflate(2130903131, container,
				false);
		hostActivity = (Activity) menuRootView.getContext();
		
		if(TvGuideUtils.isFlagOnStrict(AppConfig2.getInstance(hostActivity).socialVersion)) {
			hasFriendsCircle = true;
		}
		
		// The selection id is reset to recommend and item 0 is highlighted, but selectedMenu stays
		// null, so a later highlightMenu on that item still runs in full.
		ChannelSelection.selectedChannelId = "recommend";
		menuItems.clear();
		
		MenuItemView recomm = (MenuItemView)menuRootView.findViewById(R.id.menu_main_recommed);
		recomm.description = "recommend";
		menuItems.add(recomm);

		MenuItemView classify = (MenuItemView)menuRootView.findViewById(R.id.menu_main_classify);
		classify.description = "classify";
		menuItems.add(classify);

		MenuItemView channel = (MenuItemView)menuRootView.findViewById(R.id.menu_main_channel);
		channel.description = "channel";
		menuItems.add(channel);

		MenuItemView social = (MenuItemView)menuRootView.findViewById(R.id.menu_main_social);
		social.description = "social";
		menuItems.add(social);
		
		arrowIcon = (ImageView) menuRootView.findViewById(R.id.menu_main_selected_mask);
		((MenuItemView)menuItems.get(0)).setAlwaysHighlight();

		for(int i = 0; i < menuItems.size(); i++) {
			MenuItemView currentMenu = (MenuItemView)menuItems.get(i);
			currentMenu.position = i;
			// Each listener gets the item it belongs to; position matches the item's index in
			// menuItems.
			currentMenu.setOnClickListener(new MenuBottomItemClickListener(this, currentMenu));
		}

		// Clears any earlier sub-items so that repeated view creation does not duplicate them.
		social.list.clear();
		
		if(hasFriendsCircle) {
			SubMenuItem friendsCircleItem = new SubMenuItem();
			friendsCircleItem.id = "social_friends_circle";
			friendsCircleItem.name = hostActivity.getString( 2131427611 );
			friendsCircleItem.iconRes = 2130837904;
			social.list.add(friendsCircleItem);

			SubMenuItem myselfItem = new SubMenuItem();
			myselfItem.id = "social_myself";
			myselfItem.name = hostActivity.getString( 2131427644 );
			myselfItem.iconRes = 2130837907;
			social.list.add(myselfItem);
		} else {
			SubMenuItem disabledSubMenu = new SubMenuItem();
			disabledSubMenu.enabled = false;
			disabledSubMenu.id = "social";
			disabledSubMenu.name = hostActivity.getString( 2131427605 );
			social.list.add(disabledSubMenu);
		}

		// Posts message 61 to menuHandler after 3000 ms.
		menuHandler.sendEmptyMessageDelayed(61, 3000L);
		return menuRootView;
	}
}
