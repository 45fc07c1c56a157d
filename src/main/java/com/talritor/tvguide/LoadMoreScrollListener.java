/*
 * Each time the more-channel list stops scrolling, tells the panel's handler whether the footer
 * has reached the list bottom (message 20) or not (message 21). MoreChannelHandler answers 20 by
 * requesting the next page when one remains, and ignores 21.
 */
package com.talritor.tvguide;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements android.widget.AbsListView.OnScrollListener {
    private MoreChannelPanel panel;

    LoadMoreScrollListener(MoreChannelPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, 
    		int visibleItemCount, int totalItemCount) {}

    @Override
    public final void onScrollStateChanged(AbsListView view, 
    		int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // footer within a few pixels of the list bottom counts as reaching the end
            if (Math.abs(panel.footerView.getBottom() - panel.listView.getHeight()) < 5) {
            	// For example, footer bottom 798 and list height 800 differ by 2, so 20 is sent; a
            	// bottom of 790 differs by 10 and sends 21.
            	panel.handler.sendEmptyMessage(20);
            } else {
            	panel.handler.sendEmptyMessage(21);
            }

        // The idle case has no break and falls into this default, which only returns.
        default:
            return;
        }
    }
}
