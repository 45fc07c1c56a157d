/*
 * Single-method callback signalling that some work has finished.
 */
package com.talritor.tvguide;

public interface DoneCallback {
    void onDone();
}
