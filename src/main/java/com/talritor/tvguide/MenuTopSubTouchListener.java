/*
 * Calls updateArrows on the sub menu fragment for down, move, up and cancel touch actions; all
 * other actions pass through without any work.
 */
package com.talritor.tvguide;

import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;

/**
* This class is responsible for processing touch event when select or focus a sub menu
*/

public final class MenuTopSubTouchListener implements View.OnTouchListener {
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
		// False is returned, so the listener never consumes the event and the view's own handling
		// of it still runs afterwards.
		return false;
	}
	
	public MenuTopSubTouchListener(MenuTopSubFragment menuTopSubFragment) {
		this.fragment = menuTopSubFragment;
	}
}
