package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.activity.fragment.MenuBottomMainFragment;

/**
* This class is a UI handler. It is used to process message which is sent to the menu bottom.
*/

public final class MenuBottomHandler extends Handler {
    private MenuBottomMainFragment fragment;
	@Override
	public final void handleMessage(final Message msg) {
		// Codes 53 and 54 show and hide the arrow icon, and 61 selects the item with id
		// "recommend". Every code still reaches the base handler.
		switch (msg.what) {
		case 53:
			MenuBottomMainFragment.getArrowIcon(this.fragment).setVisibility(View.VISIBLE);
			break;
		case 54:
			MenuBottomMainFragment.getArrowIcon(this.fragment).setVisibility(View.INVISIBLE);
			break;
		case 61:
			MenuBottomMainFragment.highlightMenu(this.fragment, this.fragment.findMenuItem("recommend"));
			break;
		default:
			break;
		}

		super.handleMessage(msg);
	}

	public MenuBottomHandler(MenuBottomMainFragment fragment) {
		this.fragment = fragment;
	}
}
