/*
 * Turns a fast rightward fling during a drag into a removal. The drag stops, the list's item
 * remover deletes the item at the drag position, and the list is flagged as having removed an
 * item.
 */
package com.talritor.tvguide;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talritor.tvguide.program.activity.DraggableListView;

public final class DraggableListViewFlingListener extends GestureDetector.SimpleOnGestureListener {
    private DraggableListView listView;

    public DraggableListViewFlingListener(DraggableListView draggableListView) {
        this.listView = draggableListView;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With no drag in progress the fling is reported as not consumed.
        if (DraggableListView.getDragView(this.listView) == null) {
            return false;
        }
        // Only rightward velocity above 1000 counts. Slower or leftward flings are still consumed
        // but change nothing.
        if (velocityX > 1000.0f) {
            Rect tempRect = DraggableListView.getTempRect(this.listView);
            DraggableListView.getDragView(this.listView).getDrawingRect(tempRect);
            // A fast fling ending in the right third of the item removes it
            if (e2.getX() > (tempRect.right * 2) / 3) {
                // tempRect.right is an int, so the threshold uses integer division: a drawing rect
                // with right 300 gives 200, and e2.getX() must exceed 200.
                DraggableListView.stopDrag(this.listView);
                DraggableListView.getItemRemover(this.listView).removeItem(DraggableListView.getDragPosition(this.listView));
                DraggableListView.setItemRemoved(this.listView, true);
            }
        }
        return true;
    }
}
