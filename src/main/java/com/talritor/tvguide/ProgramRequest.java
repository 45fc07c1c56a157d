/*
 * Background task that sends an HTTP GET to the Bundle's URL and reports the reply together with
 * the menu and submenu ids it was given. The constructor copies the names, URL and both ids. run
 * sends the request with a ProgramCallback, which fills returnRequestData. getResultBundle returns
 * the ids unchanged beside the reply text, so the receiver can tell which menu the data belongs
 * to.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Bundle;

public final class ProgramRequest extends AbstractTask {
	static final Logger2 logger = LoggerFactory.getLogger();
	private String actionName;
	private String categoryName;
	private String requestUrl;
	private String programMenuId;
	private String programSubmenuId;
	/**
	 * Starts empty so the result Bundle holds an empty string rather than null when no body was
	 * stored.
	 */
	String returnRequestData = "";

	public ProgramRequest(Context context, ResultDispatcher dispatcher, Bundle bundle) {
		super(context, dispatcher);
		this.actionName = bundle.getString("action_name");
		this.categoryName = bundle.getString("category_name");
		this.requestUrl = bundle.getString("request_url");
		this.programMenuId = bundle.getString("program_menu_id");
		this.programSubmenuId = bundle.getString("program_submenu_id");
	}

	@Override
	public final void run() {
		// A null or empty URL means nothing is sent and the callback never runs.
		if ((this.requestUrl != null) && (this.requestUrl.length() > 0))
			HttpRequester.getInstance(this.context).sendRequest("GET", this.requestUrl, null, null, new ProgramCallback(this), this);
	}

	@Override
	public final Bundle getResultBundle() {
		Bundle resultBundle = super.getResultBundle();
		resultBundle.putString("category_name", this.categoryName);
		resultBundle.putString("action_name", this.actionName);
		// The ids are passed through as received and may be null if the request Bundle lacked
		// them.
		resultBundle.putString("program_menu_id", this.programMenuId);
		resultBundle.putString("program_submenu_id", this.programSubmenuId);
		resultBundle.putString("return_request_data", this.returnRequestData);
		return resultBundle;
	}
}
