/*
 * Toggles the more-apps screen's progress bar from the page's load progress. The bar is visible
 * below 90 and hidden from 90 on, the same threshold the feedback screen's client uses.
 */
package com.talritor.tvguide;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talritor.tvguide.setting.activity.GuideSetMoreMobeeAppActivity;

/**
 * 功能：显示加载网页进度
 * */
public final class MoreAppProgressChromeClient extends WebChromeClient {

	private GuideSetMoreMobeeAppActivity activity;
	public MoreAppProgressChromeClient(GuideSetMoreMobeeAppActivity act) {
		activity = act;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress < 90) {
			// 加载中，显示进度条
			GuideSetMoreMobeeAppActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
		} else {
			// 把进度条消失掉
			GuideSetMoreMobeeAppActivity.getProgressBar(activity).setVisibility(View.GONE);
		}
	}
}
