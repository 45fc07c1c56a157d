/*
 * Turns a request Bundle into a running network task. process picks a task class from the
 * category_name value, and allocTaskId registers that task, gives it its id as group id and starts
 * it. The caller gets the id back to track the request, or -1 when the category is not recognised.
 */
package com.talritor.common.service;

import android.content.Context;
import android.os.Bundle;

import com.talritor.common.callback.CallbackMng;
import com.talritor.common.network.AbstractRequestTask;
import com.talritor.common.network.RequestFactory;
import com.talritor.common.network.RequestTaskMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

public class RequestCategory {
	
	private static final Logger2 log = LoggerFactory.getLogger();
	
	public int process(Context context, Bundle data, CallbackMng.RequestCallBack callback) {
		// Stays -1 when category_name is missing or matches none of the names below.
		int task_id = -1;
		String category_name = data.getString("category_name");
		// Names are compared ignoring case, so "ACTION_CATEGORY_POST" also selects the POST task.
		if ("action_category_special".equalsIgnoreCase(category_name)) {
			task_id = processSpecialRequest(context, callback, data);
		} else if ("action_category_common".equalsIgnoreCase(category_name)) {
			task_id = processCommonRequest(context, callback, data);
		} else if ("action_category_post".equalsIgnoreCase(category_name)) {
			task_id = processPostRequest(context, callback, data);
		} else if ("action_category_login".equalsIgnoreCase(category_name)) {
			task_id = processUserLogin(context, callback, data);
		} else if ("action_category_program".equalsIgnoreCase(category_name)) {
			task_id = processProgramRequest(context, callback, data);
		} else if ("action_category_manual_login".equalsIgnoreCase(category_name)) {
			task_id = processUserManualLogin(context, callback, data);
		} else {
			log.logError("categoryname is unkwon.");
		}
		return task_id;
	}
	
    /**
     * Registration comes first, so the id exists and is set on the task as its group id before
     * RequestFactory starts it; that same value is returned to the caller.
     */
    private int allocTaskId(AbstractRequestTask tsk) {
    	int task_id = RequestTaskMng.getInstance().addRequestTask(tsk);
		tsk.setTaskGroupId(task_id);
		RequestFactory.getInstance().startRequest(tsk);
		return task_id;
    }
    
    /**
     * Protected, unlike the other builders, so a subclass can override how common requests are
     * built.
     */
    protected int processCommonRequest(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	AbstractRequestTask tsk = new CommomRequestTask(context, callback, data);
    	return allocTaskId(tsk);
    }
    
    private int processSpecialRequest(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
        AbstractRequestTask tsk = new SpecialRequestTask(context, callback, data);
        return allocTaskId(tsk);
    }
    
    /**
     * PostRequestTask also needs a post_data byte array in the Bundle, or it ends without sending.
     */
    private int processPostRequest(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	AbstractRequestTask tsk = new PostRequestTask(context, callback, data);
        return allocTaskId(tsk);
    }
    
    private int processUserLogin(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	AbstractRequestTask tsk = new UserLoginTask(context, callback, data);
        return allocTaskId(tsk);
    }
    
    private int processProgramRequest(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	AbstractRequestTask tsk = new ProgramRequestTask(context, callback, data);
        return allocTaskId(tsk);
    }
    
    private int processUserManualLogin(Context context, CallbackMng.RequestCallBack callback, Bundle data) {
    	AbstractRequestTask tsk = new UserManualLoginTask(context, callback, data);
        return allocTaskId(tsk);
    }
}
