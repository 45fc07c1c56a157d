package com.talritor.tvguide.program.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.talritor.tvguide.DraggableListViewFlingListener;
import com.talritor.tvguide.ProgramEditItemMover;
import com.talritor.tvguide.ProgramEditItemRemover;

/**
 * The channel list of ProgramEditCollectionActivity. A row is dragged by its right-hand fifth (the
 * grabber): it follows the finger as a floating image, and where it is let go the drop listener
 * moves it. A fast fling to the right while dragging removes the row through the remove listener.
 */
public class DraggableListView extends ListView {

    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;
    private int dragPosition = INVALID_POSITION;
    private int startPosition = INVALID_POSITION;
    private int dragPointY;
    private int offsetY;
    private boolean itemRemoved;
    private Rect tempRect = new Rect();
    private GestureDetector gestureDetector;
    private ProgramEditItemMover dropListener;
    private ProgramEditItemRemover removeListener;

    public DraggableListView(Context context) {
        super(context);
        init(context);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        gestureDetector = new GestureDetector(context, new DraggableListViewFlingListener(this));
    }

    public void setDropListener(ProgramEditItemMover listener) {
        dropListener = listener;
    }

    public void setRemoveListener(ProgramEditItemRemover listener) {
        removeListener = listener;
    }

    public static ImageView getDragView(DraggableListView list) {
        return list.dragView;
    }

    public static Rect getTempRect(DraggableListView list) {
        return list.tempRect;
    }

    public static int getDragPosition(DraggableListView list) {
        return list.dragPosition;
    }

    public static ProgramEditItemRemover getItemRemover(DraggableListView list) {
        return list.removeListener;
    }

    public static void setItemRemoved(DraggableListView list, boolean removed) {
        list.itemRemoved = removed;
    }

    public static void stopDrag(DraggableListView list) {
        list.stopDragging();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && (dropListener != null || removeListener != null)) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION && x > getWidth() * 4 / 5) {
                View item = getChildAt(position - getFirstVisiblePosition());
                dragPointY = y - item.getTop();
                offsetY = (int) ev.getRawY() - y;
                item.setDrawingCacheEnabled(true);
                Bitmap bitmap = item.getDrawingCache() == null ? null : Bitmap.createBitmap(item.getDrawingCache());
                item.setDrawingCacheEnabled(false);
                startDragging(bitmap, y);
                dragPosition = position;
                startPosition = position;
                itemRemoved = false;
                return true;
            }
            stopDragging();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        if (dragView == null || startPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            dragParams.y = y - dragPointY + offsetY;
            windowManager.updateViewLayout(dragView, dragParams);
            int position = pointToPosition(0, y);
            if (position != INVALID_POSITION) {
                dragPosition = position;
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            stopDragging();
            if (!itemRemoved && dropListener != null && dragPosition != INVALID_POSITION
                    && dragPosition != startPosition && dragPosition < getCount()) {
                dropListener.moveItem(startPosition, dragPosition);
            }
            startPosition = INVALID_POSITION;
            return true;
        default:
            return true;
        }
    }

    private void startDragging(Bitmap bitmap, int y) {
        stopDragging();
        dragParams = new WindowManager.LayoutParams();
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = 0;
        dragParams.y = y - dragPointY + offsetY;
        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        dragParams.format = PixelFormat.TRANSLUCENT;
        ImageView view = new ImageView(getContext());
        view.setAlpha(0.7f);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        windowManager.addView(view, dragParams);
        dragView = view;
    }

    private void stopDragging() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }
    }
}
