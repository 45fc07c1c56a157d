/*
 * One step of the recommendation auto scroll. When auto refresh is on, it waits two seconds. Then,
 * while the recommend menu is selected, it advances the current page by one with wrap-around and
 * sends message 37 to the fragment's handler.
 */
package com.talritor.tvguide;

import android.os.Message;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;

/**
* This class is responsible for scrolling automatically recommendations
*/

public final class RecommAutoScrollTask implements Runnable {
    private MainRecommFragment fragment;

    public RecommAutoScrollTask(MainRecommFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void run() {
		if (MainRecommFragment.isAutoRefresh(this.fragment)) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The update and the message happen while holding the view pager's lock. With 5 items,
			// page 4 wraps to 0.
			if (ChannelSelection.selectedChannelId.equals("recommend")) {
                synchronized (MainRecommFragment.getViewPager(this.fragment)) {
                    MainRecommFragment.setCurrentPage(this.fragment, (MainRecommFragment.getCurrentPage(this.fragment) + 1)
                                    % MainRecommFragment.getRecommList(this.fragment).size());
                    Message uiMsg = Message.obtain();
                    uiMsg.what = 37;
                    MainRecommFragment.getHandler(this.fragment).sendMessage(uiMsg);
                }
			}
		}
	}
}
