/*
 * Handles a click by reading the PageInfo stored as the clicked view's tag and asking the adapter
 * to open that page's second-level list.
 */
package com.talritor.tvguide;

import android.view.View;

final class ItemClickHandler implements View.OnClickListener {
    private SocialBaseAdapter adapter;

    ItemClickHandler(SocialBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View button) {
        PageInfo pageInfo = (PageInfo) button.getTag();
        adapter.openSecondList(pageInfo);
    }
}
