/*
 * Restarts the recommendation screen. It stops the auto scroll executor, resets the scroll header
 * and forces a new request, then starts a one-thread scheduler that runs the auto scroll task
 * every four seconds after a six second delay.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
* This class is responsible for refreshing recommend page 
*/

public final class RecommRefreshTask implements Runnable {
    private MainRecommFragment fragment;

    public RecommRefreshTask(final MainRecommFragment mainRecommFragment) {
		this.fragment = mainRecommFragment;
	}

	@Override
	public final void run() {
		if (MainRecommFragment.getRefreshExecutor(this.fragment) != null && !MainRecommFragment.getRefreshExecutor(this.fragment).isShutdown()) {
			MainRecommFragment.getRefreshExecutor(this.fragment).shutdown();
		}
		this.fragment.scrollView.setheaderViewReset();
		this.fragment.forceRecommRequest();
		// A new scheduler is made only when an old one existed and is now shut down. The page
		// resets to 0 first, so the first step shows page 1.
		if (MainRecommFragment.getRefreshExecutor(this.fragment) != null && MainRecommFragment.getRefreshExecutor(this.fragment).isShutdown()) {
			MainRecommFragment.setCurrentPage(this.fragment, 0);
			MainRecommFragment.setRefreshExecutor(this.fragment, Executors.newScheduledThreadPool(1));
			MainRecommFragment.getRefreshExecutor(this.fragment).scheduleAtFixedRate(
                    new RecommAutoScrollTask(fragment), 6, 4, TimeUnit.SECONDS);
		}
	}
}
