/*
 * Redraws the given adapter, then sends the fixed text "wrong invoke" to its invoke listener's
 * onResult and its reload listener's onInput, skipping whichever listener is null.
 */
package com.talritor.tvguide;

final class AdapterRefreshTask implements Runnable {

    private SocialBaseAdapter adapter;

    AdapterRefreshTask(SocialBaseAdapter socialBaseAdapter) {
        this.adapter = socialBaseAdapter;
    }

    @Override
    public final void run() {

        this.adapter.notifyDataSetChanged();

        if (adapter.invokeListener != null) {

            adapter.invokeListener.onResult("wrong invoke");
        }
        if (adapter.reloadListener != null) {
            adapter.reloadListener.onInput("wrong invoke");
        }
    }
}
