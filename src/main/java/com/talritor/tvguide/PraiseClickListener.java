/*
 * Handles a praise-button click: when the view carries its Object[] tag (item, count TextView,
 * icon ImageView), it runs a PraiseTask on TVGuideManager.searchExecutor.
 */
package com.talritor.tvguide;

import android.view.View;

final class PraiseClickListener implements View.OnClickListener {
    final SocialBaseAdapter adapter;

    PraiseClickListener(SocialBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        Object[] tags = (Object[]) view.getTag();
        TVGuideManager.searchExecutor.execute(new PraiseTask(this, tags));
    }
}
