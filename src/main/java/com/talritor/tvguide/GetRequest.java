/*
 * Background task that sends an HTTP GET to the URL carried in its Bundle and reports the reply in
 * a result Bundle. The constructor copies the action name, category name and URL. run hands a
 * GetCallback to HttpRequester, and the callback fills returnRequestData. getResultBundle then
 * adds the two names and that text to the base result.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Bundle;

public final class GetRequest extends AbstractTask {
	static final Logger2 logger = LoggerFactory.getLogger();
	private String actionName;
	private String categoryName;
	private String requestUrl;
	/**
	 * Starts empty so the result Bundle holds an empty string rather than null when no body was
	 * stored.
	 */
	String returnRequestData = "";

	public GetRequest(Context context, ResultDispatcher dispatcher, Bundle bundle) {
		super(context, dispatcher);
		this.actionName = bundle.getString("action_name");
		this.categoryName = bundle.getString("category_name");
		this.requestUrl = bundle.getString("request_url");
	}

	@Override
	public final void run() {
		// A null or empty URL means nothing is sent and the callback never runs.
		if ((this.requestUrl != null) && (this.requestUrl.length() > 0))
			HttpRequester.getInstance(this.context).sendRequest("GET", this.requestUrl, null, null, new GetCallback(this), this);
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
