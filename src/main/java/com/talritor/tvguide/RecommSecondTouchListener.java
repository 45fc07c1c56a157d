/*
 * Touch listener for the recommendation second-level page. It calls updateArrowVisibility on down,
 * move, up and cancel, so arrow visibility is refreshed throughout a drag.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;

public final class RecommSecondTouchListener implements View.OnTouchListener {

    private RecommSecondListPageActivity activity;

    public RecommSecondTouchListener(RecommSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RecommSecondListPageActivity.updateArrowVisibility(activity);
                break;
            case MotionEvent.ACTION_MOVE:
                RecommSecondListPageActivity.updateArrowVisibility(activity);
                break;
            case MotionEvent.ACTION_UP:
                // The tag "test" error log is written only on ACTION_UP, before the shared update
                // runs.
                Log.e("test", "up");
                // 继续执行 ACTION_CANCEL 分支
            case MotionEvent.ACTION_CANCEL:
                RecommSecondListPageActivity.updateArrowVisibility(activity);
                break;
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // receives every event.
        return false;
    }
}
