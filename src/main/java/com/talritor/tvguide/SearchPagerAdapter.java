/*
 * Feeds a two-page ViewPager with views owned by ProgramSearchActivity. Page 0 is the results page
 * view and page 1 is the result list view. Each view is added to the pager when it is instantiated
 * and removed when it is destroyed. No pager state is saved or restored.
 */
package com.talritor.tvguide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class SearchPagerAdapter extends PagerAdapter {
    
    private ProgramSearchActivity activity;
    
    public SearchPagerAdapter(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        // Any position other than 0 gets the result list view; getCount keeps positions to 0 and
        // 1.
        if (position == 0) {
            ((ViewPager) container).addView(ProgramSearchActivity.getResultsPage(this.activity));
            return ProgramSearchActivity.getResultsPage(this.activity);
        } else {
            ((ViewPager) container).addView(ProgramSearchActivity.getResultListView(this.activity));
            return ProgramSearchActivity.getResultListView(this.activity);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so a reference comparison identifies it.
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
