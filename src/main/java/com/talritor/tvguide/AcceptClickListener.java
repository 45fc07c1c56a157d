/*
 * Click handler for a request row's accept button: it reads the BuddyAddInfo that
 * BuddyAddAdapter.getView stored as the button's tag and hands an AcceptBuddyTask to
 * TVGuideManager.searchExecutor.
 */
package com.talritor.tvguide;

import android.view.View;

import com.obbetia.sepg.api.model.social.BuddyAddInfo;

final class AcceptClickListener implements View.OnClickListener {

    AcceptClickListener(BuddyAddAdapter adapter) {
    }

    @Override
    public final void onClick(View v) {
        BuddyAddInfo item = (BuddyAddInfo) v.getTag();
        TVGuideManager.searchExecutor.execute(new AcceptBuddyTask(this, item));
    }
}
