/*
 * Turns a fast rightward fling during a drag in a GuideClassificationListView into a delete: the
 * drag is stopped, the dragged position is removed through the view's remove helper, and the views
 * are restored.
 */
package com.talritor.tvguide;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talritor.tvguide.setting.adapter.GuideClassificationListView;

public final class ClassificationFlingListener extends GestureDetector.SimpleOnGestureListener {

	private GuideClassificationListView listView;

	public ClassificationFlingListener(GuideClassificationListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		if (GuideClassificationListView.getDragView(this.listView) == null) {
			return false;
		} else {
			if (velocityX > 1000.0F) {
				Rect rect = GuideClassificationListView.getTempRect(this.listView);
				GuideClassificationListView.getDragView(this.listView).getDrawingRect(
						rect);
				// The fling must be faster than 1000 pixels per second and end past two thirds of
				// the drag view's width; with a right edge of 300, e2 must lie beyond x = 200.
				if (e2.getX() > 2 * rect.right / 3) {
					GuideClassificationListView.stopDragging(this.listView);
					GuideClassificationListView.getRemoveHelper(this.listView).removeChannel(
							GuideClassificationListView.getDragPosition(this.listView));
					GuideClassificationListView.restoreViews(this.listView, true);
					return true;
				}
			}
		}
		return true;
	}
}
