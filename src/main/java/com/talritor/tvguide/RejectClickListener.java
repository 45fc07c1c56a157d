/*
 * Click handler for a request row's reject button: it reads the BuddyAddInfo tag set by
 * BuddyAddAdapter.getView and submits a RejectBuddyTask to TVGuideManager.searchExecutor.
 */
package com.talritor.tvguide;

import android.view.View;

import com.obbetia.sepg.api.model.social.BuddyAddInfo;

final class RejectClickListener implements View.OnClickListener {

    RejectClickListener(BuddyAddAdapter adapter) {

    }

    @Override
    public final void onClick(View v) {
        BuddyAddInfo item = (BuddyAddInfo) v.getTag();
        TVGuideManager.searchExecutor.execute(new RejectBuddyTask(this, item));
    }
}
