/*
 * Keeps one process-wide pooled HTTP client and runs GET and POST requests through it for request
 * tasks. getInstance builds the single instance; the constructor creates the client, empties the
 * cookies and applies the device's preferred APN proxy. closeNetwork shuts the pool down and drops
 * the instance, so the next getInstance builds a fresh client. requestURL and requestSoap build
 * headers and body, register with the HttpResponseHandler and retry on transport errors using a
 * shared reconnect timestamp. On failure they report an error to the handler, and in every case
 * they finish by running the task's cleanup and finish callbacks.
 */
package com.talritor.common.network;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talritor.common.account.ClientConfigMng;
import com.talritor.common.account.UserAccountMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.ResourceInitMng;
import com.talritor.common.util.StrUtils;
import com.talritor.common.util.Utils;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkRequestMng {
	private final static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * A second socket or unknown-host failure within this window ends the retry loop instead of
	 * retrying. Example: a failure at t=100000 is stored and retried; the retry fails at t=100500,
	 * and 500 < 10000, so the exception is rethrown.
	 */
	private static final long MIN_RECONNECT_MS = 10000; // 重新连接servier的最短间隔时间，毫秒
	
	private static NetworkRequestMng mInstance = null;
	
	/**
	 * Cookie name to value for Set-Cookie strings without "expires"; the permanent map below holds
	 * those that contain it.
	 */
	protected Map<String, String> mTmpCookies = new HashMap<String, String>();
	protected Map<String, String> mPermCookies = new HashMap<String, String>();
	
	/**
	 * Shared by all requests, so proxy and timeout parameters written to its params stay in effect
	 * for later requests.
	 */
	DefaultHttpClient mHttpClient = null;
	HttpHost mProxy;
	// 交互总流量，字节
	long m_lFlowBytes = 0;
	Context mContext = null;
	
	/**
	 * Time of the last transport failure that was allowed a retry, shared by both request methods;
	 * it starts at 0, so the first failure passes the window check.
	 */
	long m_lLastReconnectMS = 0;
	
	/**
	 * Overwritten by every request, so getNeedPassport reports the mode of the most recent
	 * request.
	 */
	private boolean isNeedPassport = true;
	
	@SuppressWarnings("deprecation")
	protected NetworkRequestMng(Context context) {
		mContext = context;
		// The client must exist before clearAllCookies, which clears its cookie store, and before
		// setDefApnProxy, which writes its proxy parameter.
		mHttpClient = getHttpClient();
	
		clearAllCookies();
		
		setDefApnProxy();
	}
	
	
	/** @brief 获取用户当前apn，并设置其代理
	 */
	@SuppressWarnings("deprecation")
	private void setDefApnProxy()
	{
		int prePort = 0;
		String preProxy = "";	
		Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
		// 查询apn 
		Cursor c = null;		
		ContentResolver resolver = mContext.getContentResolver();
		try {
			// Reads only the proxy and port columns of the first row of the preferred-APN entry.
			c = resolver.query(PREFERRED_APN_URI, new String[]{"proxy", "port"}, null, null, null);
			if (null != c) {
				if (c.moveToFirst()) {
					prePort = 0;	
					
					preProxy = c.getString(0);
					String strPort = c.getString(1);
					if (null != strPort && strPort.length() > 0) {
						// A non-numeric port throws NumberFormatException, which the catch below
						// logs, so no proxy is set.
						prePort = Integer.valueOf(strPort);						
					}
				}
								
				// Skipped when the cursor is empty or the proxy column is empty, because preProxy
				// is then still "" or null.
				if (null != preProxy && preProxy.length() > 0) {
					// A missing or non-positive port, such as "" or "0", becomes 80.
					if (prePort <= 0) {
						prePort = 80;
					}
					
					setProxy(preProxy, prePort);
				}				
			}
		} catch (Exception e) {
			log.logError("Exception" + e.toString());
		} finally { // 将Cursor关闭.
			if (null != c) {
				c.close();
			}
		}		
	}
	
	/** @brief 应用退出时需要调用
	 * 
	 * 
	 */
	public static synchronized void closeNetwork()
	{		
		// Errors during shutdown are ignored so the instance is still cleared.
		if (null != mInstance) {
			try {
				if (mInstance.mHttpClient != null) {
					ClientConnectionManager ccm = mInstance.mHttpClient.getConnectionManager();
					if (ccm != null) {
						ccm.shutdown();
					}
				}
			} catch (Exception e) {
			}
		}
		// Cleared even when there was no instance; the next getInstance then creates a new client
		// with empty cookies.
		mInstance = null;
	}
	
	/** @brief 获取server数据请求实例
	 * @param context
	 * @return
	 */
	public static synchronized NetworkRequestMng getInstance(Context context)
	{
		// The context from the first call is kept for the instance's lifetime; contexts passed on
		// later calls are ignored.
		if (null == mInstance) {
			mInstance = new NetworkRequestMng(context);
		}
		
		return mInstance;
	}
	
	/**
	 * Builds a new client on each call and registers only the plain "http" scheme with default
	 * port 80 in its thread-safe pooled connection manager.
	 */
	public DefaultHttpClient getHttpClient() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		HttpParams params = new BasicHttpParams();
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		
		return new DefaultHttpClient(cm, params);
	}

	public void requestURL(final String mthod, final String strUrl,
			final Map<String, String> headers, final byte[] body,
			HttpResponseHandler handler, AbstractRequestTask task) throws Exception {
		// Uses passport mode, which adds the standard client headers and the passport query
		// parameter.
		requestURL(mthod, strUrl, headers, body, handler, task, true);
	}
	
	public boolean getNeedPassport()
	{
		return isNeedPassport;
	}
	
	/**
	 * Posts the body to strUrl as given, without host fixing, extra headers or a passport
	 * parameter, and with one attempt and 5 second timeouts.
	 */
	public void requestSoap(final String strUrl,
			final Map<String, String> headers, final byte[] body,
			HttpResponseHandler handler, AbstractRequestTask task) throws Exception {
		
		Map<String, String> hdrs = new HashMap<String, String>();
		if (null != headers) {
			hdrs.putAll(headers);
		}
		
		isNeedPassport = false;
		
		log.logDebug("requestURL: " + strUrl);
		HttpUriRequest hr = null;
		
		// Always POST, whatever method the caller would use elsewhere.
		HttpPost hp = new HttpPost(strUrl);

		if (null != body && body.length > 0) {
			// The body bytes are decoded as UTF-8 and sent again as a UTF-8 string entity.
			String strBody = new String(body, "UTF-8");
			hp.setEntity(new StringEntity(strBody, "UTF-8"));			
		}
		
		hr = hp;
		
		Set<String> hdrSet = hdrs.keySet();
		// Headers with an empty or null name or value are skipped.
		for (String name : hdrSet) {
			if (null != name && name.length() > 0) {
				String value = hdrs.get(name);
				if (null != value && value.length() > 0) {
					hr.setHeader(name, value);	
				}
			}
		}
		
		handler.setNetworkMgr(this, task);
		// Records "POST" and the caller's original headers map, not the copy built above.
		handler.setCachedRequestParam("POST", strUrl, headers, body);
		try {
			// Empties the client's own cookie store so cookies kept from earlier responses are not
			// sent automatically.
			CookieStore cs = mHttpClient.getCookieStore();
			if (null != cs) {
				cs.clear();
			}
			// These 5 second timeouts go on this request's params only, not on the shared client.
			HttpParams hcp = hr.getParams();
			if (null != hcp) {
				org.apache.http.conn.params.ConnManagerParams.setTimeout(hcp, 5000);
				org.apache.http.params.HttpConnectionParams.setSoTimeout(hcp, 5000);
				org.apache.http.params.HttpConnectionParams.setConnectionTimeout(hcp, 5000);				
			}
			
			// Only one attempt: if the handler rejects the response, or a retryable transport
			// error occurs, the loop ends and "no valid response" is thrown.
			final int maxRetry = 1;
			for (int i = 0; i < maxRetry; i++) {
				try {
					HttpResponse rsp = mHttpClient.execute(hr);
					if (handler.handleResponse(rsp)) {
						requestCallback(task);
						return;
					}
				} catch (java.net.SocketException se) {
					log.logError("SocketException, se: " + se.toString());
					long nowMS = System.currentTimeMillis();
					if (nowMS - m_lLastReconnectMS > MIN_RECONNECT_MS) {
						// 需要等待一段时间才可以再次尝试联接server
						m_lLastReconnectMS = nowMS;
					} else {
						throw se;
					}
				} catch (java.net.UnknownHostException ue) {
					log.logError("UnknownHostException, ue: " + ue.toString());
					long nowMS = System.currentTimeMillis();
					if (nowMS - m_lLastReconnectMS > MIN_RECONNECT_MS) {
						// 需要等待一段时间才可以再次尝试联接server
						m_lLastReconnectMS = nowMS;
					} else {
						throw ue;
					}
				} catch (final Exception e) {
					e.printStackTrace();

					log.logError("Exception" + e.toString());
					if (i + 1 >= maxRetry) {
						throw e;
					}
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {

				}
			}
			throw new Exception("no valid response");

		} catch (Exception e) {
			// Every failure, including the "no valid response" case, reaches the handler as error
			// -3 with the network-exception text, and the task callbacks still run.
			handler.error(-3,
					ResourceInitMng.instance().getNetworkException());
			log.logError("Exception" + e.toString());
			requestCallback(task);
		}
	}
	
	
	/**
	 * @param strUrl
	 *            请求的 URL.
	 * @param headers
	 *            请求的目标主机头，&lt;tt&gt;Range: bytes=0-1&lt;/tt&gt; 可取前两个字节等.
	 * @param handler
	 * 自定义数据处理
	 * @throws Exception
	 * 
	 */
	public void requestURL(final String mthod, final String strUrl,
			final Map<String, String> headers, final byte[] body,
			HttpResponseHandler handler, AbstractRequestTask task, boolean needPassport) throws Exception {
		
		// Headers are copied so the caller's map is never modified.
		Map<String, String> hdrs = new HashMap<String, String>();
		if (null != headers) {
			hdrs.putAll(headers);
		}
		
		isNeedPassport = needPassport;
		// In passport mode these entries replace any caller headers with the same names.
		if (needPassport) {
			hdrs.put(RequestHeaderConst.REQ_ACCEPT_ENCODEING, "gzip");
			hdrs.put(RequestHeaderConst.REQ_ACCEPT, "*/*");
			hdrs.put("Content-Type", RequestHeaderConst.MIPT_CONTENT_TYPE_VALUE);
			
			hdrs.put(RequestHeaderConst.MIPT_X_DEVICE_RES, Utils.getScreenParam(mContext));
			hdrs.put(RequestHeaderConst.MIPT_X_DEVICE_DENSITY, "" + Utils.getScreenDensity(mContext));
			hdrs.put(RequestHeaderConst.MIPT_X_MARKET, ClientConfigMng.o(mContext).m_strMarket);
			hdrs.put(RequestHeaderConst.MIPT_X_CLIENT, ClientConfigMng.o(mContext).m_strHdrClientType);
			hdrs.put(RequestHeaderConst.MIPT_X_VER, Utils.getAppVersionName(mContext));
			hdrs.put(RequestHeaderConst.MIPT_X_LANG, Utils.getLanguageString(mContext));
			hdrs.put(RequestHeaderConst.MIPT_X_DEV, "" + Utils.getDeviceMark(mContext));			
		}	
		
		// A relative path such as "/list" becomes the configured host followed by "/list";
		// absolute URLs pass through unchanged.
		String requestUrl = fixUrlHost(mContext, strUrl);
		if (needPassport) {
			// The passport is added as the bqsPassport query parameter after host fixing.
			requestUrl = StrUtils.setUrlParam(requestUrl, "bqsPassport", UserAccountMng.getPassport(mContext));
		}
		
		log.logDebug("requestURL: " + requestUrl + " isNeedPassport: " + needPassport);
		HttpUriRequest hr = null;
		// Any method other than "get", in any letter case, is sent as POST.
		if ("get".equalsIgnoreCase(mthod)) {
			hr = new HttpGet(requestUrl);
		} else {
			HttpPost hp = new HttpPost(requestUrl);

			if (null != body && body.length > 0) {
				String strBody = new String(body, "UTF-8");
				hp.setEntity(new StringEntity(strBody, "UTF-8"));				
			}
			
			hr = hp;
		}
		
		
		Set<String> hdrSet = hdrs.keySet();
		for (String name : hdrSet) {
			if (null != name && name.length() > 0) {
				String value = hdrs.get(name);
				if (null != value && value.length() > 0) {
					hr.setHeader(name, value);	
				}
			}
		}
		
		handler.setNetworkMgr(this, task);
		// The cached request records the final URL, including host and passport, with the caller's
		// original headers.
		handler.setCachedRequestParam(mthod, requestUrl, headers, body);
		try {
			CookieStore cs = mHttpClient.getCookieStore();
			if (null != cs) {
				cs.clear();
			}
			// Unlike requestSoap, the 20 second timeouts are written to the shared client params,
			// so they persist for later requests.
			HttpParams hcp = mHttpClient.getParams();
			if (null != hcp) {
				org.apache.http.conn.params.ConnManagerParams.setTimeout(hcp, 20000);
				org.apache.http.params.HttpConnectionParams.setSoTimeout(hcp, 20000);
				org.apache.http.params.HttpConnectionParams.setConnectionTimeout(hcp, 20000);				
			}
			
			// Up to three attempts. A general exception on attempts one and two is logged and
			// retried, and on the third it is rethrown. A response rejected by the handler also
			// leads to the next attempt, and after three such responses "no valid response" is
			// thrown.
			final int maxRetry = 3;
			for (int i = 0; i < maxRetry; i++) {
				try {
					HttpResponse rsp = mHttpClient.execute(hr);
					if (handler.handleResponse(rsp)) {
						requestCallback(task);
						return;
					}
				} catch (java.net.SocketException se) {
					log.logError("SocketException, se: " + se.toString());
					long nowMS = System.currentTimeMillis();
					if (nowMS - m_lLastReconnectMS > MIN_RECONNECT_MS) {
						// 需要等待一段时间才可以再次尝试联接server
						m_lLastReconnectMS = nowMS;
					} else {
						throw se;
					}
				} catch (java.net.UnknownHostException ue) {
					log.logError("UnknownHostException, ue: " + ue.toString());
					long nowMS = System.currentTimeMillis();
					if (nowMS - m_lLastReconnectMS > MIN_RECONNECT_MS) {
						// 需要等待一段时间才可以再次尝试联接server
						m_lLastReconnectMS = nowMS;
					} else {
						throw ue;
					}
				} catch (final Exception e) {
					log.logError("Exception" + e.toString());
					if (i + 1 >= maxRetry) {
						throw e;
					}
				}
				// A 500 ms pause between attempts; an interrupt restores the interrupt flag and
				// ends the request through the outer catch as error -3.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw e;
				}
			}
			throw new Exception("no valid response");

		} catch (Exception e) {
			handler.error(-3,
					ResourceInitMng.instance().getNetworkException());
			log.logError("Exception" + e.toString());
			requestCallback(task);
		}
	}
	
	private void requestCallback(AbstractRequestTask task)
	{
		// Runs cleanUp, then callbackFinish, each only while the task is not canceled. The check
		// is repeated, so a cancel during cleanUp skips the finish callback. Throwables from
		// either call are logged and not passed on.
		if (!task.isCanceled()) {
			// 请求结束后执行的流程
		  try {
            task.cleanUp();
        } catch (Throwable e) {
            log.logError("cleanUp " + e.toString());
        }
		  
		  if (!task.isCanceled()) { 	  
    		try {
            task.callbackFinish();
        } catch (Throwable e) {
            log.logError("callBackFinish " + e.toString());
        }
      }
		}
	}

	/**
	 * 处理cookie，将新的cookie保存到本地
	 * 
	 * @param cookies
	 *            要处理的cookie
	 */
	public void handleResponseCookie(ArrayList<String> cookies) {
		// Reads the leading name=value pair of each cookie string. Example: "sid=abc; Expires=x;
		// path=/" gives name sid and value abc, and goes into the permanent map because "expires"
		// appears anywhere in the lowercased string. A repeated name overwrites the earlier value.
		String name;
		String value;
		int idx;
		String cookieStr;
		String lowerCookie;
		if (null != cookies && cookies.size() >= 1) {
			for (String ck : cookies) {
				if (null == ck || ck.length() < 1) {
					continue;
				}
				name = "";
				value = "";
				
				int idxSemicolon = ck.indexOf(";");
				if (idxSemicolon >= 0) {
					cookieStr = ck.substring(0, idxSemicolon);
				} else {
					cookieStr = ck;
				}
				idx = cookieStr.indexOf("=");
				// idx > 0 skips strings with no "=" or with "=" at the start, so they leave name
				// empty.
				if (idx > 0) {
					name = cookieStr.substring(0, idx).trim();
					value = cookieStr.substring(idx + 1).trim();
				}
				
				lowerCookie = ck.toLowerCase();
				// Pairs with an empty value are ignored, and an existing entry for that name is
				// not removed.
				if (name.length() > 0 && value.length() > 0) {
					if (lowerCookie.indexOf("expires") >= 0) {
						mPermCookies.put(name, value);
					} else {
						mTmpCookies.put(name, value);
					}
				}
			}
		}
	}

	protected String encodeCookie(Map<String, String> cookies) {
		// Joins non-empty pairs as "k=v" separated by "; ", in the map's iteration order; {a=1,
		// b=2} gives "a=1; b=2" or "b=2; a=1". Null or empty input gives "".
		String ret = "";
		if (null != cookies && cookies.size() > 0) {
			String k;
			String v;
			Set<String> keys = cookies.keySet();
			for (String it : keys) {
				v = cookies.get(it);
				k = it;
				if (null != v && null != k && v.length() > 0 && k.length() > 0) {
					if (ret.length() > 0) {
						ret += "; ";
					}
					ret += k + "=" + v;
				}
			}
		}
		return ret;
	}
	
	/** @brief 获取当前请求需要携带的cookie字符串
	 * @return
	 */
	protected String getCookieStr() {
		// Permanent cookies come first, then temporary ones; "p=1" and "t=2" give "p=1; t=2". A
		// name present in both maps appears twice.
		String ret = "";
		String permCookie = getPermCookies();
		if (null != permCookie) {
			ret += permCookie;			
		}
		
		String tmpCookie = getTmpCookies();
		if (null != tmpCookie && tmpCookie.length() > 0) {
			if (ret.length() > 0) {
				ret += "; ";
			}
			ret += tmpCookie;
		}
	
		return ret;		
	}

	public String getPermCookies() {
		return encodeCookie(mPermCookies);
	}

	public String getTmpCookies() {
		return encodeCookie(mTmpCookies);
	}

	public void clearAllCookies() {
		// Clears both local maps and the client's cookie store.
		mPermCookies.clear();
		mTmpCookies.clear();

		CookieStore cs = mHttpClient.getCookieStore();
		if (null != cs) {
			cs.clear();
		}
	}
	
	/** @brief 修正url
	 * 		   将相对路径的url全路径域名替换
	 * @param context
	 * @param url
	 * @return 返回全路径的url
	 */
	public static String fixUrlHost(Context context, String url) 
	{
		String fixUrl = url;
		// Null, empty and absolute URLs are returned unchanged.
		if (null != url && url.length() >= 1) {
			if (url.startsWith("/")) { // 相对路径，需要修正
				fixUrl = NetworkConst.getHost(context) + url;
			}
		}
		
		return fixUrl;
	}
	
	/** @brief 修正url
	 * 		   将相对路径的url全路径域名替换
	 * @param url
	 * @param host
	 * @return 返回全路径的url
	 */
	public static String fixUrlHost(String url, String host) 
	{
		if (null != url && url.length() >= 1 && null != host && host.length() >= 1) {
			if (url.startsWith("/")) { // 相对路径，需要修正
				String fixUrl = "http://" + host + url;
				return fixUrl;
			}
		}
		
		return url;		
	}
	
	/** 累计流量
	 * 
	 */
	public long getFlowBytes()
	{
		// Sum of every value passed to addFlowBytes since this instance was created.
		return m_lFlowBytes;
	}
	
	protected void addFlowBytes(long newBytes)
	{
		m_lFlowBytes += newBytes;
	}
	
	/** @brief （用户主动设置）用户设置的连接代理
	 * @param proxy
	 * @param port
	 */
	public void setProxy(String proxy, int port)
	{
		// Writes the default-proxy route parameter on the shared client, so all later requests go
		// through this proxy.
		mProxy = new HttpHost(proxy, port, "http");
		mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, mProxy);
	}
	
	/** @brief 系统配置的代理
	 * @param proxy
	 */
	public void setProxy(HttpHost proxy)
	{
		// Only records the host in mProxy; the client's route parameter is left as it is.
		this.mProxy = proxy;
	}
}
