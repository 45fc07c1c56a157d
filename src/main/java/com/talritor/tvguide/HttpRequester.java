/*
 * Shared HTTP client built on Apache HttpClient. The constructor registers plain http on port 80
 * over a thread-safe connection manager and applies the phone's preferred APN proxy, if one is
 * set. sendRequestWithPassport merges headers, resolves relative URLs, can add a passport
 * parameter, and makes up to three attempts. Each response goes to a BaseHttpRequest, and a
 * finished or failed request ends in finishSafely. The fields needPassport and lastErrorTime live
 * on the single instance, so one request's outcome affects later ones. storeCookies sorts cookie
 * header strings into two maps.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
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

public final class HttpRequester 
{
    private static final Logger2 logger = LoggerFactory.getLogger();
    private static HttpRequester instance = null;
    private Context context = null;
    /**
     * Cookie name to value, for headers that do not mention "expires".
     */
    private Map cookies;
    /**
     * Cookie name to value, for headers that contain "expires" anywhere, compared without regard
     * to case.
     */
    private Map expiresCookies;
    private DefaultHttpClient httpClient;
    private long bytesTransferred;
    private long lastErrorTime;
    private boolean needPassport;

    private HttpRequester(Context context)
    {
        cookies = new HashMap();
        expiresCookies = new HashMap();
        httpClient = null;
        this.context = null;
        bytesTransferred = 0L;
        lastErrorTime = 0L;
        needPassport = true;
        this.context = context;
        SchemeRegistry schemeregistry = new SchemeRegistry();
        // Only the http scheme is registered here.
        schemeregistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        HttpParams httpparams = new BasicHttpParams();
        // A thread-safe manager lets several threads share this one client at the same time.
        ThreadSafeClientConnManager clientconnectionmanager = new ThreadSafeClientConnManager(httpparams, schemeregistry);
        httpClient = new DefaultHttpClient(clientconnectionmanager, httpparams);
        expiresCookies.clear();
        cookies.clear();
        CookieStore cookiestore = httpClient.getCookieStore();
        if(cookiestore != null)
            cookiestore.clear();
        Cursor cursor = null;
        // Reads proxy host and port from the preferred APN. The proxy is applied only when the
        // host is non-empty. A missing or non-positive port defaults to 80. A port that is not a
        // number throws, the error is logged at the catch below, and no proxy is set.
        Uri uri = Uri.parse("content://telephony/carriers/preferapn");
        ContentResolver contentresolver = this.context.getContentResolver();
        try
        {
            cursor = contentresolver.query(uri, new String[] {
                "proxy", "port"
            }, null, null, null);
            if(cursor != null)
            {
                String proxyHost = null;
                int proxyPort = 0;
                if(cursor.moveToFirst())
                {
                    proxyHost = cursor.getString(0);
                    String portText = cursor.getString(1);
                    if(portText != null && portText.length() > 0)
                        proxyPort = Integer.valueOf(portText).intValue();
                }
                if(proxyHost != null)
                {
                    if(proxyHost.length() > 0)
                    {
                        if(proxyPort <= 0)
                            proxyPort = 80;
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort, "http"));
                    }
                }
            }
        }
        catch(Exception exception)
        {
            logger.logError((new StringBuilder()).append("Exception").append(exception.toString()).toString());
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Only the first caller's context is kept; later contexts are ignored.
     */
    public static synchronized HttpRequester getInstance(Context context)
    {
        HttpRequester httprequester = instance;
        if(httprequester == null)
        {
            httprequester = new HttpRequester(context);
            instance = httprequester;
        }
        return instance;
    }

    public final void sendRequest(String method, String url, Map headers, byte data[], BaseHttpRequest response, AbstractTask task)
    {
        sendRequestWithPassport(method, url, headers, data, response, task, true);
    }
    
    public final void sendRequestWithPassport(String method, String url, Map headers, byte data[], BaseHttpRequest response, AbstractTask task,boolean need_passport)
    {
        // The caller's headers are copied, so adding the defaults never changes the caller's map.
        // When need_passport is true, a default replaces any caller header stored under exactly
        // the same key.
        Map headerMap = new HashMap();
        if(headers != null)
            headerMap.putAll(headers);
        // Stored on the shared instance, so isNeedPassport reports the most recent call, whichever
        // thread made it.
        needPassport = need_passport;
        if( need_passport )
        {
        	headerMap.put("Accept-Encoding", "gzip");//传递 gzip 参数 全部是gzip压缩方式
        	headerMap.put("Accept", "*/*");
        	headerMap.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        	headerMap.put("X-Device-Res", DeviceUtils.getScreenSize(context));
            headerMap.put("X-Device-DensityFactor", (new StringBuilder()).append("").append(DeviceUtils.getDensity(context)).toString());
            headerMap.put("X-Bqs-Market", AppConfig2.getInstance(context).market);
            headerMap.put("X-Bqs-Client", AppConfig2.getInstance(context).userAgent);
            headerMap.put("X-Bqs-Ver", DeviceUtils.getAppVersionName(context));
            
            String languageCode = DeviceUtils.getLanguageCode();
            headerMap.put("X-Bqs-Lang", languageCode);
            
            headerMap.put("X-Bqs-Dev", (new StringBuilder()).append("").append(DeviceUtils.getDeviceIdHash(context)).toString());
        }
        String requestURL = resolveUrl(context, url);
        // logged without the passport token
        String loggedURL = requestURL;
        // loggedURL is taken before the passport is added, so the token is never logged.
        if( need_passport )
        	requestURL = UrlUtils.replaceUrlParam(requestURL, "bqsPassport", AccountPrefs.getPassport(context));
        logger.logDebug("requestURL: " + loggedURL + " isNeedPassport: " + need_passport );
        HttpUriRequest request;
        int attempt;

        request = null;
        // Any method other than "get", in any letter case, is sent as a POST. A null or empty body
        // adds no entity.
        if("get".equalsIgnoreCase(method))
        	request = new HttpGet(requestURL);
        else
        {
            HttpPost httppost = new HttpPost(requestURL);
            if(data != null && data.length > 0)
            {
                try
                {
                    String body = new String(data, "UTF-8");
                    httppost.setEntity(new StringEntity(body, "UTF-8"));
                }
                catch(UnsupportedEncodingException unsupportedencodingexception)
                {
                    // UTF-8 support is required on every Java platform, so this branch is not
                    // reached in practice.
                    throw new IllegalStateException(unsupportedencodingexception);
                }
            }
            request = httppost;
        }
        if(headerMap != null && headerMap.size() > 0)
        {
            for(Object key : headerMap.keySet())
            {
                String headerName = (String)key;
                // Headers with an empty name or value are not sent.
                if(headerName != null && headerName.length() > 0)
                {
                    String headerValue = (String)headerMap.get(headerName);
                    if(headerValue != null && headerValue.length() > 0)
                        request.setHeader(headerName, headerValue);
                }
            }

        }
        response.setCallbacks(this, task);
        // The handler receives the caller's original headers and the URL that includes the
        // passport.
        response.setRequest(method, requestURL, headers, data);
        try
        {
	        CookieStore cookiestore = httpClient.getCookieStore();
	        if(cookiestore != null)
	        {
	            // Cleared before each request, so the client never sends cookies it kept from
	            // earlier responses.
	            cookiestore.clear();
	        }
	        HttpParams httpparams = httpClient.getParams();
	        if(httpparams != null)
	        {
	        	// 20 seconds each for waiting on a pooled connection, for reading and for
	        	// connecting.
	        	ConnManagerParams.setTimeout(httpparams, 20000L);
	            HttpConnectionParams.setSoTimeout(httpparams, 20000);
	            HttpConnectionParams.setConnectionTimeout(httpparams, 20000);
	        }

	        // Attempts 0, 1 and 2 run. When handleResponse returns false or an error is tolerated,
	        // the loop waits 500 ms and tries again. At attempt 3 it reports code -3 through fail.
	        // Example: three unhandled responses lead to fail(-3) on the fourth pass.
	        attempt = 0;
	        do
	        {
	        	if(attempt >= 3)
	        	{
	        		response.fail(-3, ResourceInitMng.instance().getNetworkException());
	        		finishSafely(task);
	        		return;
	        	}
	            try
	            {
	                HttpResponse httpresponse = httpClient.execute(request);
	                boolean handled = response.handleResponse(httpresponse);
	                if(handled)
	                {
	                    finishSafely(task);
	                    return;
	                }
	            }
	            catch(SocketException socketexception)
	            {
	                logger.logError((new StringBuilder()).append("SocketException, se: ").append(socketexception.toString()).toString());
	                long now = System.currentTimeMillis();
	                // A second network error of this kind within 10 seconds of the last one, even
	                // from another request, goes to the outer catch and ends the request at once.
	                // Otherwise the time is recorded and the request is retried.
	                if(now - lastErrorTime <= 10000L)
	                	throw socketexception;
	                lastErrorTime = now;
	            }
	            catch(UnknownHostException unknownhostexception)
	            {
	                logger.logError((new StringBuilder()).append("UnknownHostException, ue: ").append(unknownhostexception.toString()).toString());
	                long now = System.currentTimeMillis();
	                if(now - lastErrorTime <= 10000L)
	                	throw unknownhostexception;
	                lastErrorTime = now;
	            }
	            catch(Exception exception)
	            {
	                logger.logError((new StringBuilder()).append("Exception").append(exception.toString()).toString());
	                // Any other exception is retried unless it came on the third attempt.
	                if(attempt + 1 >= 3)
	                    throw exception;
	            }
	            try
	            {
	                Thread.sleep(500L);
	            }
	            catch(Exception exception)
	            {
	                // an interrupted pause still retries
	            }
	            attempt++;
	        } while(true);
        }
        catch(Exception exception)
        {
            // Every exception rethrown from the loop ends here: -3 goes to the handler and the
            // task is finished.
            response.fail(-3, ResourceInitMng.instance().getNetworkException());
            logger.logError((new StringBuilder()).append("Exception").append(exception.toString()).toString());
            finishSafely(task);
            return;
        }
    }

    protected final void addBytes(long count)
    {
        // Running total of bytes transferred; it is never reset.
        bytesTransferred += count;
    }

    /**
     * Only values starting with "/" are prefixed with ApiUrls.buildBaseUrl, so "/list" becomes the
     * base followed by "/list". Null, empty and absolute URLs come back unchanged.
     */
    public static String resolveUrl(Context context, String url)
    {
        String resolved = url;
        if(url != null)
        {
            int length = url.length();
            resolved = url;
            if(length > 0)
            {
                boolean isPath = url.startsWith("/");
                resolved = url;
                if(isPath)
                    return ApiUrls.buildBaseUrl(context) + url;
            }
        }
        return resolved;
    }

    public static String buildHostUrl(String path, String host)
    {
        if(path != null && path.length() > 0 && host != null && host.length() > 0 && path.startsWith("/"))
            return "http://" + host + path;
        return path;
    }

    /**
     * Takes the text before the first ";" and splits it at the first "=". For example, "sid=abc;
     * Path=/" stores sid as abc. Entries with an empty name or value are skipped, and a later
     * cookie with the same name replaces the earlier one.
     */
    public final void storeCookies(ArrayList cookieHeaders)
    {
        if(cookieHeaders != null && cookieHeaders.size() > 0)
        {
            Iterator iterator = cookieHeaders.iterator();
            do
            {
                if(!iterator.hasNext())
                    return;
                String header = (String)iterator.next();
                if(header != null && header.length() > 0)
                {
                    int index = header.indexOf(";");
                    String segment;
                    String name;
                    String value;
                    if(index >= 0)
                        segment = header.substring(0, index);
                    else
                        segment = header;
                    index = segment.indexOf("=");
                    if(index > 0)
                    {
                        name = segment.substring(0, index).trim();
                        value = segment.substring(index + 1).trim();
                    } else
                    {
                        name = "";
                        value = "";
                    }
                    segment = header.toLowerCase();
                    if(name.length() > 0 && value.length() > 0)
                        if(segment.indexOf("expires") >= 0)
                            expiresCookies.put(name, value);
                        else
                            cookies.put(name, value);
                }
            } while(true);
        }
    }

    /**
     * Does nothing if the task has already finished. isFinished is checked again before
     * notifyIfNoRetries, and any Throwable from either call is logged rather than thrown.
     */
    private static void finishSafely(AbstractTask task)
    {
        if(!task.isFinished())
        {
            try
            {
                AbstractTask.noop();
            }
            catch(Throwable throwable)
            {
                logger.logError((new StringBuilder()).append("cleanUp ").append(throwable.toString()).toString());
            }
            if(!task.isFinished())
            {
                try
                {
                    task.notifyIfNoRetries();
                }
                catch(Throwable throwable)
                {
                    logger.logError((new StringBuilder()).append("callBackFinish ").append(throwable.toString()).toString());
                }
            }
        }
    }

	public final boolean isNeedPassport() 
	{
		return needPassport;
	}
}
