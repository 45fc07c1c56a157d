/*
 * Sends one HTTP GET or POST, optionally uploading a file, through one of two lazily built shared
 * Apache HttpClient pools, and turns an HTTP 200 body into a QueryResponse using the XModel array
 * passed to the constructor. query() and queryShortTimeout() pick get(), post() or postFile().
 * Each of these stores the request in the request field, adds the X-Bqs headers from Const through
 * prepareHeaders(), runs it through doRequest() and passes the stored response to
 * analyzeResponse(). The resulting code goes to returnResult(), which calls the listener unless
 * cancel() has run first. Set the entity, header and listener before querying; the clients,
 * counter and Const fields are shared by every instance.
 */
package com.obbetia.sepg.service.common.net;

import android.app.Service;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.tools.WeFile;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.tools.WeString;
import com.obbetia.sepg.service.common.tools.WeUseTime;
import com.obbetia.sepg.service.xml.model.XModel;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class WeHttpRequest {
    /**
     * Applied as the content charset of both clients' protocol params.
     */
    private static final String CHARSET = "UTF-8";
    private Service mContext;
    private String uriStr;
    public String actionName;
    private String uploadFilePath;
    private HttpMethod method;
    private HttpEntity entity;
    private String strEntity;
    private int timeout;
    private Header header;
    private int tag;

    private XModel[] models;
    private HttpResponse response;
    private QueryResponse queryResponse;
    private HttpRequestBase request;
    /**
     * Source of the per-instance id: the first instance gets 1, and each later one gets the next
     * value.
     */
    public static int counter = 1;

    private WeHttpRequestLinstener linstener;
    /**
     * Set only by cancel() and never cleared, so once an object is cancelled it never notifies its
     * listener again.
     */
    private boolean isBeCancel = false;
    private String responseString;
    private Exception exception;
    /**
     * When false, prepareHeaders() leaves out the X-Bqs-GrpID header.
     */
    public boolean isTakeChannelGroupId = true;

    private static HttpClient httpClient;
    private static HttpClient httpClientShort;

    public enum HttpMethod {
        GET, POST
    }

    public WeHttpRequest(Service cxt, String actionName, String uriStr, HttpMethod method, XModel[] models) {
        this.mContext = cxt;
        this.uriStr = uriStr;
        this.method = method;
        this.actionName = actionName;
        this.models = models;
    }

    /**
     * Builds the long-timeout client on first call and returns the same one afterwards. It waits
     * up to 10 s for a pooled connection, 30 s to connect and 90 s for each read, with up to 300
     * connections per route. It locks on the class, the same lock shutdown() takes, so a client
     * cannot be built while the pools are being shut down.
     */
    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET);

            ConnManagerParams.setTimeout(params, 10000);

            // 设置建立连接的超时时间（30秒）
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            // 设置读取数据的超时时间（90秒）
            HttpConnectionParams.setSoTimeout(params, 90000);

            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(300);
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
            httpClient = new DefaultHttpClient(conMgr, params);
        }

        return httpClient;
    }

    /**
     * Same structure as getHttpClient() but with shorter limits: 3 s pool wait, 5 s connect and 10
     * s read. It keeps its own connection pool.
     */
    public static synchronized HttpClient getHttpClientShort() {
        if (httpClientShort == null) {
            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET);

            ConnManagerParams.setTimeout(params, 3000);

            HttpConnectionParams.setConnectionTimeout(params, 5000);
            // 设置读取数据的超时时间
            HttpConnectionParams.setSoTimeout(params, 10000);

            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(300);
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
            httpClientShort = new DefaultHttpClient(conMgr, params);
        }

        return httpClientShort;
    }

    public boolean isAbortPrev = false;
    private Thread mThread = null;

    /**
     * Aborting the stored request makes a blocking execute() fail inside get(), post() or
     * postFile(). Because the flag is set first, the resulting error code is then dropped by
     * returnResult(). Any exception here is only logged.
     */
    public void cancel() {
        SepgLog.i("http request cancel " + actionName);
        try {
            isBeCancel = true;
            if (request != null && !request.isAborted()) {
                request.abort();
            }

            // mThread is cleared after the interrupt, so a second cancel() skips this step.
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
        } catch (Exception e) {
            if (SepgLog.IS_LOG_ON) e.printStackTrace();
        }
    }

    /**
     * Shuts down both static pools, which affects every instance. The fields are cleared, so
     * the getters build new clients on the next request.
     */
    public void shutdown() {
        synchronized (WeHttpRequest.class) {
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
            if (httpClientShort != null) httpClientShort.getConnectionManager().shutdown();
            httpClient = null;
            httpClientShort = null;
        }
    }

    /**
     * The path stays set, so later query() calls on this object also post the file.
     */
    public QueryResponse queryUploadFile(String filePath) {
        uploadFilePath = filePath;
        return query();
    }

    /**
     * GET ignores uploadFilePath, and POST sends the file when a path is set. The result code goes
     * to the listener. The returned value is only assigned on HTTP 200, so otherwise it stays null or
     * keeps the value from an earlier call on this object.
     */
    public QueryResponse query() {
        WeUseTime.timeBegin(uriStr);
        if (method == HttpMethod.GET) {
            returnResult(get(false));
        } else if (method == HttpMethod.POST) {
            if (uploadFilePath != null) {
                returnResult(postFile());
            } else {
                returnResult(post(false));
            }
        }
        WeUseTime.timeEnd(uriStr);

        return queryResponse;
    }

    /**
     * Uses the short-timeout client and records no WeUseTime span. For POST it always sends the
     * entity through post() and ignores uploadFilePath.
     */
    public QueryResponse queryShortTimeout() {
        if (method == HttpMethod.GET) {
            returnResult(get(true));
        } else if (method == HttpMethod.POST) {
            returnResult(post(true));
        }
        return queryResponse;
    }

    private void returnResult(int result) {
        // After cancel(), no callback fires whatever the result.
        if (isBeCancel) return;
        // Only codes 0, 1 and 2 reach the listener; for example an empty URL gives REQUSET_UNKNOWN
        // (-1), and the caller hears nothing.
        switch (result) {
            case REQUSET_SUCCESS:
                if (linstener != null) linstener.onRequsetSuccess(WeHttpRequest.this, queryResponse);
                break;
            case REQUSET_FAILED:
                if (linstener != null) linstener.onRequsetFailed(WeHttpRequest.this);
                break;
            case REQUSET_ERROR:
                if (linstener != null) linstener.onRequsetError(WeHttpRequest.this, exception);
                break;
        }
    }

    public static final int REQUSET_SUCCESS = 0;
    public static final int REQUSET_FAILED = 1;
    public static final int REQUSET_ERROR = 2;
    public static final int REQUSET_ABORT_SAME = 3;
    public static final int REQUSET_ABORT_EXPIRE = 4;
    public static final int REQUSET_CANCELED = 5;
    public static final int REQUSET_UNKNOWN = -1;

    public int id = counter++;

    /**
     * Returns REQUSET_UNKNOWN for a null or empty URL, the analyzeResponse() code after a
     * completed exchange, or REQUSET_ERROR if building or executing the request throws.
     */
    private int get(boolean isShortTimeout) {
        HttpGet httpGet = null;
        try {
            if (uriStr != null && !uriStr.equals("")) {
                httpGet = new HttpGet(uriStr);
            }
            if (httpGet == null) {
                return REQUSET_UNKNOWN;
            }
            // The caller's extra header goes on first, so prepareHeaders() overwrites it if it has
            // the same name as one of the X-Bqs headers.
            if (header != null) {
                httpGet.setHeader(header);
            }

            request = httpGet;

            prepareHeaders("application/json;charset=utf-8");

            doRequest(isShortTimeout, httpGet);


            return analyzeResponse();
        } catch (Exception e) {
            // Each exception adds to this shared count; analyzeResponse() sets it back to 0 on an
            // HTTP 200, so it counts exceptions since the last success.
            Const.iRequestTimeOutCount++;
            printException(e);
        } finally {
            SepgLog.v("get() finally ");
            // By now the body has already been read in analyzeResponse(), so aborting here only
            // releases the connection. It also runs when an exception skipped reading.
            if (httpGet != null) {
                httpGet.abort();
            }
        }
        return REQUSET_ERROR;
    }

    /**
     * Starts the " total" and " request" timers that analyzeResponse() later ends. Exceptions from
     * execute() propagate to the caller's catch block, and the response is kept in a field rather
     * than returned.
     */
    private void doRequest(boolean isShortTimeout, HttpRequestBase method) throws
            Exception {
        WeUseTime.timeBegin(actionName + " total");
        WeUseTime.timeBegin(actionName + " request");

        if (isShortTimeout) {
            response = getHttpClientShort().execute(method);
        } else {
            response = getHttpClient().execute(method);
        }
    }

    private void printException(Exception e) {
        // Kept so that returnResult() can pass it to onRequsetError().
        exception = e;
        // Host-connect and connect-timeout failures are logged as a single error line; other
        // exceptions print a stack trace only when logging is on.
        if (e instanceof HttpHostConnectException || e instanceof
                ConnectTimeoutException) {
            SepgLog.e("get() error " + e.toString());
        } else {
            if (SepgLog.IS_LOG_ON) e.printStackTrace();
        }
    }

    /**
     * Same flow as get(), plus the body set through setEntity(). Without that body the POST goes
     * out empty.
     */
    private int post(boolean isShortTimeout) {
        HttpPost httpPost = null;
        try {
            if (uriStr != null && !uriStr.equals("")) {
                httpPost = new HttpPost(uriStr);
            }
            if (httpPost == null) {
                SepgLog.e("post() null error ");
                return REQUSET_UNKNOWN;
            }
            if (entity != null) {
                httpPost.setEntity(entity);
            }
            if (header != null) {
                httpPost.setHeader(header);
            }

            request = httpPost;
            prepareHeaders("application/xml;charset=utf-8");

            doRequest(isShortTimeout, httpPost);


            return analyzeResponse();
        } catch (Exception e) {
            Const.iRequestTimeOutCount++;
            printException(e);
        } finally {
            SepgLog.v("post() finally ");
            if (httpPost != null) {
                httpPost.abort();
            }
        }
        return REQUSET_ERROR;
    }

    private int postFile() {
        HttpPost httpPost = null;
        try {
            if (uriStr != null && !uriStr.equals("")) {
                httpPost = new HttpPost(uriStr);
            }
            if (httpPost == null) {
                SepgLog.e("postFile() null error ");
                return REQUSET_UNKNOWN;
            }
            // If the file is missing, only a warning is logged, and the POST is still sent with no
            // body.
            if (uploadFilePath != null) {
                File file = new File(uploadFilePath);
                if (file.exists()) {
                    String s_contentType = WeFile.getContentType(uploadFilePath);
                    // Size is logged in MB: 1572864 bytes / 1024 / 1024 gives 1.5.
                    SepgLog.v("postFile() path: " + uploadFilePath + ", contentType: " + s_contentType + ", size: " + WeMath.FormatDouble3(file.length() / 1024.0 / 1024.0) + " MB");

                    FileEntity entity = new FileEntity(file, s_contentType);
                    httpPost.setEntity(entity);
                } else {
                    SepgLog.w("postFile() file not exists " + uploadFilePath);
                }
            }
            if (header != null) {
                httpPost.setHeader(header);
            }

            request = httpPost;
            prepareHeaders("multipart/form-data");

            // Uploads always use the long-timeout client, even from queryUploadFile().
            doRequest(false, httpPost);
            WeUseTime.timeEnd("post_file upload");

            return analyzeResponse();
        } catch (Exception e) {
            Const.iRequestTimeOutCount++;

            printException(e);
        } finally {
            SepgLog.v("postFile() finally ");
            if (httpPost != null) {
                httpPost.abort();
            }
        }
        return REQUSET_ERROR;
    }

    private int analyzeResponse() {
        SepgLog.d(actionName + " response http status " + response.getStatusLine().getStatusCode() + "; stat failure count: " + Const.verify_failure_count);
        // Starts as FAILED, so a response with no entity gives FAILED even when its status is 200.
        int result = REQUSET_FAILED;

        try {
            WeUseTime.timeBegin(actionName + " analyze");
            if (response == null) {
                return result;
            }
            HttpEntity respEntity = response.getEntity();
            int code = response.getStatusLine().getStatusCode();
            if (respEntity != null) {
                // Reads and consumes the whole body as a string before the status is checked, so
                // non-200 bodies are also kept in responseString.
                responseString = EntityUtils.toString(respEntity);
                WeUseTime.timeEnd(actionName + " request");
                SepgLog.v(actionName + " http response str result " + WeString.echoXml(responseString));
                // Only a 200 is parsed against the models, and the result is tagged with the
                // action name. For example, a 404 with a body returns FAILED and leads to
                // onRequsetFailed().
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    queryResponse = QueryResponse.parseXml(responseString, models);
                    queryResponse.action_name = this.actionName;
                }

                if (code == 200) {
                    Const.iRequestTimeOutCount = 0;
                    result = REQUSET_SUCCESS;
                } else {
                    result = REQUSET_FAILED;
                }
                // The channel-list response is logged line by line so that long bodies show up
                // whole in the log.
                if (uriStr.contains("dtv_guide/channel_list_post.action")) {
                    String[] lines = responseString.split("\n");

                    for (String line : lines) {
                        SepgLog.v("" + line);
                    }
                }
            }

        } catch (Exception e) {
            exception = e;
            SepgLog.e("analyzeResponse() error " + e.getMessage());
            if (SepgLog.IS_LOG_ON) e.printStackTrace();
            result = REQUSET_ERROR;
        } finally {
            // Ends the analyze and total timers on every path through this method. A failure here
            // is only logged and does not change the result.
            try {
                WeUseTime.timeEnd(actionName + " analyze");
                WeUseTime.timeEnd(actionName + " total");
            } catch (Exception e) {
                SepgLog.e("analyzeResponse() error " + e.getMessage());
                if (SepgLog.IS_LOG_ON) e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Receives one of the three outcomes from returnResult(), always on the thread that called
     * query() or queryShortTimeout().
     */
    public interface WeHttpRequestLinstener {
        void onRequsetSuccess(WeHttpRequest httpRequest, QueryResponse queryResponse);

        void onRequsetFailed(WeHttpRequest httpRequest);

        void onRequsetError(WeHttpRequest httpRequest, Exception e);
    }

    /**
     * Must run after the request field is set, since every header goes onto it; setHeader replaces
     * any header with the same name that is already set.
     */
    private void prepareHeaders(String content_type) {
        String clientType = "tv";
        if (Const.isRunByMobile) {
            clientType = "mobile";
        }
        request.setHeader("X-Bqs-ClientType", clientType);

        request.setHeader("X-Bqs-DevID", Const.device_id);

        if (isTakeChannelGroupId) {
            request.setHeader("X-Bqs-GrpID", Const.channel_group_id);
        }

        request.setHeader("X-Bqs-AuthName", Const.verify_name);

        // Each call increments Const.verify_count, which numbers requests in the log. Tokens and
        // passports appear as *** so their values are never logged.
        String tc = "Sepg-> request " + (++Const.verify_count) + " " + actionName + " X-Bqs-ClientType " + clientType + ", " + "header X-Bqs-DevID " + Const.device_id + ", X-Bqs-GrpID " + Const.channel_group_id + ", X-Bqs-AuthName " + Const.verify_name;

        // 设备信息上报使用初始 token，其余需要认证的请求使用正式 token
        if (uriStr.contains("dtv_guide/device_info_post.action")) {
            String token = Const.getTokenZero();
            request.setHeader("X-Bqs-Token", token);
            tc += " Code " + Const.verify_random + ", X-Bqs-Token ***";
        } else if (Const.verify_need_auth && !uriStr.contains("dtv_guide/playing_post.action")) {
            String token = Const.getToken();
            request.setHeader("X-Bqs-Token", token);
            tc += " Code " + Const.verify_random + ", X-Bqs-Token ***";
        } else {
            tc += " not need auth";
        }

        // Const.social_user_id must be non-null here. The user headers are added only when it is
        // non-empty.
        if (!Const.social_user_id.equals("")) {
            request.setHeader("X-User-Id", Const.social_user_id);
            request.setHeader("X-User-Passport", Const.social_passport);

            tc += " X-User-Id " + Const.social_user_id + ", X-User-Passport ***";
        }

        SepgLog.v(tc);
    }

    public HttpEntity getEntity() {
        return entity;
    }

    /**
     * Body used by post(); get() and postFile() ignore it.
     */
    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public String getStrEntity() {
        return strEntity;
    }

    public void setStrEntity(String str) {
        this.strEntity = str;
    }

    public void setLinstener(WeHttpRequestLinstener linstener) {
        this.linstener = linstener;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public Header getHeader() {
        return header;
    }

    /**
     * A single extra header added to GET, POST and file requests before the X-Bqs headers.
     */
    public void setHeader(Header header) {
        this.header = header;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

}
