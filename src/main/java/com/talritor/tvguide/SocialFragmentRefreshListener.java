/*
 * Adapter callback of the second list page that refreshes one page's list. It looks up the page
 * whose menu item id equals the given id and asks that page's fragment list to refresh on the UI
 * thread. When no id matches, it refreshes the pager's current page instead.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialSecondListPageActivity;
import com.talritor.tvguide.social.fragment.SocialSecondListPageFragment;

public final class SocialFragmentRefreshListener implements AdapterCallback {
    private SocialSecondListPageActivity activity;
    
    public SocialFragmentRefreshListener(
            SocialSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String menuId) {
        for (int i = 0; i < activity.menuItems.size(); i++) {
            PageInfo page = (PageInfo) activity.menuItems.get(i);
            // A match ends the search with return, even when the fragment for that index is null,
            // so the fallback below never runs after a match.
            if (menuId.equals(page.id)) {
                SocialSecondListPageFragment f = activity.pagerAdapter.getPage(i);
                if (f != null) {
                    f.listView.runOnUiRefresh();
                }
                return;
            }
        }
        // Reached only when no menu item has this id.
        int position = activity.viewPager.getCurrentItem();
        SocialSecondListPageFragment f = activity.pagerAdapter.getPage(position);
        if (f != null) {
            f.listView.runOnUiRefresh();
        }
    }
}
