/*
 * Binds an activity to CommonService, builds request bundles tagged with a category and an action
 * name, and sends them through the RequestService binder. Results come back through one shared
 * callback, which drops bundles sent for another activity class. It then lets onProcessError
 * handle login failures before passing the rest to the callback set with setCallback. Callers must
 * call bind and wait for its runnable before sending requests; until then each request method
 * returns -1 without sending anything. unbind removes the callback and clears the binder, after
 * which requests fail in the same way again.
 */
package com.talritor.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.talritor.common.account.ClientConfigMng;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.network.NetworkConst;
import com.talritor.common.service.CommonService;
import com.talritor.common.service.RequestService;
import com.talritor.tvguide.RequestServiceCallbackStub;
import com.talritor.tvguide.RequestServiceStub;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.obbetia.sepg.service.common.tools.WeString;

public class ServiceHelper{
	private final static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * Used as the context for binding and URL building; its simple class name is stamped on every
	 * request so that results can be matched back to it.
	 */
	private BasicActivity activity = null;
	/**
	 * Receives each result that onProcessError does not consume; when null, such results are
	 * dropped.
	 */
	private RequestServiceCallback requestCallback = null;
	
	/**
	 * Returns true only when the error is fully handled here, and in that case the caller's
	 * callback is skipped. It returns false when a name is null, the activity is null or errCode
	 * is 0. On errCode -2 for any other request but the register request itself it starts auto
	 * registration and a new user-info request, but still returns false, so the caller also
	 * receives the original failure.
	 */
	private boolean onProcessError(String categoryName, String actionName, int errCode){
		boolean bRet = false;
		if(categoryName == null||actionName == null || activity == null || errCode == 0){
			return bRet;
		}
		
		try {
			MobeeLog.logDebug("req_error",categoryName);
		} catch (Exception e) {
			log.logError("Exception: " + e.toString());
		}
		
		// Any nonzero error on the automatic first login opens the manual login screen, unless it
		// is already showing, so repeated failures never stack screens.
		if("action_category_login".equalsIgnoreCase(categoryName) 
				&& "action_auto_first_login".equalsIgnoreCase(actionName)){
			bRet = true;
			
			if(!ClientConfigMng.o(activity).isShowManualLogin()){	//is not show
				ClientConfigMng.o(activity).showManualLogin();
				//show right now.
				UserAccountMng.loadManualLoginActivity(activity);
				
			}else{	//is showing
				log.logInfo("need show manual login, but is showing.");
			}
		}else if(errCode == -2 && !"action_user_register".equalsIgnoreCase(actionName)){
			//if is not login request, and 401, request auto regist and login.
			requestUserRegister();
			
			// Tagging this follow-up as action_auto_first_login means that if it also fails, the
			// branch above opens manual login instead of registering again, which ends the retry
			// chain.
			requestUserInfo("action_auto_first_login");
		}
		
		return bRet;
		
		
	}
	
	/**
	 * Runs inside onServiceConnected after the callback is registered, so requests it sends
	 * already have a route for their results; it runs again if the service reconnects.
	 */
	private Runnable m_callbackBindOK = null;
	/**
	 * Holds bindService's return value, meaning the bind was accepted, not that the connection
	 * exists yet; isBound also requires the binder.
	 */
	private boolean m_bBound = false;
	
	public ServiceHelper(BasicActivity activity){
		this.activity = activity;
	}
	
	public void setCallback(RequestServiceCallback callback){
		requestCallback = callback;
	}
	
	/**
	 * True only from onServiceConnected until unbind or a disconnect clears requestService.
	 */
	public boolean isBound(){
		return (m_bBound && requestService != null);
	}
	
	public void bind(Runnable bindOK){
		this.m_callbackBindOK = bindOK;
		
		Intent it = new Intent();
		it.setClass( activity, CommonService.class); // 要连接的服务
		MobeeLog.logInfo("onServiceConnected bindService()");
		// BIND_AUTO_CREATE starts CommonService if it is not running; a false return leaves
		// isBound false for good.
		m_bBound = activity.bindService(it, mConnection, Context.BIND_AUTO_CREATE); //绑定到服务
	}
	
	public void unbind(){
		MobeeLog.logInfo("onServiceConnected unbindService()");
		// Unregistering before unbinding stops the service from calling serviceCallback for
		// requests that are still pending.
		if(requestService != null){
			//very important
			try{
				if(serviceCallback != null){
					MobeeLog.logInfo("onServiceConnected unregisterCallback()");
					requestService.unregisterCallback(serviceCallback);
				}
			}catch(Exception e){
				log.logError("Exception: " + e.toString());
			}
		}
		// unbindService throws IllegalArgumentException when the connection is not bound, for
		// example when unbind is called twice, so the exception is caught.
		try {
			activity.unbindService(mConnection);
		} catch (Exception e) {
			log.logError("Exception: " + e.toString());
		}
		m_bBound = false;
		requestService = null;
		
	}
	
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			requestService = RequestServiceStub.asInterface(service);
			
			try {
				MobeeLog.logInfo("onServiceConnected registerCallback()");
				requestService.registerCallback(serviceCallback);
			
				if(m_callbackBindOK != null){
					m_callbackBindOK.run();
				}
			} catch (Exception e) {
				log.logError("Exception, ex: " + e.toString());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) { 
			// Only the binder is cleared; m_bBound stays true, so when onServiceConnected runs
			// again requests start working without another bind.
			requestService = null;
		}
	};
	
	private RequestService requestService = null;
	
	/**
	 * Returns -1 when unbound or when the binder call throws; otherwise it returns whatever
	 * submitRequest returns.
	 */
	private int startRequest(Bundle bundle){
		int nRet = -1;
		if(isBound()){
			bundle.putString("activity_name", activity.getClass().getSimpleName());
			try {
				nRet = requestService.submitRequest(bundle);
			} catch (Exception e) {
				log.logError("Exception: " + e.toString());
			}
		}
			
		return nRet;
	}
	
	/**
	 * Hands the caller's own callback to the service with the bundle; no activity_name is added,
	 * so this path skips the activity filter in serviceCallback.
	 */
	private int startDownloadFile(Bundle bundle, RequestServiceCallback callback){
		int nRet = -1;
		if(isBound()){
			try {
				MobeeLog.logVerbose("req_download", bundle.getString("request_url"));
			} catch (Exception e) {
				log.logError("Exception: " + e.toString());
			}
			try {
				nRet = requestService.submitRequestWithCallback(bundle, callback);
			} catch (Exception e) {
				log.logError("Exception: " + e.toString());
			}
		}
		return nRet;
	}
	
	/**
	 * Does nothing when unbound; cancelDownload below calls removeRequest instead of
	 * cancelRequest.
	 */
	public void cancelRequest(int threadId){
		if(isBound()){
			try {
				MobeeLog.logWarning("Mobee_req_cancel-> cancelRequest()");
				requestService.cancelRequest(threadId);
			} catch (Exception e) {
				log.logError("Exception: " + e.toString());
			}
		}
	}
	
	public void cancelDownload(int threadId){
		if(isBound()){
			try {
				MobeeLog.logWarning("Mobee_req_cancel-> cancelDownload()");
				requestService.removeRequest(threadId);
			} catch (Exception e) {
				log.logError("Exception: " + e.toString());
			}
				
		}
	}
	
	private RequestServiceCallback serviceCallback = new RequestServiceCallbackStub() {

		@Override
		public void onResult(Bundle bundle) throws RemoteException {
			if(bundle == null){
				return;
			}
			
			// A bundle whose activity_name differs from this activity's simple class name is
			// dropped, so helpers on different activity classes sharing the service each see only
			// their own results.
			String strNecessaryActivity = bundle.getString("activity_name");
			if(!strNecessaryActivity.equals(activity.getClass().getSimpleName())){
				MobeeLog.logWarning("not this activity return");
				return;
			}
			
			String categoryName = bundle.getString("category_name");
			String actionName = bundle.getString("action_name");
			// A missing err_code reads as 0, which onProcessError treats as success.
			int errCode = bundle.getInt("err_code", 0);
			
			// Logging sits in its own try block so that a failure while formatting the response
			// cannot block delivery.
			try {
				String requestUrl = bundle.getString("request_url");
				
				MobeeLog.logDebug("req_end",requestUrl + ", errCode:" + errCode);
				String strData = bundle.getString("return_request_data");
				MobeeLog.logVerbose(requestUrl + " " + WeString.echoXml(strData));
			} catch (Exception e) {
				log.logError("Exception: " + e.toString());
			}
			
			// Only a true result suppresses the callback; for example, a failed auto first login
			// returns true and the caller never sees it.
			boolean bRet = onProcessError(categoryName,actionName,errCode);
			if(!bRet && requestCallback != null){
				requestCallback.onResult(bundle);
			}
		}
		
	};
	
	public int requestFunctionEntry(){
		String url = NetworkConst.getFunctionEntryUrl();
		return startCommonRequest(url, "action_function_entry");
	}
	
	public int requestUserRegister(){
		return startCommonRequest(NetworkConst.getAutoRegisterUrl(activity), "action_user_register");
	}
	
	/**
	 * The bundle size is only a capacity hint; startRequest adds activity_name as a fourth entry.
	 */
	public int startCommonRequest(String url, String action){
		Bundle bundle = new Bundle(3);
		
		bundle.putString("request_url", url);
		bundle.putString("action_name", action);
		bundle.putString("category_name", "action_category_common");
		return startRequest(bundle);
	}
	
	public int startSpecialRequest(String url, String action){
		Bundle bundle = new Bundle(3);
		
		bundle.putString("request_url", url);
		bundle.putString("action_name", action);
		bundle.putString("category_name", "action_category_special");
		return startRequest(bundle);
	}
	
	public int startPostRequest(String url, byte[] data, String action){
		Bundle bundle = new Bundle(4);
		
		bundle.putString("request_url", url);
		bundle.putString("action_name", action);
		bundle.putByteArray("post_data", data);
		bundle.putString("category_name", "action_category_post");
		return startRequest(bundle);
	}
	
	/**
	 * Uses the login category, so a failure with action action_auto_first_login is handled by
	 * onProcessError and does not reach the caller.
	 */
	public int requestUserInfo(String action){
		Bundle bundle = new Bundle(3);

		String url = NetworkConst.getUserInfo(activity);
		
		bundle.putString("request_url", url);
		bundle.putString("category_name", "action_category_login");
		bundle.putString("action_name", action);
		return startRequest(bundle);
	}
	
	/**
	 * The manual-login category never matches the login branch of onProcessError, so a failed
	 * manual login reaches the caller, unless errCode is -2, which also starts auto registration.
	 */
	public int requestUserManualLogin(String action,String userName,String password){
		Bundle bundle = new Bundle(5);

		String url = NetworkConst.getUserInfo(activity);
		
		bundle.putString("request_url", url);
		bundle.putString("user_login_name",userName);
		bundle.putString("user_login_password",password);
		bundle.putString("category_name", "action_category_manual_login");
		bundle.putString("action_name", action);
		return startRequest(bundle);
	}
	
	/**
	 * Like uploads, downloads go through startDownloadFile, so results reach the given callback
	 * and not setCallback's.
	 */
	public int startDownload(String requestUrl,String saveUri,boolean isResume,boolean isCheck, boolean isProgress, RequestServiceCallback callback){
		Bundle bundle = new Bundle(5);
		bundle.putString("category_name", "action_category_download");
		bundle.putString("action_name","action_file_download");
		
		bundle.putString("request_url",requestUrl);
		bundle.putString("save_uri",saveUri);
		bundle.putBoolean("is_resume",isResume);
		bundle.putBoolean("is_check",isCheck);
		bundle.putBoolean("is_progress",isProgress);
		return startDownloadFile(bundle, callback);
	}
	
	public int startUpload(String requestUrl,String saveUri,byte[] postData, String contentType,boolean isProgress,boolean isRetData, RequestServiceCallback callback){
		Bundle bundle = new Bundle(7);
		bundle.putString("category_name", "action_category_upload");
		bundle.putString("action_name","action_file_upload");
		
		bundle.putString("request_url",requestUrl);
		bundle.putString("save_uri",saveUri);
		bundle.putByteArray("post_data", postData);
		bundle.putBoolean("is_progress",isProgress);
		bundle.putBoolean("is_return_data", isRetData);
		bundle.putString("content_type", contentType);

		return startDownloadFile(bundle, callback);
	}
	
	/**
	 * Menu and submenu ids travel as extra bundle keys alongside the usual url, action and
	 * category.
	 */
	public int startProgramRequest(String url, String action, String menuId, String submenuId){
		Bundle bundle = new Bundle(5);
		bundle.putString("request_url", url);
	    bundle.putString("action_name",action);
		bundle.putString("program_menu_id", menuId);
		bundle.putString("program_submenu_id", submenuId);
		bundle.putString("category_name", "action_category_program");
		return startRequest(bundle);
	}
}
