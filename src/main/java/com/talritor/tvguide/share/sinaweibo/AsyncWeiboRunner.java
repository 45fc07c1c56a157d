package com.talritor.tvguide.share.sinaweibo;

import android.content.Context;

import java.io.IOException;

/**
 * Each API call should be in an individual thread, or android will raise an
 * exception: "Application Not Responding".
 */
public class AsyncWeiboRunner {
	
	public interface RequestListener {
        public void onComplete(String response);
        public void onIOException(IOException e);
        public void onError(WeiboException e);
    }
	
	private Weibo mWeibo;

	public AsyncWeiboRunner(Weibo weibo) {
		mWeibo = weibo;
	}

	public void request(final Context context, final String url, final WeiboParameters params, final String httpMethod, final RequestListener listener) {
		// The request runs on a new worker thread, so the listener is called on that thread rather
		// than the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// The access token is read when the thread runs, not when request() is called.
					String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
					listener.onComplete(resp);
				} catch (WeiboException e) {
					listener.onError(e);
				}
				
			}
		}.start();
		
	}

}
