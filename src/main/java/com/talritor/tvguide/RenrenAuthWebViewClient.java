/*
 * WebView client for the login page. As each page starts, it looks in the URL for access_token and
 * expires_in. On the first token it opens RenRenWeiBoPostActivity with both values as extras and
 * closes the login activity. A login_denied error in the URL also closes it, and every link loads
 * inside the same WebView.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talritor.tvguide.share.renren.RenRenWeiBoPostActivity;
import com.talritor.tvguide.share.renren.RenrenTestActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class RenrenAuthWebViewClient extends WebViewClient {
	/**
	 * Set on the first token, so later URLs that still carry it do not open a second post screen.
	 */
	private boolean tokenReceived = false;
	private RenrenTestActivity activity;

	public RenrenAuthWebViewClient(RenrenTestActivity activity)
	 {
		this.activity = activity;
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		String token = "";
		String expires_in = "";
		if (url != null) {
			if (url.contains("access_token=")) {
				token = paramValue(url, "access_token=");
				try {
					// Only the token is URL-decoded; expires_in is passed on as found.
					token = URLDecoder.decode(token, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (url.contains("expires_in=")) {
				expires_in = paramValue(url, "expires_in=");
			}
			if ((token.length() != 0) && (!this.tokenReceived)) {
				this.tokenReceived = true;
				
				Intent postIntent = new Intent(this.activity, RenRenWeiBoPostActivity.class);
				postIntent.putExtra("access_token", token);
				postIntent.putExtra("expires_in",expires_in);
				this.activity.startActivity(postIntent);
				this.activity.finish();
			}
		if(url.contains("error=login_denied"))
		{
			this.activity.finish();
		}
	}
		super.onPageStarted(view, url, favicon);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	/**
	 * Returns the text after key, up to the next ampersand or the end. Key "expires_in=" in
	 * "...&expires_in=3600" gives "3600". Callers check that the key is present first.
	 */
	public static String paramValue(String url, String key) {
		int start = url.indexOf(key) + key.length();
		int end = url.indexOf('&', start);
		return url.substring(start, end < 0 ? url.length() : end);
	}
}
