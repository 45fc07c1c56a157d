package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;

public final class RecommListRefresher implements Runnable {

    private RecommSecondListPageActivity activity;

    public RecommListRefresher(RecommSecondListPageActivity activity) {
        this.activity = activity;
    }

    /**
     * AppConfig is reloaded before loadRoomData, so loading reads the reloaded configuration.
     */
    @Override
    public final void run() {
        AppConfig.reload();
        AppConfig.reload();
        RecommSecondListPageActivity.loadRoomData(activity);
    }
}
