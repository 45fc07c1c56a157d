/*
 * Runs the service's HTTP traffic: it builds URLs from action names, sends GET, file-upload and
 * XML POST requests through WeHttpRequest, and normalizes the results. Before each request,
 * mShare.requestCtrl.isPass(url) decides whether to send it; sent requests store their response
 * with putTempResponse under that url, and blocked ones return the stored response instead.
 * Requests may be registered in stack by id so release and releaseRequest can cancel them.
 * checkResponse turns a null result into status 604, and releaseQueryResponse treats null or 401
 * as an auth failure that may repost device info.
 */
package com.obbetia.sepg.service.common.util;

import android.content.Context;

import com.obbetia.sepg.api.response.BaseResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.HttpConfig;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.net.WeHttpRequest;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.talritor.common.util.WeMath;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil{
	public static final String TAG = "HttpUtil";
	public static final int ERROR_ALERT_ID = 5001;
	public static final int TIMEOUT_ALERT_ID = 5002;
	
	/**
	 * Holds only requests created with isPutQueue true, plus every postFile and postXml request;
	 * entries leave through releaseRequest or release.
	 */
	public Map<Integer, WeHttpRequest> stack;
	private GlobalShare mShare;
	
	public HttpUtil(GlobalShare share){
		// The synchronized wrapper guards single calls only; iterating its values still needs a
		// lock on the map, which release takes.
		this.stack = Collections.synchronizedMap(new HashMap<Integer, WeHttpRequest>());
		this.mShare = share;
	}
	
	public void putResponseToCache(BaseResponse response){
		mShare.putResponseToCache(response);
	}
	
	public void putResponseToCache(BaseResponse response, Integer group_id){
		mShare.putResponseToCache(response, group_id);
	}
	
	public void putResponseToCache(BaseResponse response, String action_name){
		mShare.putResponseToCache(response, action_name);
	}
	
	public void releaseQueryResponse(QueryResponse queryResponse){
		releaseQueryResponse(queryResponse, true);
	}
	
	public void releaseQueryResponse(QueryResponse queryResponse, boolean isCheckAuth){
		// A null response counts as an auth failure just like 401, and each one increments the
		// global failure counter.
		if(isCheckAuth && (queryResponse == null || queryResponse.status == 401)){
			Const.verify_failure_count++;
			String msg = null;
			if(queryResponse == null){
				msg = "null";
			}else{
				msg = queryResponse.status+" "+queryResponse.message;
			}
			String actionName = queryResponse == null ? "null" : queryResponse.action_name;
			
			// Once device-info posting is flagged as an illegal certification, failures are only
			// logged and no repost is attempted.
			if(Const.isDeviceInfoPostIllegalCertification){
				SepgLog.w("http response " + actionName + " error" +" : "+"response "  + msg + " " + "illegal certification re post device_info");
			}else{
				SepgLog.w("http response " + actionName + " error" +" : "+"response "  + msg + " " + "re post device_info");
				mShare.tryRePostDeviceInfo();
			}
		}
		if(queryResponse != null){
			// Cancels through mShare.http, not through this instance's own stack.
			mShare.http.releaseRequest(queryResponse.request_id);
		}else{
			SepgLog.w("releaseQueryResponse queryResponse null");
		}
	}

	public boolean isNetworkAvailable(BaseResponse response){
		// response must not be null; without a network it is marked with status 600, which lets
		// callers tell it apart from the 604 of checkResponse.
		boolean isNetworkOk = WeDevice.isNetworkAvailable(mShare.mService, response.getClass().getSimpleName());
		if(!isNetworkOk){
			response.statusCode = 600;
			response.statusMessage = "Networt not ok.";
		}
		return isNetworkOk;
	}
	
	public String getDeialUrl(Context context, String prog_id, String inst_id){
		String prefix = Const.url_detail();
		// inst_id wins: inst_id "12" with prog_id "5" gives "?inst_id=12"; if neither parses to a
		// positive value, both are appended as given.
		if(WeMath.IntegerValue(inst_id) > 0)
			prefix = prefix + "?inst_id=" + inst_id;
		else if(WeMath.IntegerValue(prog_id) > 0)
			prefix = prefix + "?prog_id=" + prog_id;
		else
			prefix = prefix + "?prog_id=" + prog_id + "&inst_id=" + inst_id;
		return prefix;
	}
	
	public String getActionUrl(String action){
		String prefix;
		// The action is appended with no separator, e.g. "tv_resources/list" becomes
		// url_resource_prefix() + "tv_resources/list".
		if(action.startsWith("tv_resources")){
			prefix = Const.url_resource_prefix();
		}else{
			prefix = Const.url_prefix();
		}
		prefix = prefix + action;
		return prefix;
	}
	
	public void release(){
		try{
			synchronized(stack){
				Collection<WeHttpRequest> requests = stack.values();
				for(WeHttpRequest request: requests){
					request.cancel();
				}
				stack.clear();
			}
		}catch(Exception ex){
			if(SepgLog.IS_LOG_ON){
				ex.printStackTrace();
			}
		}		
	}
	
	public void releaseRequest(WeHttpRequest request){
		releaseRequest(request.id);
	}
	
	public void releaseRequest(Integer request_id){
		SepgLog.v("remove request " + request_id);
		try{
			
			// An unknown id does nothing; any exception is logged, not thrown.
			WeHttpRequest request = stack.get(request_id);
			if(request != null){
				stack.get(request_id).cancel();
				stack.remove(request_id);
			}
		}catch(Exception ex){
			if(SepgLog.IS_LOG_ON){
				ex.printStackTrace();
			}
		}
	}
	
	public int size(){
		return stack.size();
	}
	
	public void queryWhenIdle(String action){
		
	}
	
	public QueryResponse query(String action){
		return query(action, false);
	}
	
	public QueryResponse query(String action, boolean isPutQueue){
		SepgLog.v("query : " + getActionUrl(action));
		String url = getActionUrl(action);
		QueryResponse response = null;
		// When the gate blocks, the stored response for this url is returned, possibly null, which
		// checkResponse then turns into 604.
		if(mShare.requestCtrl.isPass(url)){
			WeHttpRequest request = new WeHttpRequest(mShare.mService, action, url, WeHttpRequest.HttpMethod.GET, HttpConfig.ReturnModel(action));
			if(isPutQueue)
				stack.put(request.id, request);
			response = request.query();
			// Setting request_id lets releaseQueryResponse find and cancel this request later.
			if(response != null)
				response.request_id = request.id;
			// A null response is stored as well.
			mShare.requestCtrl.putTempResponse(url, response);
		}else{
			response = mShare.requestCtrl.getTempResponse(url);
		}
		return checkResponse(response);
	}
	
	public QueryResponse query(String action, String params){
		return query(action, params, 0, false);
	}
	
	public QueryResponse query(String action, String params, boolean isPutQueue){
		return query(action, params, 0, isPutQueue);
	}
	
	public QueryResponse query(String action, String params, boolean isPutQueue, boolean isShortTimeout){
		return query(action, params, 0, isPutQueue, isShortTimeout);
	}

	public QueryResponse query(String action, String params, int tag){
		return query(action, params, tag, false);
	}
	
	public QueryResponse query(String action, String params, int tag, boolean isPutQueue){
		return query(action, params, tag, isPutQueue, false);
	}
	
	public QueryResponse query(String action, String params, int tag, boolean isPutQueue, boolean isShortTimeout){
		return query(action, params, tag, isPutQueue, isShortTimeout, true);
	}
	
	// params whose values the caller URL-encoded itself (user text that may hold & or =):
	// formatUrl would split them at & and encode them a second time.
	public QueryResponse queryEncoded(String action, String params){
		return query(action, params, 0, false, false, false);
	}
	
	/**
	 * Joins params with "&" when the action url already has a "?", else with "?": action
	 * "list?x=1" with params "y=2" gives ".../list?x=1&y=2". Any exception is logged and ends as a
	 * 604 response.
	 */
	private QueryResponse query(String action, String params, int tag, boolean isPutQueue, boolean isShortTimeout, boolean isFormatUrl){
		QueryResponse response = null;
		try{
			String url = getActionUrl(action);
			if(url.indexOf("?") > 0)
				url = url + "&" + params;
			else
				url = url + "?" + params;
			if(isFormatUrl)
				url = formatUrl(url);
			if(mShare.requestCtrl.isPass(url)){
				SepgLog.v("query : " + url);
				WeHttpRequest request = new WeHttpRequest(mShare.mService, action, url, WeHttpRequest.HttpMethod.GET, HttpConfig.ReturnModel(action));
				if(isPutQueue)
					stack.put(request.id, request);
				request.setTag(tag);
				// The short-timeout path differs only in calling queryShortTimeout instead of
				// query.
				if(isShortTimeout){
					response = request.queryShortTimeout();
				}else{
					response = request.query();
				}
				if(response != null)
					response.request_id = request.id;
				mShare.requestCtrl.putTempResponse(url, response);
			}else{
				response = mShare.requestCtrl.getTempResponse(url);
			}
		}catch(Exception e){
			SepgLog.e("query error " + e.getMessage());
			if(SepgLog.IS_LOG_ON){
				e.printStackTrace();
			}
		}
		return checkResponse(response);
	}
	
	public QueryResponse postFile(String action, String params, String filePath){
		QueryResponse response = null;
		try{
			// Unlike query, params are always joined with "?" and never run through formatUrl, and
			// the request is always registered in stack.
			String url = getActionUrl(action) + "?" + params;
			if(mShare.requestCtrl.isPass(url)){
				SepgLog.v("postFile url: " + url); 
				WeHttpRequest request = new WeHttpRequest(mShare.mService, action, url, WeHttpRequest.HttpMethod.POST, HttpConfig.ReturnModel(action));
				stack.put(request.id, request);
				response = request.queryUploadFile(filePath);
				if(response != null)
					response.request_id = request.id;
				mShare.requestCtrl.putTempResponse(url, response);
			}else{
				response = mShare.requestCtrl.getTempResponse(url);
			}
		}catch(Exception e){
			SepgLog.e("postFile error "+e.getMessage());
			if(SepgLog.IS_LOG_ON){
				e.printStackTrace();
			}
		}
		return checkResponse(response);
	}
	
	public QueryResponse postXml(String action, String xml_params){
		return postXml(action, "", xml_params);
	}
	
	public QueryResponse postXml(String action, String url_params, String xml_params){
		return postXml(action, url_params, xml_params, true);
	}
	
	public QueryResponse postXml(String action, String xml_params, boolean isTakeChannelGroupId){
		return postXml(action, "", xml_params, isTakeChannelGroupId);
	}
	
	public QueryResponse postXml(String action, String url_params, String xml_params, boolean isTakeChannelGroupId){
		QueryResponse response = null;
		try{
			String url = getActionUrl(action);
			// A null url_params throws here, and the catch below turns that into a 604 response.
			if(!url_params.equals("")){
				url = url + "?" + url_params;
			}
			if(mShare.requestCtrl.isPass(url)){
				// Logs the body line by line, then as one line: "<a>\n  <b/>" loses the newline,
				// collapses to "<a> <b/>", then becomes "<a><b/>".
				String tests[] = xml_params.split("\n");
				for(String test: tests){
					SepgLog.v(test);
				}
				SepgLog.v("postXml : " + url + " "+xml_params.replaceAll("[\r\n]", "").replaceAll("[ \t]+", " ").replaceAll("\\> \\<", "><"));
				WeHttpRequest request = new WeHttpRequest(mShare.mService, action, url, WeHttpRequest.HttpMethod.POST, HttpConfig.ReturnModel(action));
				// The overloads without this flag pass true.
				request.isTakeChannelGroupId = isTakeChannelGroupId;
				stack.put(request.id, request);
				// The XML body is always sent as UTF-8, whatever charset it declares.
				StringEntity entity = new StringEntity(xml_params, "UTF-8");
				request.setEntity(entity);
				response = request.query();
				if(response != null)
					response.request_id = request.id;
				mShare.requestCtrl.putTempResponse(url, response);
			}else{
				response = mShare.requestCtrl.getTempResponse(url);
			}
		}catch(Exception e){
			SepgLog.e("postXml error "+e.getMessage());
			if(SepgLog.IS_LOG_ON){
				e.printStackTrace();
			}
		}
		return checkResponse(response);
	}
	
	/**
	 * 604 means no response was obtained, as opposed to 600 for no network.
	 */
	public QueryResponse checkResponse(QueryResponse response){
		if(response == null){
			response = new QueryResponse();
			response.status = 604;
			response.message = "Request failure";
		}
		return response;
	}
	
	// Re-encodes the query parameters of the url
	private String formatUrl(String url){
		// Splits at the first "?" and then at each "&"; a pair is kept only if its "=" comes after
		// its first character, so "flag" and "=x" are dropped, and "a=b=c" splits at the first "="
		// into name "a" and value "b=c".
		int pos = url.indexOf("?");

		// With no "?", or a "?" as the last character, the url is returned unchanged.
		if (pos >= 0 && pos != url.length() - 1) {
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			String url_pref = url.substring(0, pos);
			String str_params[] = url.substring(pos + 1).split("&");
			for (String param : str_params) {
				int eqPos = param.indexOf("=");
				if (eqPos > 0) {
					params.add(new BasicNameValuePair(param.substring(0, eqPos),
							param.substring(eqPos + 1)));
				}
			}

			// Form-encodes names and values in UTF-8, so "q=tv show" becomes "q=tv+show" and an
			// already encoded "%20" becomes "%2520".
			String new_param_str = URLEncodedUtils.format(params, "utf-8");
			url = url_pref + "?" + new_param_str;
		}
		return url;
	}
}
