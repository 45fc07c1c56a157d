/*
 * Runnable that SocialBaseAdapter.refreshOnUiThread posts to the UI thread. It redraws the owner's
 * list first, then calls each of the owner's two listeners that is set, passing both the same
 * fixed string.
 */
package com.talritor.tvguide;

/**
 * Refreshes the adapter and notifies its listeners.
 */
final class SocialAdapterRefreshTask implements Runnable {
    private SocialBaseAdapter owner;

    SocialAdapterRefreshTask(SocialBaseAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyDataSetChanged();
        if (owner.invokeListener != null) {
            owner.invokeListener.onResult("wrong invoke");
        }
        if (owner.reloadListener != null) {
            owner.reloadListener.onInput("wrong invoke");
        }
    }
}
