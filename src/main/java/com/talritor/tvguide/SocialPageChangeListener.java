/*
 * Runs the page switch of the second list page's pager. It highlights the selected grid entry,
 * drops cached images, and for the selected page records the current menu id and index. It also
 * sets the header icon for that page and makes the once-per-activity report calls for some pages.
 * Other pages with a loader only have their caches cleared. Finally it asks the pager adapter to
 * redraw.
 */
package com.talritor.tvguide;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.talritor.tvguide.social.SocialSecondListPageActivity;

public final class SocialPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private SocialSecondListPageActivity activity;

    public SocialPageChangeListener(SocialSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        MobeeLog.logVerbose("", "mViewPager onPageSelected " + position);
        // Keeps the grid highlight in step with the pager. Invalidating makes the grid rebuild its
        // views with the new selection.
        activity.gridAdapter.setSelectedPosition(position);
        activity.gridAdapter.notifyDataSetInvalidated();
        ImageLoader.clearMemoryCache();

        // Visits every menu item, not just the selected one, so every loader's cache is cleared on
        // each switch.
        for (int i = 0; i < activity.menuItems.size(); i++) {
            PageInfo pageInfo = (PageInfo) activity.menuItems.get(i);

            // Items without a loader are skipped entirely, even when they are the selected page,
            // so their menu id and selectedIndex are not updated.
            if (pageInfo.loader != null) {
                if (i == position) {
                    SocialTabRegistry.selectTab(pageInfo);
                    pageInfo.loader.dataManager.clearCache();
                    // The stored menu id is what SocialAddClickListener2 and
                    // SocialSecondListHandler later read to tell which page is showing.
                    SocialSecondListPageActivity.setMenuId(activity,
                            pageInfo.id);
                    activity.selectedIndex = i;
                    // Hidden first, so only the two branches below that set an image make it
                    // visible. The other branches leave it hidden.
                    SocialSecondListPageActivity.getHeaderIcon(activity).setVisibility(View.GONE);

                    if ("social_my_recomm".equals(pageInfo.id)) {
                        SocialSecondListPageActivity.getHeaderIcon(activity).setImageResource(
                                2130838064);
                        SocialSecondListPageActivity.getHeaderIcon(activity).setVisibility(View.VISIBLE);
                    } else if ("social_my_friends"
                            .equals(pageInfo.id)) {
                        SocialSecondListPageActivity.getHeaderIcon(activity).setImageResource(
                                2130838065);
                        SocialSecondListPageActivity.getHeaderIcon(activity).setVisibility(View.VISIBLE);
                    } else if ("social_friends_recomm"
                            .equals(pageInfo.id)) {
                        // Each reported flag makes its report run only the first time its page is
                        // selected in this activity. For example, switching back to the
                        // friends-share page a second time makes no new report call.
                        if (!SocialSecondListPageActivity
                                .isRecommReported(activity)) {
                            TVGuideManager.friendsCircleAdapter
                                    .reportRecommRefresh();
                            SocialSecondListPageActivity.setRecommReported(activity,
                                    true);
                        }
                    } else if ("social_friends_share"
                            .equals(pageInfo.id)) {
                        if (!SocialSecondListPageActivity
                                .isSharedReported(activity)) {
                            TVGuideManager.friendsCircleAdapter
                                    .reportShareRefresh();
                            SocialSecondListPageActivity.setSharedReported(activity,
                                    true);
                        }
                    } else if ("social_poll"
                            .equals(pageInfo.id)) {
                        if (!SocialSecondListPageActivity
                                .isPollReported(activity)) {
                            TVGuideManager.myselfAdapter.reportMyPolls();
                            SocialSecondListPageActivity.setPollReported(activity,
                                    true);
                        }
                    } else if ("social_quiz"
                            .equals(pageInfo.id)) {
                        if (!SocialSecondListPageActivity
                                .isQuizReported(activity)) {
                            TVGuideManager.myselfAdapter.reportMyQuizzes();
                            SocialSecondListPageActivity.setQuizReported(activity,
                                    true);
                        }
                    } else {
                        SocialSecondListPageActivity.getHeaderIcon(activity).setVisibility(View.GONE);
                    }
                } else {
                    // Pages not selected keep their state and only lose their cached data.
                    pageInfo.loader.dataManager.clearCache();
                }
            }
        }

        // Run after the loop, so the pager redraws with every loader's cache already cleared.
        activity.pagerAdapter.notifyDataSetChanged();
    }
}
