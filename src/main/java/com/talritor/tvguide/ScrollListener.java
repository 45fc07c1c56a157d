package com.talritor.tvguide;

/**
 * Told by FlingScroller when a scroll starts and when it has come to rest and must be justified.
 */
public interface ScrollListener {
    void onStarted();

    void onJustify();
}
