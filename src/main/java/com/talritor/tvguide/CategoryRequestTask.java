/*
 * Fetches a category with a GET to the URL from the request bundle. A CategoryResponseHandler
 * stores the reply text in returnRequestData, and getResultBundle returns that text with the
 * category and action names.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.os.Bundle;

public final class CategoryRequestTask extends AbstractTask {
  static final Logger2 logger = LoggerFactory.getLogger();
  private String categoryName;
  private String actionName;
  private String requestUrl;
  /**
   * Stays empty when the reply has no body, or when run() skips a null or empty URL and sends
   * nothing.
   */
  String returnRequestData = "";

  public CategoryRequestTask(Context context, ResultDispatcher dispatcher, Bundle requestParams) {
    super(context, dispatcher);

    this.actionName = requestParams.getString("action_name");
    this.categoryName = requestParams.getString("category_name");
    this.requestUrl = requestParams.getString("request_url");
  }

  @Override
  public final void run() {
    if (requestUrl != null && requestUrl.length() > 0) {
      HttpRequester httpRequest = HttpRequester.getInstance(context);
      httpRequest.sendRequest("GET", requestUrl, null, null, new CategoryResponseHandler(this), this);
    }
  }

  @Override
  public final Bundle getResultBundle() {
    Bundle resultBundle = super.getResultBundle();
    resultBundle.putString("category_name", categoryName);
    resultBundle.putString("action_name", actionName);
    resultBundle.putString("return_request_data", returnRequestData);
    return resultBundle;
  }
}
