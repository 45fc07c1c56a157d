package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.activity.fragment.MenuBottomMainFragment;
import com.talritor.tvguide.program.widget.MenuItemView;

/**
* This class is a listener of the item in the bottm menu. A item represents recommend, classify, etc.
*/

public final class MenuBottomItemClickListener implements  View.OnClickListener {
	/**
	 * Each instance is bound to one menu item, so its clicks always select that item.
	 */
	private MenuBottomMainFragment fragment;
    private MenuItemView menuItem;
	@Override
	public final void onClick(final View v) {
		MenuBottomMainFragment.highlightMenu(this.fragment, this.menuItem);		
	}
	public MenuBottomItemClickListener(MenuBottomMainFragment fragment, MenuItemView menuItem) {
		this.fragment = fragment;
		this.menuItem = menuItem;
	}
}
