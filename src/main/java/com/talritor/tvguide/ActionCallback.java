/*
 * Two-method callback through which a caller learns whether a choice was confirmed or cancelled.
 */
package com.talritor.tvguide;

public interface ActionCallback {
    public void onConfirm();

    public void onCancel();
}
