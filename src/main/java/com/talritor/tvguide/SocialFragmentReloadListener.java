/*
 * Input callback of the second list page that completes loading on one page's list. It finds the
 * page whose menu item id equals the given id and calls runOnUiComplete on that fragment's list.
 * When no id matches, it uses the pager's current page.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialSecondListPageActivity;
import com.talritor.tvguide.social.fragment.SocialSecondListPageFragment;

public final class SocialFragmentReloadListener implements InputCallback {
    private SocialSecondListPageActivity activity;
    
    public SocialFragmentReloadListener(
            SocialSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInput(String menuId) {
        for (int i = 0; i < activity.menuItems.size(); i++) {
            PageInfo page = (PageInfo) activity.menuItems.get(i);
            // A match returns at once, even when no fragment exists yet at that index, so the
            // current-page fallback is skipped.
            if (menuId.equals(page.id)) {
                SocialSecondListPageFragment f = activity.pagerAdapter.getPage(i);
                if (f != null) {
                    f.listView.runOnUiComplete();
                }
                return;
            }
        }
        int position = activity.viewPager.getCurrentItem();
        SocialSecondListPageFragment f = activity.pagerAdapter.getPage(position);
        if (f != null) {
            f.listView.runOnUiComplete();
        }
    }
}
