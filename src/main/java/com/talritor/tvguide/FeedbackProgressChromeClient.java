/*
 * Shows the feedback screen's progress bar while the web page loads and hides it once the reported
 * progress reaches 90.
 */
package com.talritor.tvguide;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talritor.tvguide.setting.activity.GuideSetFeedbackProActivity;

/**
 * 功能：监听Web页面的加载进度，控制进度条的显示
 * */
public final class FeedbackProgressChromeClient extends WebChromeClient {

	private GuideSetFeedbackProActivity activity;
	public FeedbackProgressChromeClient(GuideSetFeedbackProActivity act) {
		activity = act;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// The cut-off is 90, not 100: progress 89 keeps the bar visible, 90 and above hides it, so
		// the bar can vanish a little before the page finishes.
		if (progress < 90) {
			// 加载中，显示进度条
			GuideSetFeedbackProActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
		} else {
			// 把进度条消失掉
			GuideSetFeedbackProActivity.getProgressBar(activity).setVisibility(View.GONE);
		}
	}
}
