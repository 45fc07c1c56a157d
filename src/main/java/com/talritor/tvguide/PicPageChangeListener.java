/*
 * Keeps the picture detail title in step with the pager: each page selection writes a one-based
 * counter over the total number of picture paths.
 */
package com.talritor.tvguide;

import android.support.v4.view.ViewPager;

import com.talritor.tvguide.social.SocialPicDetialActivity;

public final class PicPageChangeListener implements ViewPager.OnPageChangeListener {
    private SocialPicDetialActivity activity;

    public PicPageChangeListener(SocialPicDetialActivity socialPicDetialActivity) {
        this.activity = socialPicDetialActivity;
    }

    /**
     * Scroll state and offset changes need no handling, so these callbacks stay empty.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Example: selecting index 2 with 5 paths shows "3/5".
        SocialPicDetialActivity.getTitleView(this.activity).setText((position + 1) + "/" + SocialPicDetialActivity.getPicPaths(this.activity).size());
    }
}
