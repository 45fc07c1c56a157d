package com.talritor.tvguide;

import java.util.List;

/**
 * Appends sourceList to targetList, redraws the adapter, then passes message to each listener that
 * is set. The append comes first so the redraw sees the new rows.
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
