package com.talritor.common.network;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

// =========================================================================================
// http request response handler
// =========================================================================================

public abstract class HttpResponseHandler
{
	private static final Logger2 log = LoggerFactory.getLogger();

	/** X-Powered-By header value that marks a normal server response */
	public static final String BORQS_MARK = "Borqs";

	/** max count of request redirection */
	private final int MAX_REDIRECT = 10;
	/** max count of retries when a wap page is returned */
	private final int MAX_WAP_CNT = 2;
	
	/** network mng object */
	protected NetworkRequestMng mNetworkMgr = null;
	protected AbstractRequestTask abstractTask = null;

	/** store response data temp */
	ByteArrayOutputStream mDataOS;

	/** redirect count of current request */
	private int nRedirectCount;

	/** wap retry count of current request */
	private int nWapCnt;

	/** cached http request: header */
	protected Map<String, String> mCachedHeader;

	/** cached http request: method */
	protected String mCachedMethod;

	/** cached http request: url */
	protected String mCachedUrl;

	/** cached http request: body */
	protected byte[] mCachedBody;

	/** http response information */
	Header[] mHeaders;
	protected int nStatusCode;
	protected int nErrorCode;
	protected String sErrorMsg;
	protected byte[] mData;

	/**
	 * Constructor. call setNetworkMgr and setCachedRequestParam mothod after
	 * new HttpResponseHandler object.
	 */
	public HttpResponseHandler()
	{
		mNetworkMgr = null;
		abstractTask = null;
		// mDataOS is never null when data() runs: every reset assigns a new stream at once.
		mDataOS = new ByteArrayOutputStream(1024);

		nRedirectCount = 0;
		nWapCnt = 0;

		mCachedHeader = new HashMap<String, String>();
		mCachedMethod = "GET";
		mCachedUrl = "";
		mCachedBody = null;

		mHeaders = null;
		nStatusCode = -1;
		nErrorCode = 0;
		sErrorMsg = null;
		mData = null;
	}

	/**
	 * notify receiving data finished
	 * 
	 * @throws Exception
	 */
	private void notifyFinish() throws Exception
	{
		onFinish();
	}

	/**
	 * clear member variables
	 */
	protected void clearState()
	{
		mDataOS = null;
		mDataOS = new ByteArrayOutputStream();

		mHeaders = null;
		nStatusCode = -1;
		nErrorCode = 0;
		sErrorMsg = null;
		mData = null;
	}

	/**
	 * receive data in process.
	 * 
	 * @param data
	 *            data received
	 * @param len
	 *            data len
	 */
	public void data(byte[] data, int len)
	{
		// A len of 0 is accepted and writes nothing.
		if (data == null || len < 0)
		{
			log.logError("Invalid param. data" + data + ", len:" + len);
			return;
		}

		// len must not exceed data.length, or the write throws IndexOutOfBoundsException.
		mDataOS.write(data, 0, len);
	}

	/**
	 * parse data received
	 * 
	 * @param response
	 *            response data received
	 * @return true success , false failed.
	 * @throws Exception
	 */
	protected boolean parseResponse(HttpResponse response) throws Exception
	{
		if (response == null)
		{
			log.logError("response is null");
			return false;
		}

		// set status code of response
		StatusLine sl = response.getStatusLine();
		// Without a status line, nStatusCode stays -1 from clearState, which matches no redirect
		// status.
		if (sl != null)
			nStatusCode = sl.getStatusCode();
		mHeaders = response.getAllHeaders();

		InputStream is = null;
		try
		{
			// set content stream
			HttpEntity he = response.getEntity();
			if (he != null)
			{
				is = he.getContent();

				// check content encoding
				Header henc = he.getContentEncoding();
				// Any Content-Encoding containing "gzip" is unzipped, so mDataOS and the flow
				// statistics hold the decoded size.
				if (henc != null && henc.getValue().indexOf("gzip") >= 0)
				{
					log.logInfo("this is gzip file");
					is = new GZIPInputStream(is);
				}
			}

			// receive content
			if (is != null)
			{
				byte[] dat = new byte[1024];
				int i = is.read(dat);
				while (-1 != i)
				{
					data(dat, i);
					i = is.read(dat);
				}
			}
		}
		catch (SocketTimeoutException ste)
		{ // receive message failed.
			log.logError("SocketTimeoutException, ste: " + ste.toString());
			// Both catches rethrow after logging; the finally still closes the stream and ignores
			// close failures.
			throw ste;
		}
		catch (Exception ex)
		{
			log.logError("Error parse input stream " + ex.toString());
			throw ex;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception ex)
				{
				}
			}
		}

		// A response without an entity still succeeds, with an empty body.
		return true;
	}

	/**
	 * handle response from server. just one thread accesses mDataOS, so
	 * no lock is needed.
	 * 
	 * @param response
	 *            response from server
	 * @return true success , false failed.
	 * @throws Exception
	 */
	public boolean handleResponse(HttpResponse response) throws Exception
	{
		boolean result = true;

		// clear member variables
		clearState();

		// parse data,get cookie
		if (!parseResponse(response))
		{
			result = false;
		}
		else
		{
			// get cookie from respose
			ArrayList<String> cookies = getMultiHeader("set-cookie");
			// Cookies and byte counts are reported before redirect or wap handling, so every hop
			// is counted, including hops never delivered to onFinish.
			if (mNetworkMgr != null)
			{
				mNetworkMgr.handleResponseCookie(cookies);

				// add network statistic
				if (mDataOS != null)
					mNetworkMgr.addFlowBytes(mDataOS.size());
			}
			// handle request jump
			if (handleRedirect())
			{
				// Redirect is checked before wap. In both retry branches, onFinish is not called
				// for this response.
				result = true;
			}
			// retry when a wap page is returned
			else if (handleWap())
			{
				result = true;
			}
			// notify finish
			else
			{
				// result data
				mData = mDataOS.toByteArray();
				// reset data info.
				mDataOS.close();
				mDataOS = null;
				mDataOS = new ByteArrayOutputStream();
				notifyFinish();
			}
		}

		return result;
	}

	/**
	 * client has Reconnection at most <code>MAX_REDIRECT</code> times.
	 * this method is called by handleResponse method in one thread.
	 * 
	 * @return true has been redirection , false failed or access normally.
	 * @throws Exception
	 */
	protected boolean handleRedirect() throws Exception
	{
		boolean result = false;

		// need redirection
		if (HttpURLConnection.HTTP_MOVED_PERM == nStatusCode
				|| HttpURLConnection.HTTP_MOVED_TEMP == nStatusCode
				|| HttpURLConnection.HTTP_SEE_OTHER == nStatusCode
				|| 307 == nStatusCode)
		{
			// The count grows only over consecutive redirects; any other status resets it to 0.
			++nRedirectCount;

			// the last notify page redirection
			if (nRedirectCount > MAX_REDIRECT)
			{
				// Past 10, the 3xx response is not followed and goes to onFinish as the final
				// result.
				log.logError("Exceed max redirect count");
			}
			// get the location which need client redirection
			else if (mHeaders != null)
			{
				String location = getSingleHeader("location");

				log.logInfo("Redirect: " + nStatusCode + " - " + location);
				// A 3xx without Location, or without a manager, is also delivered as final.
				if (location != null && location.length() > 0
						&& mNetworkMgr != null)
				{
					boolean seeOther = HttpURLConnection.HTTP_SEE_OTHER == nStatusCode
							&& !"HEAD".equalsIgnoreCase(mCachedMethod);
					clearState();
					// The cached headers are reused for every redirect status; a 303 switches to
					// GET without a body, other statuses reuse the cached method and body, and the
					// Location value is passed as given.
					mNetworkMgr.requestURL(seeOther ? "GET" : mCachedMethod, location,
							mCachedHeader, seeOther ? null : mCachedBody, this,abstractTask,mNetworkMgr.getNeedPassport());
					result = true;
				}
			}
		}
		else
		{
			nRedirectCount = 0;
		}

		return result;
	}

	/**
	 * retry the cached request when a wap page is returned, at most
	 * <code>MAX_WAP_CNT</code> times.
	 * @return true request retried, false otherwise.
	 * @throws Exception
	 */
	protected boolean handleWap() throws Exception
	{
		boolean result = false;

		if (mHeaders != null)
		{
			String contentType = getSingleHeader("Content-Type");

			// a response marked by the X-Powered-By header is a normal access
			String xPowerBy = getSingleHeader("X-Powered-By"); 

			// The marker wins over Content-Type: a marked response is never retried as wap.
			if (xPowerBy != null && xPowerBy.equalsIgnoreCase(BORQS_MARK)) 
			{
				// normal access
				nWapCnt = 0;
			}
			else if (contentType != null && contentType.indexOf("wap") >= 0)
			{
				// check whether wap
				log.logInfo("Wap page, retry: " + mCachedUrl);
				++nWapCnt;
				// Returns before the reset below, so after 2 retries further wap replies are
				// delivered until a non-wap response resets the count.
				if (nWapCnt > MAX_WAP_CNT)
					return result;

				if (mCachedUrl != null && mCachedUrl.length() > 0
						&& mNetworkMgr != null)
				{
					clearState();
					mNetworkMgr.requestURL(mCachedMethod, mCachedUrl,
							mCachedHeader, mCachedBody, this,abstractTask,mNetworkMgr.getNeedPassport());
					return true;
				}
			}
		}
		nWapCnt = 0;

		return result;
	}

	/**
	 * error, notify finish initiative
	 * 
	 * @param id
	 *            error eode
	 * @param description
	 *            error description
	 * @throws Exception
	 */
	public void error(int id, String description) throws Exception
	{
		// onFinish runs with whatever response state is held; nothing is cleared first.
		nErrorCode = id;
		sErrorMsg = description;

		notifyFinish();
	}

	/**
	 * get single http header value by special header name
	 * 
	 * @param name
	 *            http header name
	 * @return return header value or null
	 */
	protected String getSingleHeader(String name)
	{
		// Header names match case-insensitively, and the first match wins.
		if (mHeaders == null || name == null || name.length() < 1)
			return null;

		for (Header h : mHeaders)
		{
			if (h != null && name.equalsIgnoreCase(h.getName()))
				return h.getValue();
		}

		return null;
	}

	/**
	 * get multi http header value by serpcial header name
	 * 
	 * @param name
	 *            header name
	 * @return return list of header values, empty if none
	 */
	protected ArrayList<String> getMultiHeader(String name)
	{
		ArrayList<String> ret = new ArrayList<String>();
		if (mHeaders == null || name == null || name.length() < 1)
			return ret;

		for (Header h : mHeaders)
		{
			if (h != null && name.equalsIgnoreCase(h.getName()))
				ret.add(h.getValue());
		}

		return ret;
	}

	/**
	 * set network object, used for notify network statisitic information
	 * 
	 * @param net
	 *            networkMng object
	 */
	public void setNetworkMgr(NetworkRequestMng net,AbstractRequestTask task)
	{
		mNetworkMgr = net;
		abstractTask = task;
	}

	/**
	 * set parameter for rebuilding request,according to rebuilding request
	 * method parameter
	 * 
	 * @param method
	 *            http request method
	 * @param url
	 *            http request url
	 * @param headers
	 *            http request header
	 * @param body
	 *            http request body
	 */
	public void setCachedRequestParam(String method, String url,
			Map<String, String> headers, byte[] body)
	{
		mCachedMethod = method;
		mCachedUrl = url;
		// The map is kept by reference, so later changes by the caller affect retries.
		mCachedHeader = headers;
		mCachedBody = body;
	}

	/**
	 * receive data finished. when derived class overrides this method,first
	 * parse response data, next check http response status code and header .
	 * notify canceled and failed.
	 * 
	 * @throws Exception
	 */
	protected abstract void onFinish() throws Exception;
}
