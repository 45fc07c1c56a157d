/*
 * Run on the search pool by selectSubMenu. It asks the manager's current adapter, if there is one,
 * to refresh on its UI thread.
 */
package com.talritor.tvguide;

final class RefreshAdapterTask implements Runnable {

    private TVGuideManager manager;

    RefreshAdapterTask(TVGuideManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.currentAdapter != null)
            this.manager.currentAdapter.refreshOnUiThread();
    }
}
