package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;

import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;

/**
* This class is a UI handler. It is used to process message which is sent to the sub menu.
* 
*/

public final class MenuTopSubHandler extends Handler {
    private MenuTopSubFragment fragment;
	@Override
	public final void handleMessage(final Message msg) {

		// Code 19 resets the sub menu with a null argument. Every other code only reaches the base
		// handler.
		switch (msg.what) {
		case 19:
			MenuTopSubFragment.resetSubMenu(this.fragment, null);
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}
	
	public MenuTopSubHandler(MenuTopSubFragment topSubFragment) {
		this.fragment = topSubFragment;
	}
}
