/*
 * Pager adapter for the picture detail screen that serves views from the activity's prebuilt view
 * list instead of creating them; the page count is that list's size and each page object is the
 * view itself.
 */
package com.talritor.tvguide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talritor.tvguide.social.SocialPicDetialActivity;

public final class PicPagerAdapter extends PagerAdapter {
    private SocialPicDetialActivity activity;

    public PicPagerAdapter(SocialPicDetialActivity socialPicDetialActivity) {
        this.activity = socialPicDetialActivity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list so it can be added again when the page
        // returns.
        container.removeView((View) SocialPicDetialActivity.getViews(this.activity).get(position));
    }

    @Override
    public final int getCount() {
        return SocialPicDetialActivity.getViews(this.activity).size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Adds the stored view at index 0 of the container and returns that same view, which is
        // why isViewFromObject can compare by identity.
        container.addView((View) SocialPicDetialActivity.getViews(this.activity).get(position), 0);
        return SocialPicDetialActivity.getViews(this.activity).get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
