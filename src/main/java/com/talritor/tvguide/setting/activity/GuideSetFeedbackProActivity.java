/*
 * Shows the feedback page in a WebView. onCreate builds the URL from a base URL and a feedback
 * path, hides the title bar's back controls, and enables zoom and JavaScript. It then sets a
 * WebViewClient and WebChromeClient made with this activity and loads the page. getProgressBar
 * exposes the progress bar, which starts hidden. Back, or a click on the top bar's listener, ends
 * the screen, and the activity sits on ActivityStack between onCreate and onDestroy.
 */
package com.talritor.tvguide.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.FeedbackCloseClickListener;
import com.talritor.tvguide.FeedbackProgressChromeClient;
import com.talritor.tvguide.FeedbackWebViewClient;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideHelper;

public class GuideSetFeedbackProActivity extends Activity {

	private Context context;
	private TextView titleView = null;
	private ViewGroup leftBar;
	private TextView titleText = null;
	private ViewGroup topBar;
	private WebView webView = null;
	private ProgressBar progressBar = null;
	private String feedbackUrl = "";

	public static ProgressBar getProgressBar(GuideSetFeedbackProActivity guideSetFeedbackProActivity) {
		return guideSetFeedbackProActivity.progressBar;
	}

	protected  void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		// Window features can only be requested before content is set, so this call precedes
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.dialog_feedback_pro);
		this.context = this;
		ActivityStack.getInstance().pushActivity(this);
		// The full URL is the base URL followed directly by the feedback path built with argument
		// 1, with no separator added.
		String baseUrlString = ApiUrls.buildBaseUrl(this.context);
		this.feedbackUrl = (baseUrlString + TvGuideHelper.getFeedbackUrl(
				this.context, 1));
		this.titleView = ((TextView) findViewById(R.id.dialog_video_desc_back));
		leftBar = ((ViewGroup) findViewById(R.id.dialog_video_desc_back_image));
		topBar = ((ViewGroup) findViewById(R.id.td_channel_list));
		this.titleText = ((TextView) findViewById(R.id.dialog_our_app_text));
		titleView.setVisibility(View.INVISIBLE);
		leftBar.setVisibility(View.INVISIBLE);
		this.titleText.setText(R.string.feedback);
		this.webView = ((WebView) findViewById(R.id.normal_feedback_one_bg));
		this.progressBar = ((ProgressBar) findViewById(R.id.normal_feedback_two_bg));
		// The close listener is built with this activity.
		topBar.setOnClickListener(new FeedbackCloseClickListener(this));
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// The bar starts hidden; only getProgressBar gives outside code a way to show it.
		this.progressBar.setVisibility(View.GONE);
		this.webView.setWebViewClient(new FeedbackWebViewClient(this));
		this.webView.setWebChromeClient(new FeedbackProgressChromeClient(this));
		// Loaded last, after both clients are set, so they receive events from the first page
		// load.
		this.webView.loadUrl(this.feedbackUrl);
	}

	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly instead of stepping back through the WebView's
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
