/*
 * Runs an HTTP GET for the URL in the request Bundle and returns the response text, together with
 * the menu and submenu ids it was given. The constructor copies these values out of the Bundle.
 * doExecute hands the request and an anonymous handler to NetworkRequestMng, and the handler's
 * onFinish stores the body in returnRequestData. getResultAsBundle then returns the body with the
 * category, action and both ids.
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

public class ProgramRequestTask extends AbstractRequestTask {
	
	private String actionName;
	private String categoryName;
	private String requestUrl;
	private String returnRequestData = "";
	/**
	 * Only carried through: read in the constructor and copied into the result, and never used to
	 * build the request.
	 */
	private String menuId;
    private String subMenuId;
	private static final Logger2 log = LoggerFactory.getLogger();

	
    public ProgramRequestTask(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	super(context, callback);
    	actionName = data.getString("action_name");
    	categoryName = data.getString("category_name");
    	requestUrl = data.getString("request_url");
    	menuId = data.getString("program_menu_id");
    	subMenuId = data.getString("program_submenu_id");
    }
    
    @Override
    public Bundle getResultAsBundle() {
    	Bundle b = super.getResultAsBundle();
    	b.putString("category_name", categoryName);
    	b.putString("action_name", actionName);
    	b.putString("program_menu_id", menuId);
    	b.putString("program_submenu_id", subMenuId);
    	b.putString("return_request_data", returnRequestData);
    	return b;
    }

    @Override
    public void doExecute() throws Exception {
    	// Null or empty URL ends the task without issuing a request.
    	if (requestUrl == null || requestUrl.length() < 1) {
    		return;
    	}
    	NetworkRequestMng.getInstance(mContext).requestURL("GET", requestUrl, null, null, new HttpResponseHandler() {
                    @Override
                    protected void onFinish() throws Exception  {
                    	// If handleError returns true, callbackFinish runs unless the task is
                    	// canceled; a throw from it is logged and swallowed, and no body is
                    	// stored.
                    	if (ProgramRequestTask.this.handleError(this)) {
                    		if (!ProgramRequestTask.this.isCanceled()) {
	                        	try {
	                                ProgramRequestTask.this.callbackFinish();
	                            } catch (Throwable e) {
	                                log.logError("callBackFinish " +e.toString());
	                            }
                    		}
                            return;
                        } else if (mData != null && mData.length > 0) {
                        	// Platform default charset; an empty or null body is logged and leaves
                        	// returnRequestData as "".
                        	returnRequestData = new String(mData);
                        } else {
                        	log.logError("Server return empty data");
                        }
                    }
                }, this);
    }
}
