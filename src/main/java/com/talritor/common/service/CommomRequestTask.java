/*
 * Runs an HTTP GET for a URL taken from the request Bundle and keeps the response body as text for
 * the result Bundle. The constructor copies the action, category and URL; doExecute passes the
 * request and an anonymous handler to NetworkRequestMng. The handler's onFinish fills
 * returnRequestData, which getResultAsBundle returns with the category and action names.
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

public class CommomRequestTask extends AbstractRequestTask {
	
	private String actionName;
	private String categoryName;
	private String requestUrl;
	/**
	 * Starts as an empty string, so the result Bundle carries "" rather than null when no body is
	 * stored.
	 */
	private String returnRequestData = "";
	private static final Logger2 log = LoggerFactory.getLogger();
	
    public CommomRequestTask(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	super(context, callback);
    	actionName = data.getString("action_name");
    	categoryName = data.getString("category_name");
    	requestUrl = data.getString("request_url");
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
    	// A null URL (key absent from the Bundle) or an empty one ends the task here without
    	// sending a request.
    	if (requestUrl == null || requestUrl.length() < 1) {
    		return;
    	}
    	NetworkRequestMng.getInstance(mContext).requestURL("GET", requestUrl, null, null, new HttpResponseHandler() {
                    @Override
                    protected void onFinish() throws Exception  {
                    	// When handleError returns true, finish is reported through callbackFinish
                    	// unless the task was canceled, and no body is kept.
                    	if (CommomRequestTask.this.handleError(this)) {
                    		if (!CommomRequestTask.this.isCanceled()) {
	                        	try {
	                                CommomRequestTask.this.callbackFinish();
	                            } catch (Throwable e) {
	                                log.logError("callBackFinish " +e.toString());
	                            }
                    		}
                            return;
                        } else if (mData != null && mData.length > 0) {
                        	// Decoded with the platform default charset.
                        	returnRequestData = new String(mData);
                        } else {
                        	log.logError("Server return empty data");
                        }
                    }
                }, this);
    }
}
