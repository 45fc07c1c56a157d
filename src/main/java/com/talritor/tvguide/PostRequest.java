/*
 * Background task that sends an HTTP POST of the bytes under "post_data" to the Bundle's URL and
 * reports the reply in a result Bundle. The constructor copies the names, URL and body. run sends
 * them through HttpRequester with a PostCallback, which fills returnRequestData. getResultBundle
 * adds the two names and that text to the base result.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Bundle;

public final class PostRequest extends AbstractTask {
	static final Logger2 logger = LoggerFactory.getLogger();
	private String actionName;
	private String categoryName;
	private byte[] postData;
	private String requestUrl;
	/**
	 * Starts empty so the result Bundle holds an empty string rather than null when no body was
	 * stored.
	 */
	String returnRequestData = "";

	public PostRequest(Context context, ResultDispatcher dispatcher, Bundle bundle) {
		super(context, dispatcher);
		this.actionName = bundle.getString("action_name");
		this.categoryName = bundle.getString("category_name");
		this.requestUrl = bundle.getString("request_url");
		this.postData = bundle.getByteArray("post_data");
	}

	@Override
	public final void run() {
		// Nothing is sent, and no callback runs, when the URL is null or empty or when the Bundle
		// carried no post data.
		if ((this.requestUrl != null) && (this.requestUrl.length() > 0) && (this.postData != null))
			HttpRequester.getInstance(this.context).sendRequest("POST", this.requestUrl, null, this.postData, new PostCallback(this), this);
	}

	@Override
	public final Bundle getResultBundle() {
		Bundle resultBundle = super.getResultBundle();
		resultBundle.putString("category_name", this.categoryName);
		resultBundle.putString("action_name", this.actionName);
		resultBundle.putString("return_request_data", this.returnRequestData);
		return resultBundle;
	}
}
