/*
 * Listens to the three-view list pager. Selecting a page selects the same index in the top sub
 * menu. While that fragment's loaded flag is false, it also posts a ScrollResetTask for the
 * position. The scroll and scroll-state callbacks do nothing.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.support.v4.view.ViewPager;

final class MenuPageListener implements ViewPager.OnPageChangeListener {
    final MenuLayoutController menu;

    MenuPageListener(MenuLayoutController menuLayoutController) {
        menu = menuLayoutController;
    }

    @Override
    public final void onPageSelected(int position) {
        menu.topSubMenuFragment.selectItem(position);
        if (!menu.topSubMenuFragment.loaded)
        {
            // The new Handler is bound to the calling thread's looper, so the task runs only after
            // this page-change callback has returned.
            new Handler().post(new ScrollResetTask(this, position));
        }
    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
