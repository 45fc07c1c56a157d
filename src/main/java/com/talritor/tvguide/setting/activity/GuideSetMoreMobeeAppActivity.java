package com.talritor.tvguide.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MoreAppCloseClickListener;
import com.talritor.tvguide.MoreAppProgressChromeClient;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideHelper;

/**
 * "More apps" screen (opened from the other settings): the server's app list page in a WebView,
 * with a progress bar while it loads. Laid out like the feedback screen.
 */
public class GuideSetMoreMobeeAppActivity extends Activity {

	private WebView webView = null;
	private ProgressBar progressBar = null;

	public static ProgressBar getProgressBar(GuideSetMoreMobeeAppActivity activity) {
		return activity.progressBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_feedback_pro);
		ActivityStack.getInstance().pushActivity(this);
		String moreAppUrl = ApiUrls.buildBaseUrl(this) + TvGuideHelper.getMoreAppUrl(this);
		findViewById(R.id.dialog_video_desc_back).setVisibility(View.INVISIBLE);
		findViewById(R.id.dialog_video_desc_back_image).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.dialog_our_app_text)).setText(R.string.our_app);
		this.webView = (WebView) findViewById(R.id.normal_feedback_one_bg);
		this.progressBar = (ProgressBar) findViewById(R.id.normal_feedback_two_bg);
		((ViewGroup) findViewById(R.id.td_channel_list)).setOnClickListener(new MoreAppCloseClickListener(this));
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		this.progressBar.setVisibility(View.GONE);
		this.webView.setWebViewClient(new WebViewClient());
		this.webView.setWebChromeClient(new MoreAppProgressChromeClient(this));
		this.webView.loadUrl(moreAppUrl);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
