package com.talritor.tvguide.setting.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talritor.tvguide.ChannelMoveHelper;
import com.talritor.tvguide.ChannelRemoveHelper2;
import com.talritor.tvguide.ClassificationFlingListener;

/**
 * The category list of the category customisation: a row is dragged by its right-hand grip (the
 * last quarter of the row) and dropped on another row, which moves the category there
 * (ChannelMoveHelper); a fast fling to the right while dragging removes it (ChannelRemoveHelper2).
 */
public class GuideClassificationListView extends ListView {

	private ChannelMoveHelper dropListener;
	private ChannelRemoveHelper2 removeListener;
	private GestureDetector gestureDetector;
	private View dragView;
	private int dragPosition = INVALID_POSITION;
	private final Rect tempRect = new Rect();

	public GuideClassificationListView(Context context) {
		super(context);
	}

	public GuideClassificationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(ChannelMoveHelper listener) {
		this.dropListener = listener;
	}

	public void setRemoveListener(ChannelRemoveHelper2 listener) {
		this.removeListener = listener;
		if (listener != null && gestureDetector == null) {
			gestureDetector = new GestureDetector(getContext(), new ClassificationFlingListener(this));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && ev.getX() > getWidth() * 3 / 4) {
				dragPosition = position;
				dragView = getChildAt(position - getFirstVisiblePosition());
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			int target = pointToPosition((int) ev.getX(), (int) ev.getY());
			int from = dragPosition;
			stopDragging(this);
			if (target != INVALID_POSITION && target != from && dropListener != null) {
				dropListener.moveChannel(from, target);
			}
			restoreViews(this, false);
			return true;
		case MotionEvent.ACTION_CANCEL:
			stopDragging(this);
			restoreViews(this, false);
			return true;
		default:
			return true;
		}
	}

	/** The row being dragged, or null when no drag is going on. */
	public static View getDragView(GuideClassificationListView view) {
		return view.dragView;
	}

	public static Rect getTempRect(GuideClassificationListView view) {
		return view.tempRect;
	}

	public static int getDragPosition(GuideClassificationListView view) {
		return view.dragPosition;
	}

	public static ChannelRemoveHelper2 getRemoveHelper(GuideClassificationListView view) {
		return view.removeListener;
	}

	/** Ends the drag; the dragged position stays readable until the next drag. */
	public static void stopDragging(GuideClassificationListView view) {
		view.dragView = null;
	}

	/** Redraws the rows after a drop or a removal. */
	public static void restoreViews(GuideClassificationListView view, boolean removed) {
		view.invalidateViews();
	}
}
