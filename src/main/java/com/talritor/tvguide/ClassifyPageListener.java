/*
 * For each page selected in the classify pager, it first runs any refresh the menu has deferred.
 * It then selects the same index in the top sub menu and redraws the classify adapter.
 */
package com.talritor.tvguide;

import android.support.v4.view.ViewPager;

final class ClassifyPageListener extends ViewPager.SimpleOnPageChangeListener {
    private MenuLayoutController menu;

    ClassifyPageListener(MenuLayoutController menu) {
        this.menu= menu;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        MobeeLog.logVerbose("", "mPagerClassify onPageSelected " + position);
        // flushPendingRefresh acts only while refreshPending is true and then clears it, so a
        // deferred refresh runs once, on the first page change.
        menu.flushPendingRefresh();
        menu.topSubMenuFragment.selectItem(position);
        menu.classifyAdapter.notifyDataSetChanged();
        if (menu.topSubMenuFragment.loaded == false) {
            menu.topSubMenuFragment.loaded = false;
        }
    }
}
