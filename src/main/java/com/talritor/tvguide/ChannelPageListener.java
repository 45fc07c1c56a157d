/*
 * Keeps the top sub menu and the channel pager adapter in step with the page selected in the
 * channel ViewPager.
 */
package com.talritor.tvguide;

import android.support.v4.view.ViewPager;

final class ChannelPageListener extends ViewPager.SimpleOnPageChangeListener {
    private MenuLayoutController menu;

    ChannelPageListener(MenuLayoutController menu) {
        this.menu = menu;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        MobeeLog.logVerbose("", "mPagerChannel onPageSelected " + position);
        // The sub menu selection is moved first. The adapter then refreshes the chosen position
        // and redraws through notifyDataSetChanged.
        menu.topSubMenuFragment.selectItem(position);
        menu.channelAdapter.refreshChannel(position);
        menu.channelAdapter.notifyDataSetChanged();
        if (menu.topSubMenuFragment.loaded == false) {
            menu.topSubMenuFragment.loaded = false;
        }
    }
}
