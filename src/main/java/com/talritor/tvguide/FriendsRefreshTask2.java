/*
 * Runs on the search executor and calls refreshOnUiThread() on the loader held in the callback
 * fragment's page data.
 */
package com.talritor.tvguide;

final class FriendsRefreshTask2 implements Runnable {
    private FriendsCallback callback;

    FriendsRefreshTask2(FriendsCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        callback.fragment.pageData.loader.refreshOnUiThread();
    }

}
