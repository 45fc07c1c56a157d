package com.talritor.tvguide;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talritor.tvguide.program.widget.RecommendScrollView;

/**
 * Gesture listener of RecommendScrollView: a scroll counts as its own when it moves more
 * vertically than horizontally.
 */
public final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private RecommendScrollView scrollView;

    public ScrollGestureListener(RecommendScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
