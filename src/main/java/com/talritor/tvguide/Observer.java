package com.talritor.tvguide;

/**
 * Told when a list comes to rest, with the list's current query as the sender id.
 */
public interface Observer {
    void scrollViewIdle(String senderId);
}
