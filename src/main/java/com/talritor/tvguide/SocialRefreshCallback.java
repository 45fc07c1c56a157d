/*
 * Channel listener of the second list page. It reacts to a load's outcome by posting work for the
 * pager's current page onto a freshly reset search executor. A successful load refreshes that
 * page's adapter, and a failure re-shows it, but only for four share and recommend menu ids.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.social.SocialSecondListPageActivity;

public final class SocialRefreshCallback implements ChannelListener {
    final SocialSecondListPageActivity activity;

    public SocialRefreshCallback(SocialSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(String menuId) {
        // The page is chosen by the pager's current position, not by menuId, so a result for
        // another page still acts on the visible one.
        int pos = activity.viewPager.getCurrentItem();
        // resetExecutors runs before searchExecutor is read, so the task goes to the executor that
        // the reset leaves in place.
        TVGuideManager.resetExecutors();
        TVGuideManager.searchExecutor
                .execute(new SocialPageRefreshTask(this, pos));
    }

    @Override
    public final void onFailed(String menuId) {
        int pos = activity.viewPager.getCurrentItem();

        // Failures for any other menu id are ignored.
        if ("social_friends_share".equals(menuId)
                || "social_friends_recomm".equals(menuId)
                || "social_my_share".equals(menuId)
                || "social_my_recomm".equals(menuId)) {
            TVGuideManager.resetExecutors();
            TVGuideManager.searchExecutor.execute(new SocialPageLoadTask(this,
                    pos));
        }
    }
}
