package com.talritor.tvguide;

import java.util.List;

/**
 * Replaces the contents of targetList with sourceList, redraws the adapter, then passes message to
 * each listener that is set. The list changes only here, on the UI thread, so the redraw sees the
 * new rows.
 */
final class ListAppendTaskAlt implements Runnable {

    private SocialBaseAdapter owner;
    private List targetList;
    private List sourceList;
    private String message;

    ListAppendTaskAlt(SocialBaseAdapter owner, List targetList, List sourceList, String message) {
        this.owner = owner;
        this.targetList = targetList;
        this.sourceList = sourceList;
        this.message = message;
    }

    @Override
    public final void run() {
        this.targetList.clear();
        this.targetList.addAll(this.sourceList);
        this.owner.notifyDataSetChanged();

        if (owner.invokeListener != null) {
            owner.invokeListener.onResult(message);
        }
        if (owner.reloadListener != null) {
            owner.reloadListener.onInput(message);
        }
    }
}
