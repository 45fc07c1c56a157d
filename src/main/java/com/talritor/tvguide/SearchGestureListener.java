/*
 * Watches gestures on the search screen and loads more results on an upward fling. Every gesture,
 * including that fling, still gets the default handling and return value.
 */
package com.talritor.tvguide;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talritor.tvguide.program.search.ProgramSearchActivity;

public final class SearchGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    private ProgramSearchActivity activity;
    
    public SearchGestureListener(ProgramSearchActivity act) {
        this.activity = act;
    }
    
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A negative vertical velocity means the finger moved up the screen. The result of the
        // base call is still returned, so this handler does not mark the fling as consumed.
        if (velocityY < 0.0f) {
            ProgramSearchActivity.loadMoreResults(activity);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
