/*
 * Turns request Bundles into DownloadTask uploads or downloads and runs them on a three-thread
 * pool over one shared Apache HttpClient. startTask() reads category_name and builds the task. It
 * registers the task with CallbackRegistry for the id it returns and attaches a listener that
 * reports to the caller's RequestServiceCallback. It then either serves the result from cache or
 * queues the task. The object also keeps a synchronized map of extra request headers, prebuilt as
 * one string, and a request id against which a user change clears them.
 */
package com.talritor.tvguide;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.talritor.common.service.RequestServiceCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class NetworkManager {

    static final Logger2 logger = LoggerFactory.getLogger();

    private String requestId;

    private boolean running = false;

    /**
     * Zero-length array used only as the monitor for running.
     */
    private byte[] lock = new byte[0];

    private Map headers = new HashMap(10);

    /**
     * Rebuilt from headers on every change, so getHeaders() never has to format the map.
     */
    private String headerString = "";

    private Context context; 

    private ExecutorService executor;

    private DefaultHttpClient httpClient = null;

    private HttpParams httpParams = null;

    private ThreadSafeClientConnManager connManager = null;

    public NetworkManager(Context context_, Bootstrap b) {
        context = context_;
        // At most three tasks transfer at once; further ones wait in the pool's queue.
        executor = Executors.newFixedThreadPool(3);

        httpParams = new BasicHttpParams();

        // The pool holds at most 100 connections over all hosts.
        ConnManagerParams.setMaxTotalConnections(httpParams, 100);

        // Default per-host max connections
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);

        // Increase max connections for the server host on port 80 to 50
        HttpHost localhost = new HttpHost(
                AppConfig2.getInstance(context).serverHost, 80);
        connPerRoute.setMaxForRoute(new HttpRoute(localhost), 50);

        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
        // A zero timeout makes a caller wait without limit for a free pooled connection.
        ConnManagerParams.setTimeout(httpParams, 0L);

        // Reads and connects each give up after 20 000 ms; socket buffers are 50 × 1024 = 51 200
        // bytes.
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 50 * 1024);

        // Create and initialize scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));

        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        // Create an HttpClient with the ThreadSafeClientConnManager. This
        // connection manager must be used if more than one thread will
        // be using the HttpClient.
        connManager = new ThreadSafeClientConnManager(httpParams,
                schemeRegistry);

        httpClient = new DefaultHttpClient(connManager, httpParams);
        
        // With both cookie interceptors removed, the client neither sends nor stores cookies.
        httpClient.removeRequestInterceptorByClass(RequestAddCookies.class);
        httpClient.removeResponseInterceptorByClass(ResponseProcessCookies.class);
        
        // The client will not follow redirects itself; 3xx responses are returned as they are.
        httpClient.setRedirectHandler(new NoRedirectHandler(this));
    }
    
    /**
     * Builds a POST task from extras and returns null if construction throws, which startTask()
     * treats as invalid input. Content-Type falls back to application/octet-stream when extras
     * give none or an empty one.
     */
    private final DownloadTask createUploadTask(Bundle extras,
            RequestServiceCallback callback) {
        DownloadTask task = null;

        String requestUrl = extras
                .getString("request_url");
        String saveUri = extras
                .getString("save_uri");
        byte[] postData = extras
                .getByteArray("post_data");
        String contentType = extras.getString("content_type");
        boolean isProgress = extras.getBoolean("is_progress",
                false);
        boolean isReturnData = extras.getBoolean(
                "is_return_data",
                false);

        Map headers = new TreeMap();
        if (contentType != null && contentType.length() > 0) {
            headers.put("Content-Type", contentType);
        } else {
            headers.put("Content-Type", "application/octet-stream");
        }

        try {
            // grant "file://" or "content://" permission
            if (postData == null || postData.length <= 0) {
                if (saveUri != null && saveUri.length() > 0) {
                    boolean internal = false;
                    String scheme = saveUri.toLowerCase();
                    if (scheme.startsWith("file://")
                            || scheme.startsWith("content://")) {
                        internal = true;
                    }
                    Uri uri = null;
                    if (internal) {
                        uri = Uri.parse(saveUri);
                    } else {
                        uri = Uri.fromFile(new File(saveUri));
                    }
                    FileUtils.grantUriPermission(context,
                            uri);
                }
            }

            task = new DownloadTask(NetworkManager.this,
                    requestUrl, saveUri, "POST", postData,
                    headers, false, isProgress);
        } catch (Exception e) {
            logger.logError("Exception " + e.toString());
        }

        if (task != null) {
            // register to get a priority id
            int priority = CallbackRegistry.getInstance()
                    .registerHandle(
                            task);

            task.setKeepContent(isReturnData);
            // The registry id becomes the task's priority, which MobeeLog reports as task_id.
            task.setPriority(priority);
            task.setFollowRedirects(true);
            task.resetMaxAttempts(-1);
            // Uploads always have caching on; downloads take it from is_check.
            task.setCacheEnabled(true);

            CardActionListener listener = new MobeeLog(
                    NetworkManager.this,
                    callback);
            task.setListener(listener);
        }

        return task;
    }

    private synchronized void clearHeaders() {
        headers.clear();
        headerString = "";
    }

    /**
     * start a task
     * 
     * @param extras
     * @param callback
     */
    public final int startTask(Bundle extras,
            RequestServiceCallback callback) {
        DownloadTask task = null;
        String categoryName = extras
                .getString("category_name");

        try {
            // A missing category_name throws NullPointerException here, which the catch logs,
            // leaving task null for the fail-fast path.
            if (categoryName.equalsIgnoreCase("action_category_upload")) {
                // upload
                task = createUploadTask(extras, callback);

            } else if (categoryName
                    .equalsIgnoreCase("action_category_download")) {
                // download
                String requestUrl = extras
                        .getString("request_url");
                String saveUri = extras
                        .getString("save_uri");
                boolean isResume = extras.getBoolean(
                        "is_resume",
                        false);
                boolean isCheck = extras.getBoolean(
                        "is_check",
                        false);
                boolean isProgress = extras.getBoolean(
                        "is_progress",
                        false);

                // Downloads are GETs with no body or per-task headers; progress and completion go
                // through DownloadCallbackNotifier instead of MobeeLog.
                task = new DownloadTask(NetworkManager.this,
                        requestUrl, saveUri, "GET", null, null,
                        isResume, isProgress);

                // register to get a priority id
                task.setPriority(CallbackRegistry.getInstance()
                        .registerHandle(
                                task));
                task.setFollowRedirects(true);
                task.resetMaxAttempts(-1);
                task.setCacheEnabled(isCheck);

                CardActionListener listener = new DownloadCallbackNotifier(
                        NetworkManager.this, callback);
                task.setListener(listener);
            } else {
                logger.logError("unknow category name, category: "
                        + categoryName);
            }
        } catch (Exception e) {
            logger.logError("Exception " + e.toString());
        }

        int taskId = -1;
        if (task == null) {
            taskId = -1;
        } else {
            taskId = task.getPriority();
        }
        // A task runs only with a registry id of 0 or more; otherwise it falls to the fail-fast
        // branch.
        if (task != null && taskId >= 0) {
            task.prepareStorage();

            task.prepareResume();

            // A cache hit is copied and reported on the caller's thread without touching the pool.
            if (task.getFromCache()) {
                task.tryCopyCache();
                task.notifyListener();
            } else {
                executor.execute(task);
                try {
                    // This entry is logged when the task is queued, not when it completes.
                    MobeeLog.logVerbose("download_end",
                            extras.getString("request_url"));
                } catch (Exception e) {
                    logger.logError("Exception: " + e.toString());
                }
            }
        } else {
            // one or more invalid parameter, fail fast

            try {
                // The failure bundle mirrors a finished download, with task_id and err_code -1 and
                // an empty URL and target; startTask() also returns -1.
                Bundle bundle = new Bundle(8);
                bundle.putInt("task_id",
                        -1);
                bundle.putString("category_name",
                        categoryName);
                bundle.putString("action_name",
                        "action_download_finish");

                bundle.putString("request_url", "");
                bundle.putString("save_uri", "");

                bundle.putInt("status_code", 0);

                bundle.putInt("err_code", -1);
                bundle.putString("err_msg", "");

                if (callback != null) {
                    callback.onResult(bundle);
                }
            } catch (Exception e) {
                logger.logError("Exception " + e.toString());
            }
        }

        return taskId;
    }

    public final Context getContext() {
        return context;
    }

    public final synchronized void setUserAgent(String userId) {
        // Switching from one known id to a different non-null one clears all stored headers;
        // setting the first id, or a null, keeps them.
        if (requestId != null && userId != null && !requestId.equals(userId)) {
            clearHeaders();
        }

        requestId = userId;
    }

    public final synchronized void putHeader(String key, String value) {
        // Empty or null keys are ignored; setting a key to the value it already has leaves
        // headerString as it is.
        if (key != null && key.length() > 0) {
            String old = (String) headers.get(key);
            boolean changed = true;
            if (old != null && old.equals(value)) {
                changed = false;
            }

            if (changed) {
                headers.put(key, value);
                headerString = UrlUtils.toHeaderString("", headers);
            }
        }
    }

    public final synchronized String getHeaders() {
        // Returns a copy, so callers get the header string as of this call.
        return headerString == null ? null : new String(headerString);
    }

    public final synchronized String getRequestId() {
        // The id is read from AccountPrefs on first use and cached; setUserAgent() can replace it.
        if (requestId == null) {
            requestId = AccountPrefs.getPassport(context);
        }

        return requestId;
    }

    public final HttpClient getHttpClient() {
        return httpClient;
    }

    protected final void resetRunning() {

        synchronized (lock) {
            if (running) {
                return;
            }
            running = true;
        }

        synchronized (lock) {
            running = false;
        }
    }

}
