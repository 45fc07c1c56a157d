/*
 * Sends an HTTP POST of a byte array to a URL, both taken from the request Bundle, and keeps the
 * response body as text for the result Bundle. The constructor copies the action, category, URL
 * and body; doExecute passes them with an anonymous handler to NetworkRequestMng. The handler's
 * onFinish fills returnRequestData, and getResultAsBundle returns it with the category and action
 * names.
 */
package com.talritor.common.service;

import android.content.Context;
import android.os.Bundle;

import com.talritor.common.callback.CallbackMng;
import com.talritor.common.network.AbstractRequestTask;
import com.talritor.common.network.HttpResponseHandler;
import com.talritor.common.network.NetworkRequestMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

public class PostRequestTask extends AbstractRequestTask {

	private String actionName;
	private String categoryName;
	private String requestUrl;
	private byte[] postData;
	/**
	 * Stays "" until a non-empty body arrives, so the result Bundle gets "" rather than null.
	 */
	private String returnRequestData = "";
	private static final Logger2 log = LoggerFactory.getLogger();
	
    public PostRequestTask(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	super(context, callback);
    	actionName = data.getString("action_name");
    	categoryName = data.getString("category_name");
    	requestUrl = data.getString("request_url");
    	postData = data.getByteArray("post_data");
    }
    
    @Override
    public Bundle getResultAsBundle() {
    	Bundle b = super.getResultAsBundle();
    	b.putString("category_name", categoryName);
    	b.putString("action_name", actionName);
    	b.putString("return_request_data", returnRequestData);
    	return b;
    }

    @Override
    public void doExecute() throws Exception {
    	// A missing or empty URL, or an absent post_data array, ends the task before any request
    	// is made; an empty but present array is still sent.
    	if (requestUrl == null || requestUrl.length() < 1) {
    		return;
    	} else if (postData == null) {
    		return;
    	}
    	NetworkRequestMng.getInstance(mContext).requestURL("POST", requestUrl, null, postData, new HttpResponseHandler() {
                    @Override
                    protected void onFinish() throws Exception  {
                    	// A true result from handleError means finish is reported via
                    	// callbackFinish unless canceled; anything the callback throws is logged,
                    	// not propagated.
                    	if (PostRequestTask.this.handleError(this)) {
                    		if (!PostRequestTask.this.isCanceled()) {
	                        	try {
	                                PostRequestTask.this.callbackFinish();
	                            } catch (Throwable e) {
	                                log.logError("callBackFinish " +e.toString());
	                            }
                    		}
                            return;
                        } else if (mData != null && mData.length > 0) {
                            // Decoded with the platform default charset; an empty or absent body
                            // is only logged and leaves "" in place.
                            returnRequestData = new String(mData);
                        } else {
                        	log.logError("Server return empty data");
                        }
                    }
                }, this);
    }
}
