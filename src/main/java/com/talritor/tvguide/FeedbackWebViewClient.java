package com.talritor.tvguide;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talritor.tvguide.setting.activity.GuideSetFeedbackProActivity;

/**
 * Keeps the pages of the feedback form inside the screen's WebView.
 */
public final class FeedbackWebViewClient extends WebViewClient {

	private GuideSetFeedbackProActivity activity;

	public FeedbackWebViewClient(GuideSetFeedbackProActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
