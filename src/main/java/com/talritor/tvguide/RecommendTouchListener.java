/*
 * Touch listener that pauses the fragment's automatic refresh while the user is touching and
 * restarts it on release. Down and move events clear auto-refresh and shut down the fragment's
 * executor. An up event sets auto-refresh again and installs a new single-thread scheduler that
 * runs RecommRefreshTask every 4 seconds after an initial 4-second delay.
 */
package com.talritor.tvguide;

import android.view.MotionEvent;
import android.view.View;

import com.talritor.tvguide.activity.fragment.MainRecommFragment;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class RecommendTouchListener implements View.OnTouchListener {
	private MainRecommFragment fragment;

	public RecommendTouchListener(MainRecommFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 关闭自动轮询更新
			MainRecommFragment.setAutoRefresh(fragment, false);
			if (MainRecommFragment.getRefreshExecutor(fragment) != null) {
				if (!MainRecommFragment.getRefreshExecutor(fragment).isShutdown()) {
					MainRecommFragment.getRefreshExecutor(fragment).shutdown();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// 打开自动轮询更新
			MainRecommFragment.setAutoRefresh(fragment, true);
			// A shut-down executor cannot be restarted, so a new one is created on each release.
			MainRecommFragment.setRefreshExecutor(fragment, Executors.newScheduledThreadPool(1));
			MainRecommFragment.getRefreshExecutor(fragment).scheduleAtFixedRate(
					new RecommRefreshTask(fragment), 4, 4, TimeUnit.SECONDS);
			break;
		default:
			MainRecommFragment.setAutoRefresh(fragment, true);
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
