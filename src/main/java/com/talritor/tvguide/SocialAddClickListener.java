/*
 * Dispatches clicks on the add-friend screen by view id. The scan control opens the QR-code
 * scanner with request code 1, and the search button starts a buddy search for the typed keyword
 * on the search pool. Other ids are ignored.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.scan.activity.ScanQRCodeActivity;
import com.talritor.tvguide.social.SocialFriendsAddActivity;

public final class SocialAddClickListener implements View.OnClickListener {
    final SocialFriendsAddActivity activity;

    public SocialAddClickListener(SocialFriendsAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_scan_code:
                Intent intent = new Intent(this.activity, ScanQRCodeActivity.class);
                // CLEAR_TOP closes activities above an existing scanner instance in the task
                // instead of stacking a second scanner.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivityForResult(intent, 1);
                break;
            case R.id.search_button:
                String keyword = SocialFriendsAddActivity.getSearchInput(this.activity).getText().toString();
                // An empty keyword only shows a toast; no search is started and the pools are left
                // alone.
                if ((keyword == null) || ("".equals(keyword))) {
                    Toast.makeText(this.activity, "请输入查询条件", Toast.LENGTH_LONG).show();
                } else {
                    // Resetting both pools interrupts running tasks and discards queued ones,
                    // including pending image loads, before the new search is queued.
                    TVGuideManager.resetExecutors();
                    TVGuideManager.searchExecutor.execute(new SearchFriendTask(this, keyword));
                }
                break;
        }
    }
}
