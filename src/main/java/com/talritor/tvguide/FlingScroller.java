/*
 * Drives vertical scrolling with an Android Scroller. The Scroller is fed either by flings
 * detected by a GestureDetector (with long press disabled) or by startScroll. Both paths reset
 * scrollOffset, start the Scroller from 0 and post message 0 to a ScrollHandler. The
 * ScrollListener hears onStarted when a scroll begins and onJustify when onScrollEnd runs.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.widget.Scroller;

public final class FlingScroller
{
    boolean scrolling;
    public float velocity;
    public Context context;
    public Scroller scroller;
    public GestureDetector gestureDetector;
    Handler handler;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    public ScrollListener listener;
    /**
     * Reset to 0 before each new scroll or fling, matching the Scroller's own start at 0.
     */
    int scrollOffset;

    public FlingScroller(Context context, ScrollListener listener)
    {
        this.gestureListener = new FlingListener(this);
        this.handler = new ScrollHandler(this);
        this.gestureDetector = new GestureDetector(context, this.gestureListener);
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    public final void stop()
    {
        this.scroller.forceFinished(true);
    }

    /**
     * Pending messages 0 and 1 are removed first, so this path leaves at most one of them queued.
     */
    void postMessage(int what)
    {
        clearMessages();
        this.handler.sendEmptyMessage(what);
    }

    public final void startScroll(int distance, int duration)
    {
        // Any running scroll or fling is stopped first, so the new one begins from a known state.
        this.scroller.forceFinished(true);
        this.scrollOffset = 0;
        // A duration of 0 falls back to 400 ms, so startScroll(300, 0) moves 300 units over 400
        // ms.
        this.scroller.startScroll(0, 0, 0, distance, duration != 0 ? duration : 400);
        postMessage(0);
        onScrollStart();
    }

    public void clearMessages()
    {
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
    }

    public void onScrollEnd()
    {
        // The listener is told to justify before message 1 is posted.
        this.listener.onJustify();
        postMessage(1);
    }

    public void onScrollStart()
    {
        // The flag stops onStarted from firing again while scrolling stays true.
        if (!this.scrolling)
        {
            this.scrolling = true;
            this.listener.onStarted();
        }
    }
}
