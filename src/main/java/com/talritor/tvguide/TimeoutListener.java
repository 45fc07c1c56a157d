/*
 * Receives the id of a timeout message from TimeoutHandler when it fires.
 */
package com.talritor.tvguide;

public interface TimeoutListener {
    void onTimeout(int i);
}
