/*
 * On every scroll callback, stores the details list's first visible position and visible item
 * count on the activity, so it always holds the latest visible range. Changes of scroll state are
 * ignored.
 */
package com.talritor.tvguide;

import android.widget.AbsListView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class DetailsScrollListener implements AbsListView.OnScrollListener {
    private ProgramDetailsActivity activity;

    public DetailsScrollListener(ProgramDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ProgramDetailsActivity.setFirstVisibleItem(activity, firstVisibleItem);
        ProgramDetailsActivity.setVisibleItemCount(activity, visibleItemCount);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
