package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker showing the current item of its adapter in the middle with its neighbours
 * above and below. Dragging up or down moves by whole items, a tap on a neighbour selects it, and
 * every change of the current item goes to the changing listeners.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 3;

    private WheelViewAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private List changingListeners = new ArrayList();
    private float downY;
    private boolean dragged;

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Makes index the current item: wrapped round when the wheel is cyclic, otherwise kept inside
     * the adapter's range. The listeners hear of a real change only.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count <= 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (int i = 0; i < changingListeners.size(); i++) {
                ((OnWheelChangedListener) changingListeners.get(i)).onChanged(this, old, currentItem);
            }
            rebuild();
        }
    }

    /** Lays out the current item and its neighbours again. */
    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        int half = VISIBLE_ITEMS / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = i;
            if (cyclic && count > 0) {
                index = ((i % count) + count) % count;
            }
            View row = (index >= 0 && index < count) ? adapter.getItem(index, null, this)
                    : adapter.getEmptyItem(null, this);
            if (row == null) {
                row = new View(getContext());
            }
            row.setAlpha(i == currentItem ? 1.0f : 0.4f);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
            params.gravity = Gravity.CENTER;
            addView(row, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            dragged = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            int steps = (int) ((downY - event.getY()) / itemHeight);
            if (steps != 0) {
                dragged = true;
                downY -= steps * itemHeight;
                setCurrentItem(currentItem + steps);
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!dragged) {
                int row = (int) (event.getY() / itemHeight);
                setCurrentItem(currentItem + row - VISIBLE_ITEMS / 2);
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
