/*
 * Gesture listener for FlingScroller that ignores plain scrolls and turns a fling into a vertical
 * Scroller fling. It then posts message 0 to the owner's handler.
 */
package com.talritor.tvguide;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener
{
   private FlingScroller owner;

    FlingListener(FlingScroller owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Returning true consumes scroll events without moving anything.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // The fling starts at y 0 with the negated vertical velocity. x is pinned to 0 and y is
        // bounded only by the int range.
        this.owner.scrollOffset = 0;
        this.owner.scroller.fling(0, this.owner.scrollOffset, 0, (int)(-velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        this.owner.postMessage(0);
        return true;
    }
}
