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
    private Map cookies;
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
        schemeregistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        HttpParams httpparams = new BasicHttpParams();
        ThreadSafeClientConnManager clientconnectionmanager = new ThreadSafeClientConnManager(httpparams, schemeregistry);
        httpClient = new DefaultHttpClient(clientconnectionmanager, httpparams);
        expiresCookies.clear();
        cookies.clear();
        CookieStore cookiestore = httpClient.getCookieStore();
        if(cookiestore != null)
            cookiestore.clear();
        Cursor cursor = null;
        Uri uri = Uri.parse("content://telephony/carriers/preferapn");
        ContentResolver contentresolver = this.context.getContentResolver();
        try
        {
            cursor = contentresolver.query(uri, new String[] {
                "proxy", "port"
            }, null, null, null);
            if(cursor != null)
            {
                String s = null;
                int i = 0;
                if(cursor.moveToFirst())
                {
                    s = cursor.getString(0);
                    String s3 = cursor.getString(1);
                    if(s3 != null && s3.length() > 0)
                        i = Integer.valueOf(s3).intValue();
                }
                if(s != null)
                {
                    int j = i;
                    String s1 = s;
                    if(s1 != null && s1.length() > 0)
                    {
                        String s2 = "http";
                        int k = j;
                        if(k <= 0)
                            k = 80;
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(s1, k, s2));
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

    public final void sendRequest(String method, String url, Map map, byte data[], BaseHttpRequest response, AbstractTask abstracttask)
    {
        sendRequestWithPassport(method, url, map, data, response, abstracttask, true);
    }
    
    public final void sendRequestWithPassport(String method, String url, Map map, byte data[], BaseHttpRequest response, AbstractTask abstracttask,boolean need_passport)
    {
        Map headerMap = new HashMap();
        if(map != null)
            headerMap.putAll(map);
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
            
            String lg = DeviceUtils.getLanguageCode();
            headerMap.put("X-Bqs-Lang", lg);
            
            headerMap.put("X-Bqs-Dev", (new StringBuilder()).append("").append(DeviceUtils.getDeviceIdHash(context)).toString());
        }
        String requestURL = resolveUrl(context, url);
        // logged without the passport token
        String loggedURL = requestURL;
        if( need_passport )
        	requestURL = UrlUtils.replaceUrlParam(requestURL, "bqsPassport", AccountPrefs.getPassport(context));
        logger.logDebug("requestURL: " + loggedURL + " isNeedPassport: " + need_passport );
        HttpUriRequest httprequestbase;
        int i;

        httprequestbase = null;
        if("get".equalsIgnoreCase(method))
        	httprequestbase = new HttpGet(requestURL);
        else
        {
            HttpPost httppost = new HttpPost(requestURL);
            if(data != null && data.length > 0)
            {
                try
                {
                    String s = new String(data, "UTF-8");
                    httppost.setEntity(new StringEntity(s, "UTF-8"));
                }
                catch(UnsupportedEncodingException unsupportedencodingexception)
                {
                    throw new IllegalStateException(unsupportedencodingexception);
                }
            }
            httprequestbase = httppost;
        }
        if(headerMap != null && headerMap.size() > 0)
        {
            for(Object key : headerMap.keySet())
            {
                String s2 = (String)key;
                if(s2 != null && s2.length() > 0)
                {
                    String s3 = (String)headerMap.get(s2);
                    if(s3 != null && s3.length() > 0)
                        httprequestbase.setHeader(s2, s3);
                }
            }

        }
        response.setCallbacks(this, abstracttask);
        response.setRequest(method, requestURL, map, data);
        try
        {
	        CookieStore cookiestore = httpClient.getCookieStore();
	        if(cookiestore != null)
	        {
	            cookiestore.clear();
	        }
	        HttpParams httpparams = httpClient.getParams();
	        if(httpparams != null)
	        {
	        	ConnManagerParams.setTimeout(httpparams, 20000L);
	            HttpConnectionParams.setSoTimeout(httpparams, 20000);
	            HttpConnectionParams.setConnectionTimeout(httpparams, 20000);
	        }

	        i = 0;
	        do
	        {
	        	if(i >= 3)
	        	{
	        		response.fail(-3, ResourceInitMng.instance().getNetworkException());
	        		finishSafely(abstracttask);
	        		return;
	        	}
	            try
	            {
	                HttpResponse httpresponse = httpClient.execute(httprequestbase);
	                boolean flag = response.handleResponse(httpresponse);
	                if(flag)
	                {
	                    finishSafely(abstracttask);
	                    return;
	                }
	            }
	            catch(SocketException socketexception)
	            {
	                logger.logError((new StringBuilder()).append("SocketException, se: ").append(socketexception.toString()).toString());
	                long l1 = System.currentTimeMillis();
	                if(l1 - lastErrorTime <= 10000L)
	                	throw socketexception;
	                lastErrorTime = l1;
	            }
	            catch(UnknownHostException unknownhostexception)
	            {
	                logger.logError((new StringBuilder()).append("UnknownHostException, ue: ").append(unknownhostexception.toString()).toString());
	                long l = System.currentTimeMillis();
	                if(l - lastErrorTime <= 10000L)
	                	throw unknownhostexception;
	                lastErrorTime = l;
	            }
	            catch(Exception exception1)
	            {
	                logger.logError((new StringBuilder()).append("Exception").append(exception1.toString()).toString());
	                if(i + 1 >= 3)
	                    throw exception1;
	            }
	            try
	            {
	                Thread.sleep(500L);
	            }
	            catch(Exception exception)
	            {
	                // an interrupted pause still retries
	            }
	            i++;
	        } while(true);
        }
        catch(Exception exception)
        {
            response.fail(-3, ResourceInitMng.instance().getNetworkException());
            logger.logError((new StringBuilder()).append("Exception").append(exception.toString()).toString());
            finishSafely(abstracttask);
            return;
        }
    }

    protected final void addBytes(long l)
    {
        bytesTransferred += l;
    }

    public static String resolveUrl(Context context, String url)
    {
        String s = url;
        if(url != null)
        {
            int i = url.length();
            s = url;
            if(i > 0)
            {
                boolean flag = url.startsWith("/");
                s = url;
                if(flag)
                    return ApiUrls.buildBaseUrl(context) + url;
            }
        }
        return s;
    }

    public static String buildHostUrl(String path, String host)
    {
        if(path != null && path.length() > 0 && host != null && host.length() > 0 && path.startsWith("/"))
            return "http://" + host + path;
        return path;
    }

    public final void storeCookies(ArrayList arraylist)
    {
        if(arraylist != null && arraylist.size() > 0)
        {
            Iterator iterator = arraylist.iterator();
            do
            {
                if(!iterator.hasNext())
                    return;
                String s = (String)iterator.next();
                if(s != null && s.length() > 0)
                {
                    int i = s.indexOf(";");
                    String s1;
                    String s2;
                    String s3;
                    if(i >= 0)
                        s1 = s.substring(0, i);
                    else
                        s1 = s;
                    i = s1.indexOf("=");
                    if(i > 0)
                    {
                        s2 = s1.substring(0, i).trim();
                        s3 = s1.substring(i + 1).trim();
                    } else
                    {
                        s2 = "";
                        s3 = "";
                    }
                    s1 = s.toLowerCase();
                    if(s2.length() > 0 && s3.length() > 0)
                        if(s1.indexOf("expires") >= 0)
                            expiresCookies.put(s2, s3);
                        else
                            cookies.put(s2, s3);
                }
            } while(true);
        }
    }

    private static void finishSafely(AbstractTask at)
    {
        if(!at.isFinished())
        {
            try
            {
                AbstractTask.noop();
            }
            catch(Throwable throwable1)
            {
                logger.logError((new StringBuilder()).append("cleanUp ").append(throwable1.toString()).toString());
            }
            if(!at.isFinished())
            {
                try
                {
                    at.notifyIfNoRetries();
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
