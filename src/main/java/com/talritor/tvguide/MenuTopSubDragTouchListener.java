/*
 * Touch listener that asks the sub menu fragment to update its arrows on down, move, up and cancel
 * actions and ignores every other action.
 */
package com.talritor.tvguide;

import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;

/**
* This class updates the sub menu arrows on touch events.
*/

public final class MenuTopSubDragTouchListener implements View.OnTouchListener {
    private MenuTopSubFragment fragment;
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			MenuTopSubFragment.updateArrows(this.fragment);
			break;
		case MotionEvent.ACTION_UP:
			MenuTopSubFragment.updateArrows(this.fragment);
			break;
		case MotionEvent.ACTION_MOVE:
			MenuTopSubFragment.updateArrows(this.fragment);
			break;
		case MotionEvent.ACTION_CANCEL:
			MenuTopSubFragment.updateArrows(this.fragment);
			break;
		default:
			break;

		}
		// Returning false leaves the event unconsumed, so the touched view still receives it
		// through its own touch handling.
		return false;
	}
	
	public MenuTopSubDragTouchListener(MenuTopSubFragment menuTopSubFragment) {
		this.fragment = menuTopSubFragment;
	}
}
