/*
 * Click listener for a social list item. It takes the tag array off the clicked view and loads
 * that item's info off the UI thread on the shared search executor.
 */
package com.talritor.tvguide;

import android.view.View;

final class SocialItemActionListener implements View.OnClickListener {
    final SocialBaseAdapter owner;

    SocialItemActionListener(SocialBaseAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (v.getTag() != null) {
            // The tag is taken to be an Object[]. SocialItemInfoLoadTask checks the types of its
            // entries.
            Object[] tag = (Object[]) v.getTag();
            TVGuideManager.searchExecutor.execute(new SocialItemInfoLoadTask(this, tag));
        }
    }
}
