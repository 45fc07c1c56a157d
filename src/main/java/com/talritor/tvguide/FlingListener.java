package com.talritor.tvguide;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingListener extends GestureDetector.SimpleOnGestureListener
{
   private FlingScroller owner;

    FlingListener(FlingScroller paramFlinger)
    {
        this.owner = paramFlinger;
    }

    @Override
    public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
    {
        // Returns true so drag events count as handled. The movement itself is not applied here.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
    {
        // The fling starts from offset 0 with the vertical velocity negated and no bound in either
        // direction. Message 0 then drives it.
        this.owner.scrollOffset = 0;
        this.owner.scroller.fling(0, this.owner.scrollOffset, 0, (int)(-paramFloat2), 0, 0, -2147483647, 2147483647);
        this.owner.postMessage(0);
        return true;
    }
}
