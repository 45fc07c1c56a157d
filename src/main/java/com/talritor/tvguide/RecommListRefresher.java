package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;

public final class RecommListRefresher implements Runnable {

    private RecommSecondListPageActivity activity;

    public RecommListRefresher(RecommSecondListPageActivity activity) {
        this.activity = activity;
    }

    /**
     * The message strings are fetched before loadRoomData, so loading reads the current ones.
     */
    @Override
    public final void run() {
        ResourceInitMng.instance();
        ResourceInitMng.instance();
        RecommSecondListPageActivity.loadRoomData(activity);
    }
}
