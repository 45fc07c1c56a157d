/*
 * Dispatches messages to RecommSecondListPageActivity on the handler's thread, by what: 3 updates
 * the connection icon, 5 selects the column given in arg1, and 6 hides the connection icon; any
 * other value is ignored.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;

public final class RecommHandler extends Handler {
    private RecommSecondListPageActivity activity;

    public RecommHandler(RecommSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                RecommSecondListPageActivity.updateConnectionIcon(this.activity);
                break;

            case 5:
                this.activity.selectColumn(msg.arg1);
                break;

            case 6:
                RecommSecondListPageActivity.hideConnectionIcon(this.activity);
                break;

            default:
                break;
        }
    }
}
