/*
 * Downloads one HTTP resource on a worker thread into a file path, a content URI or an in-memory
 * buffer, and reports the result through a FileDownloadCallback. A caller constructs the task,
 * sets the callback and flags, and must call prepare before run, because prepare fills cachedUrl
 * and the body paths that run and requestUrl read. requestUrl builds the headers, retries the
 * request and passes each response to handleResponse. handleResponse hands 416, 401, wap-like and
 * redirect responses to handlers that clear the shared response state and call requestUrl again.
 * Other statuses are streamed to disk by handleBody, and saveMeta records the cache header.
 */
package com.talritor.common.network;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.talritor.common.ServiceHelper;
import com.talritor.common.account.ClientConfigMng;
import com.talritor.common.account.UserAccountMng;
import com.talritor.common.callback.CallbackMng;
import com.talritor.common.service.CacheFileMng;
import com.talritor.common.service.CacheHeaderItem;
import com.talritor.common.util.AuthUtils;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.AuthHelper;
import com.talritor.common.util.ResourceInitMng;
import com.talritor.common.util.StrUtils;
import com.talritor.common.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.AbstractHttpEntity;

public class FileDownloaderTask implements Runnable {

	private static final Logger2 log = LoggerFactory.getLogger();
	/**
	 * Consecutive redirects followed before handleRedirect stops; the count resets whenever a
	 * non-redirect status arrives.
	 */
	private final int MAX_REDIRECT = 10;
	/**
	 * Wap-like responses retried in a row before handleWap gives up with error -6.
	 */
	private final int MAX_WAP_CNT = 2;
	/**
	 * Authenticated retries allowed per task; m_nAuthCnt is never reset, so handleAuth resends
	 * credentials at most once.
	 */
	private final int MAX_AUTH_CNT = 1;

	protected int nErrorCode = 0;
	protected String sErrorMsg = "";
	/**
	 * Caller-assigned identifier, -1 until setTaskId is called; the task never reads it itself.
	 */
	private int taskId = -1;
	private HttpClient httpClient = null;
	private String requesetMethod = "GET"; // GET or POST
	private byte[] postBody = null;

	private String m_strUriBody = "";
	private String m_strPathHeader = "";
	private String m_strPathBody = "";

	private boolean bResumeDownload = false;
	private boolean bProgressCall = false;
	private Header[] responseHeaders = null;
	private int httpStatus = 200;
	private Map<String, String> requestHeader = null;
	private String cachedUrl = "";

	/**
	 * Bytes written for the current response (or sent for the current POST body); zeroed before
	 * every attempt and by clearState.
	 */
	private int m_nBytesGot = 0;
	/**
	 * -1 means no caller limit; only positive values lower the default of three attempts.
	 */
	private int m_nRetryCnt = -1;

	private CallbackMng.FileDownloadCallback downloadCallback = null;
	private boolean bCanceled = false;
	private boolean bHandleRedirect = true;

	private OutputStream outputStream = null;
	private CacheHeaderItem cacheHeaderItem = null;
	private int m_nRedirectCnt = 0;
	private int m_nWapCnt = 0;
	private int m_nAuthCnt = 0;
	/**
	 * -1 means checkLocalInfo has not run yet, so the first requestUrl call runs it; clearState
	 * sets 0 so redirected and re-issued requests skip it.
	 */
	private int localFileSize = -1;
	/**
	 * Result of checkLocalInfo and the value shouldLoadFromNetwork returns; true means a network
	 * request is needed.
	 */
	private boolean m_bShouldRecheck = true;
	/**
	 * When true, requestUrl sends If-None-Match and If-Modified-Since from cacheHeaderItem.
	 */
	private boolean bAppendEtag = false;
	/**
	 * Set once the local body length matches the cached Content-Length.
	 */
	private boolean m_bFileGood = false;
	private boolean m_bAlwaysRechedk = false;
	/**
	 * Set when every attempt in requestUrl ended with a non-socket exception.
	 */
	private boolean m_bAllReqException = false;

	/**
	 * Time of the last throttled download progress callback, in milliseconds.
	 */
	private long lastUpdateTime = 0;

	private boolean isRetData = false;

	/**
	 * Value of the startPicVersion response header, passed to the final callback.
	 */
	private String fileVersion = "";

	private StringBuffer returnData;
	/**
	 * Accumulates response bytes only when setIsRetData(true) has created returnData.
	 */
	private ByteArrayOutputStream returnBytes = new ByteArrayOutputStream();
	private HttpResponse currentResponse = null;
	private DownloadFactory downloadFactory;
	private String requestUrl;
	private Context context;
	private String saveUri;

	protected ServiceHelper serviceHelper = null;
	/**
	 * Listener fed by ProgressCountOutputStream while a POST body is written, throttling upload
	 * progress callbacks.
	 */
	private ProgressCountOutputStream.Listener m_uploadListener = new ProgressCountOutputStream.Listener() {
		// The sent value at the last callback; progress is reported again once sent has grown by
		// 8192 bytes.
		int m_nCBBytes = 0;

		public void progress(int sent) {

			// A sent value of 0 marks a fresh write, so the throttle baseline restarts.
			m_nBytesGot = sent;
			if(m_nBytesGot == 0){
				m_nCBBytes = 0;
			}
			if (bProgressCall && downloadCallback != null) {
				int nTotalBytes = 0;
				if (postBody != null) {
					nTotalBytes = postBody.length;
				}
				// For a 20000-byte body with m_nCBBytes 0, a sent of 8192 fires; the next fires at
				// 16384 or more, and reaching 20000 always fires and resets the baseline to 0.
				if ((sent - m_nCBBytes) >= 8192 || sent >= nTotalBytes) {
					downloadCallback.progressCallback(FileDownloaderTask.this,
							requestUrl, m_strUriBody, sent, nTotalBytes);
					m_nCBBytes = sent;
					if (sent >= nTotalBytes)
						m_nCBBytes = 0;
				}
			}
		}
	};

	long requestSeq = 0;
	
	/**
	 * Only stores its arguments; a null or empty method keeps GET, and any method other than
	 * "post" (any case) is sent as GET.
	 */
	public FileDownloaderTask(DownloadFactory downloadFactory,
			final String _requestUrl, String uri, final String method, byte[] body,
			Map<String, String> requestHeader, boolean resumeLoad,
			boolean progressCall) {
		this.downloadFactory = downloadFactory;
		// The factory also supplies the HttpClient, cookies, passport and reconnect used later.
		this.context = this.downloadFactory.getContext();
		if (null != method && method.length() > 0) {
			this.requesetMethod = method;
		}
		this.postBody = body;
		this.requestHeader = requestHeader;
		this.requestUrl = _requestUrl;
		this.saveUri = uri;
		this.bResumeDownload = resumeLoad;
		this.bProgressCall = progressCall;
	}

	public void setCallback(CallbackMng.FileDownloadCallback _callback) {
		this.downloadCallback = _callback;
	}

	/**
	 * Must be called before run, because data copies response bytes only when returnData exists.
	 */
	public void setIsRetData(boolean _isRetData) {
		this.isRetData = _isRetData;
		if (this.isRetData) {
			returnData = new StringBuffer();
		}
	}

	/**
	 * Non-empty only if setIsRetData(true) was called; the bytes are decoded with the platform
	 * default charset.
	 */
	public String getReturnData() {
		return returnData != null ? new String(returnBytes.toByteArray()) : "";
	}

	public void setTaskId(int id) {
		this.taskId = id;
	}

	public int getTaskId() {
		return this.taskId;
	}

	/**
	 * Must be set before prepare, which loads the cached header only when this flag is on.
	 */
	public void setAlwaysRechedk(boolean b) {
		this.m_bAlwaysRechedk = b;
	}

	public boolean getAlwaysRechedk() {
		return m_bAlwaysRechedk;
	}

	public boolean getResumeLoad() {
		return bResumeDownload;
	}

	/**
	 * cancel download Task
	 */
	public synchronized void cancel() {
		// The flag is polled by requestUrl, handleResponse and the read loop in handleBody, so a
		// running transfer stops at its next check.
		log.logDebug("cancel: " + this.requestUrl);
		this.bCanceled = true;
	}

	/**
	 * file downloading is canceled or not
	 * 
	 * @return true if downloading is canceled
	 */
	public synchronized boolean isCanceled() {
		// Synchronized with cancel so worker and caller threads see the same flag.
		return this.bCanceled;
	}

	/**
	 * make cache file header path, make cache file body path and make cache
	 * file body uri.
	 */
	public void prepare() {
		// The fixed URL also keys the cache header path, so every request for the same URL shares
		// one header file.
		String url = NetworkRequestMng
				.fixUrlHost(context, this.requestUrl);
		this.m_strPathHeader = CacheFileMng.mkCacheFilePathHeader(context,
				url);
		if (null != this.saveUri && this.saveUri.length() > 0) {
			this.m_strUriBody = this.saveUri;
			String lwStoreUri = this.saveUri.toLowerCase();
			// A file URI is written through its path, while a content URI leaves m_strPathBody
			// empty, which makes data and deleteBody go through the ContentResolver.
			if (lwStoreUri.startsWith("file://"))
			{
				Uri uri = Uri.parse(this.saveUri);
				m_strPathBody = uri.getPath();
			} else if (lwStoreUri.startsWith("content://")) {
				// content uri: written through the content resolver
			} else {
				// Any other non-empty value is used directly as a filesystem path.
				m_strPathBody = this.saveUri;
			}
		} else {
			String surl = url;
			// Each POST gets its own cache body by appending the hex timestamp and a random value
			// seeded from it, so two posts never share a file.
			if ("post".equalsIgnoreCase(this.requesetMethod)) {
				long curTs = System.currentTimeMillis();
				surl = surl + Long.toHexString(curTs)
						+ Integer.toHexString(new Random(curTs).nextInt());
			}
			this.m_strPathBody = CacheFileMng
					.mkCacheFilePathBody(context, surl);
			this.m_strUriBody = CacheFileMng.mkCacheFileUri(surl).toString();
		}

		// run requests cachedUrl, so this assignment is what gives run its starting URL.
		this.cachedUrl = url;
		// cacheHeaderItem exists only in recheck mode; a fresh item backed by the header path is
		// created when nothing is cached yet.
		if (this.m_bAlwaysRechedk) {
			this.cacheHeaderItem = CacheFileMng.readCachedFileHeader(context,
					url);
			if (null == this.cacheHeaderItem) {
				this.cacheHeaderItem = new CacheHeaderItem(m_strPathHeader);
			}
		}
	}

	/**
	 * copy file cache to dest uri
	 * 
	 * @return true if succeed
	 * */
	public boolean copyToDestUri() {
		// Uses the cache body derived from cachedUrl, not m_strPathBody, because with a saveUri
		// the body path points at the destination.
		boolean ret = false;
		if (null != this.saveUri && this.saveUri.length() > 0) {
			String bodyPath = CacheFileMng.mkCacheFilePathBody(context,
					cachedUrl);
			File fl = new File(bodyPath);
			if (fl.exists()) {
				int cacheCurFileSize = (int) fl.length();
				// The cached copy counts only if it is non-empty and its size equals the
				// Content-Length stored in the header; this dereferences cacheHeaderItem, and the
				// only caller checks it for null first.
				if (cacheCurFileSize > 0
						&& cacheCurFileSize == this.cacheHeaderItem
								.getContentLength()) {
					log.logDebug("File already exist in cache. copy to dest uri. url="
							+ cachedUrl + ", saveUri=" + this.saveUri);
					// copy to dest uri
					if (FileUtils.copyFile(context.getContentResolver(),
							bodyPath, this.saveUri)) {
						ret = true;
					} else {
						// A failed copy drops the conditional headers, so the server must send a
						// full body.
						this.bAppendEtag = false;
						log.logError("Failed to copy file. body: " + bodyPath
								+ ", url=" + cachedUrl + ", saveUri="
								+ this.saveUri);
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Decides from the local file and cached header whether to ask the network and whether to send
	 * conditional or Range headers; it resets the flags first so that each call starts clean.
	 */
	void checkLocalInfo() {
		this.localFileSize = 0;
		this.m_bShouldRecheck = true;
		this.bAppendEtag = false;

		// In recheck mode without resume, the local size stays 0 and only the conditional headers
		// are enabled.
		if (this.m_bAlwaysRechedk && !this.bResumeDownload) {
			this.bAppendEtag = true;
		} else if (this.m_bAlwaysRechedk || this.bResumeDownload) {
			if (m_strPathBody != null && m_strPathBody.length() > 0) {
				File fl = new File(this.m_strPathBody);
				if (fl.exists()) {
					// The size is cast to int, so bodies over 2 GB do not compare correctly.
					this.localFileSize = (int) fl.length();
				}
			}

			if (null != this.cacheHeaderItem) {
				// A task in recheck mode overrides the header's own expiry check and always asks
				// the server.
				m_bShouldRecheck = cacheHeaderItem.shouldRecheck();
				if (m_bAlwaysRechedk){
					m_bShouldRecheck = true;
				}
				// A complete local body (size equals the cached Content-Length) can be validated
				// with a conditional request instead of downloaded again.
				if (this.localFileSize > 0
						&& this.localFileSize == this.cacheHeaderItem
								.getContentLength()) {
					m_bFileGood = true;
					if (!m_bShouldRecheck) {
						log.logDebug("File not expire: " + this.requestUrl);
						return;
					} else {
						this.bAppendEtag = true;
					}
				}

				// When no recheck is needed, the cached body is copied to the destination; if that
				// copy fails, the network is used after all.
				if (false == m_bShouldRecheck) {
					if (!copyToDestUri()) {
						this.m_bShouldRecheck = true;
					}
				}
			}
		}
	}

	/**
	 * 是否需要联网，true表示需要！
	 */
	public boolean shouldLoadFromNetwork() {
		// Valid only after checkLocalInfo has run, either directly or through the first requestUrl
		// call.
		return this.m_bShouldRecheck;
	}

	public boolean isFileGood() {
		return this.m_bFileGood;
	}

	/**
	 * do download file thread
	 */
	public void run() {
		// A task cancelled before it starts never calls back.
		if (!isCanceled()) {
			try {
				this.requestUrl(this.cachedUrl, this.requestHeader);
			} catch (Throwable t) {
				log.logError("Exception, url: " + this.requestUrl + ", ex: "
						+ t.toString());
				// Errors that escape requestUrl, such as a final SocketException, are reported as
				// code -100.
				setError(-100, t.getMessage());
			}
			// Reports on every completed run, success or failure; callback itself stays silent if
			// the task was cancelled meanwhile.
			this.callback();
		}
	}

	/**
	 * callback to report downloading result
	 */
	public void callback() {
		// The status passed is whatever the last response or failure left, including -1 after
		// clearState or exhausted retries.
		if (null == this.downloadCallback || isCanceled())
			return;
		this.downloadCallback.callback(this, this.requestUrl, m_strUriBody,
				this.isRetData, this.httpStatus, this.getErrorMsg(),
				this.fileVersion);
	}

	/**
	 * request url
	 * 
	 * @param strUrl
	 *            indicate the url
	 * @param hdr
	 *            extra request headers
	 * @throws Exception
	 */
	protected void requestUrl(final String strUrl,
			Map<String, String> hdr) throws Exception {
		// Re-entered by the 416, auth, wap and redirect handlers with a new or same URL; the
		// nested call runs its own retry loop, and the outer call then stops because its handler
		// returned true.
		if (isCanceled())
			return;

		if (null == this.httpClient) {
			this.httpClient =downloadFactory.getHttpClient();
		}

		this.cachedUrl = strUrl;
		// the session's cookies and passport go only to the host the request started at
		String url = NetworkRequestMng.fixUrlHost(context, strUrl);
		// Compares the host of this request with the host of the first requested URL, so a
		// redirect to another host gets neither the cookie nor the passport parameter.
		boolean bStartHost = TextUtils.equals(StrUtils.getUrlHost(url),
				StrUtils.getUrlHost(NetworkRequestMng.fixUrlHost(context, this.requestUrl)));

		Map<String, String> hdrs = new HashMap<String, String>();

		String cks = this.downloadFactory.getCookieStr();
		// Cookies come from the factory's store, which handleRspCookie fills.
		if (null != cks && cks.length() > 0 && bStartHost) {
			hdrs.put("Cookie", cks);
		}

		// Advertises gzip; handleBody unwraps it when Content-Encoding says so.
		hdrs.put("Accept-Encoding", "gzip");
		hdrs.put("Accept", "*/*");
		hdrs.put("X-Device-Res", Utils.getScreenParam(this.context));
		hdrs.put("X-Device-DensityFactor", Utils.getScreenDensity(this.context)
				+ "");
		hdrs.put("X-Bqs-Market", ClientConfigMng.o(this.context).m_strMarket);
		hdrs.put("X-Bqs-Client",
				ClientConfigMng.o(this.context).m_strHdrClientType);
		hdrs.put("X-Bqs-Ver", Utils.getAppVersionName(this.context));
		hdrs.put("X-Bqs-Lang", Utils.getLanguageString(this.context));
		hdrs.put("X-Bqs-Dev", Utils.getDeviceMark(this.context) + "");

		// Runs only on the first call of a task, while localFileSize is still -1.
		if (this.localFileSize < 0) {
			checkLocalInfo();
		}
		if (bAppendEtag) {
			if (null != this.cacheHeaderItem) {
				String etag = this.cacheHeaderItem.getETag();
				String last_modify = this.cacheHeaderItem.getLastModify();

				if (null != etag && etag.length() > 0) {
					hdrs.put("If-None-Match", etag);
				}
				if (null != last_modify && last_modify.length() > 0) {
					hdrs.put("If-Modified-Since", last_modify);
				}
			}
		}

		// resume a partially downloaded file
		if (this.localFileSize > 0 && this.cacheHeaderItem != null
				&& (this.localFileSize < this.cacheHeaderItem
						.getContentLength()) && this.bResumeDownload) {
			// Asks for the rest of a partial file, for example "bytes=4000-" when 4000 of 10000
			// cached bytes exist.
			hdrs.put("Range", "bytes=" + this.localFileSize + "-");
		}

		// append input param
		if (hdr != null) {
			// Caller headers go in last, so they replace any default or conditional header of the
			// same name.
			hdrs.putAll(hdr);
		}

		if (bStartHost) {
			url = StrUtils.setUrlParam(url, "bqsPassport",
					this.downloadFactory.getPassport());
		}
		if (url != null && url.length() > 0) {
			log.logDebug("requestURL: " + ++requestSeq + " " + url);
		}
		// Any method other than "post", ignoring case, is sent as GET.
		boolean bIsPost = "post".equalsIgnoreCase(this.requesetMethod);
		HttpUriRequest hr = bIsPost ? new HttpPost(url) : new HttpGet(url);

		Log.v(this.getClass().getSimpleName(), "bmp_mng-> do request url: " + url);
		// add headers
		Set<String> hdrSet = hdrs.keySet();
		// Empty names and values are skipped, so a caller can blank out a default header by
		// mapping it to "".
		for (String name : hdrSet) {
			if (null == name || name.length() <= 0)
				continue;

			// For POST the entity supplies Content-Length, so a caller value is dropped to avoid a
			// duplicate.
			if (bIsPost && "Content-Length".equalsIgnoreCase(name))
				continue; //跳过content-length

			String value = hdrs.get(name);
			if (null == value || value.length() <= 0)
				continue;

			hr.setHeader(name, value);
		}

		// With setRetryCnt(1) one attempt is made, with setRetryCnt(5) still three, and with 0 or
		// a negative value three.
		int nRetryCnt = 3;
		if (this.m_nRetryCnt > 0) {
			nRetryCnt = Math.min(nRetryCnt, this.m_nRetryCnt);
		}
		for (int i = 0; i < nRetryCnt; i++) {
			if (isCanceled())
				break;

			try {
				m_nBytesGot = 0;
				// The body entity is rebuilt before each attempt so a retry resends it from the
				// start.
				if (bIsPost) {
					buildPostBody((HttpPost) hr, this.postBody);
				}
				HttpResponse rsp = httpClient.execute(hr);
				m_nBytesGot = 0;
				// true means the response was fully handled; false falls through to the pause and
				// another attempt.
				if (handleResponse(rsp)) {
					return;
				}
			} catch (SocketException se) {
				// A socket error triggers a network reconnect between attempts and is rethrown on
				// the last one, where run turns it into error -100.
				log.logError("SocketException se: " + se.toString());
				if (i + 1 < nRetryCnt) {
					downloadFactory.reConnectNetwork();
				} else {
					throw se;
				}
			} catch (Exception ex) {
				log.logError("request. url:" + url + ", hr: " + hr + ", ex: "
						+ ex.toString());
				// Earlier attempts only log, then pause and retry.
				if (i + 1 < nRetryCnt) {
				} else {
					m_bAllReqException = true;
					this.httpStatus = -1;
					// handleBody turns write failures into FileNotFoundException, so -7 marks a
					// local write error and -3 a network one.
					if (ex instanceof FileNotFoundException) {
						setError(-7,
								ResourceInitMng.instance().getFileWriteFailed()
										+ ":" + ex.getMessage());
					} else {
						setError(-3,
								ResourceInitMng.instance()
										.getNetworkException()
										+ ":" + ex.getMessage());
					}
					return;
				}
			}
			// Waits 500 ms before the next attempt.
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
			// 断点续传
			if (bResumeDownload && localFileSize > 0) {
				log.logDebug("resume download enabled. reload local file size.");
				// Measures the partial file again so the next Range starts after the bytes already
				// saved; if nothing needs fetching any more, the loop ends.
				checkLocalInfo();

				if (!this.m_bShouldRecheck) {
					return;
				}
				// update range header
				if (bResumeDownload && this.localFileSize > 0) {
					log.logDebug("update range to " + this.localFileSize + "- ->"
							+ this.cachedUrl);
					// Replaces the Range header on the same request object reused for the next
					// attempt.
					hr.setHeader("Range", "bytes=" + this.localFileSize + "-");
				}
			}
		}
	}

	/**
	 * A null or empty body leaves the POST without an entity.
	 */
	private void buildPostBody(HttpPost hr, byte[] body) {
		if (null == hr || null == body || body.length <= 0) {
			return;
		}
		final byte[] fBody = body;
		HttpEntity entity = new AbstractHttpEntity() {
			public void consumeContent() throws IOException {
			}

			public InputStream getContent() throws IOException,
					IllegalStateException {
				return new ByteArrayInputStream(fBody);
			}

			public long getContentLength() {
				return fBody.length;
			}

			// Repeatable, so HttpClient and the retry loop can write the same bytes more than
			// once.
			public boolean isRepeatable() {
				return true;
			}

			public boolean isStreaming() {
				return false;
			}

			public void writeTo(OutputStream outstream) throws IOException {
				OutputStream os = new ProgressCountOutputStream(outstream,
						m_uploadListener);
				// Writes in 2 KB slices through ProgressCountOutputStream so m_uploadListener sees
				// progress; for 5000 bytes the slices are 2048, 2048 and 904.
				for (int writeCount = 0, buffSize = 2 * 1024, remaining = fBody.length, offset = 0; remaining > 0; remaining -= writeCount, offset += writeCount) {
					writeCount = Math.min(buffSize, remaining);
					os.write(fBody, offset, writeCount);
				}
			}
		};

		hr.setEntity(entity);
	}

	/**
	 * handle the response
	 * 
	 * @param rsp
	 *            response
	 * @return true if succeed
	 * @throws Exception
	 */
	protected boolean handleResponse(HttpResponse rsp) throws Exception {
		if (isCanceled()) {
			return false;
		}

		// A null response gives false, so requestUrl retries.
		if (!parseResponse(rsp)) {
			return false;
		}

		// Cookies are applied before any re-request so a redirected or re-authenticated request
		// can send them.
		handleRspCookie(this.getMultiHeader("set-cookie"));
		// Handlers are tried in this order, and the first one that re-requests or gives up ends
		// handling with true.
		if (handle416(rsp)) {
			return true;
		} else if (handleAuth(rsp)) {
			return true;
		} else if (handleWap()) {
			return true;
		} else if (bHandleRedirect && handleRedirect()) {
			return true;
		} else if (200 == httpStatus || 206 == httpStatus) {
			// Success needs both the body written and the metadata saved; otherwise false makes
			// requestUrl retry.
			if (handleBody(rsp)) {
				if (saveMeta(rsp)) {
					return true;
				}
			}
		} else if (!bHandleRedirect && StrUtils.isHTTPRedirect(this.httpStatus)) {
			// When redirects are not followed, a redirect response is stored like a normal body.
			if (handleBody(rsp)) {
				if (saveMeta(rsp)) {
					return true;
				}
			}
		} else if (304 == httpStatus) {
			// A 304 keeps the local body; only the entity is drained and the stored headers
			// refreshed.
			log.logError("Not modified: " + httpStatus + ", url: " + this.cachedUrl);
			consumeEntity(rsp);
			
			if (saveMeta(rsp)) {
				return true;
			}
		} else {
			// Any other status ends the task without retry, setting an error code that the
			// callback reports.
			log.logError("status: " + httpStatus);
			consumeEntity(rsp);

			// A 401 reaches this point when handleAuth did not apply, for example from a host
			// other than the guide server.
			if (401 == httpStatus) {
				setError(-2, "");
			} else {
				setError(-5,
						ResourceInitMng.instance().getServerReturnError() + " "
								+ httpStatus);
			}

			// A true X-Updating header replaces the error with the maintenance message and code
			// -4.
			String maintainHdr = this.getSingleHeader("X-Updating");
			if (null != maintainHdr
					&& maintainHdr.length() > 0
					&& "true".equalsIgnoreCase(maintainHdr)) {
				log.logError("server maintain");
				setError(-4, ResourceInitMng.instance()
						.getServerMaintaining());
			}

			return true;
		}

		return false;
	}

	/**
	 * clear bmp loading status
	 */
	protected void clearState() {
		// Drains the previous entity so its connection can be reused, then resets per-response
		// state; localFileSize becomes 0 so a re-request sends no Range and skips checkLocalInfo.
		consumeEntity(this.currentResponse);
		this.currentResponse = null;
		if (outputStream != null) {
			try {
				outputStream.flush();
				outputStream.close();
			} catch (Exception ex) {
				log.logError("Exception, ex: " + ex.toString());
			}
		}

		this.outputStream = null;
		this.responseHeaders = null;
		this.httpStatus = -1;
		this.m_nBytesGot = 0;
		this.localFileSize = 0;
		this.m_bShouldRecheck = true;
		this.bAppendEtag = false;
	}

	/**
	 * parse the response
	 * 
	 * @param response
	 *            response
	 * @return true if succeed
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	protected boolean parseResponse(HttpResponse response) throws Exception {
		// Captures status, headers and the response in fields that getSingleHeader, the handlers
		// and saveMeta read later.
		if (null == response) {
			log.logError("response is null");
			return false;
		} else {
			StatusLine sl = response.getStatusLine();
			if (sl != null) {
				this.httpStatus = sl.getStatusCode();
			}

			this.responseHeaders = response.getAllHeaders();
			this.currentResponse = response;
			// file version for checking the file
			this.fileVersion = this.getSingleHeader("startPicVersion");
		}

		return true;
	}

	/**
	 * handle the response body
	 * 
	 * @param response
	 *            response
	 * @return true if succeed
	 * @throws Exception
	 */
	protected boolean handleBody(HttpResponse response) throws Exception {
		// Streams the entity through data, reporting download progress; it returns true or throws,
		// so saveMeta decides the final outcome.
		if (304 == this.httpStatus) {
			log.logDebug("Not MODIFY! " + this.requestUrl);
			return true;
		}

		boolean bOK = true;
		java.io.InputStream is = null;
		boolean bIsPost = "post".equalsIgnoreCase(this.requesetMethod);
		String strMimeType = "";
		try {
			HttpEntity he = response.getEntity();
			if (null != he) {
				FlowStatInputStream fsis = new FlowStatInputStream(
						he.getContent());
				Header hContent = he.getContentType();
				if (null != hContent) {
					strMimeType = hContent.getValue();
				}
				is = fsis;
				Header henc = he.getContentEncoding();
				if (null != henc && henc.getValue().indexOf("gzip") >= 0) {
					InputStream zipIs = new GZIPInputStream(is);
					log.logInfo("this is zip file");
					is = zipIs;
				}
			}

			this.m_nBytesGot = 0;
			// Only a 206 continues a partial file; any full response restarts the count from 0.
			if (206 != this.httpStatus) {
				this.localFileSize = 0;
			}
			// A missing Content-Length gives -1, so curSize is never below totalSize and progress
			// is reported on every chunk.
			int totalSize = Utils.String2Int(
					this.getSingleHeader("Content-Length"), -1);
			// A 206 length covers only the remainder: 4000 local bytes plus a Content-Length of
			// 6000 gives a total of 10000, with curSize starting at 4000.
			if (206 == this.httpStatus) {
				totalSize += this.localFileSize;
			}
			int curSize = this.localFileSize;

			if (null != is) {
				
				// The suffix rewrite applies only to portrait downloads from
				// download_portrait.action whose body path and URI both end in .jpg.
				String portraitID = UserAccountMng.getUserInfoValue(context, "portrait_id");
				// 如果用户头像名称是以.jpg为后缀，我们需要检查头像真是的Mimetype 并
				// 更心其后缀为其真实的mimetype

					if(!TextUtils.isEmpty(strMimeType) 
							&& strMimeType.startsWith("image/")
							&& portraitID != null
							&& this.cachedUrl.contains("download_portrait.action")
							&& this.m_strPathBody.endsWith(".jpg")
							&& this.m_strUriBody.endsWith(".jpg")) {
						 // For "image/png" the suffix becomes "png", so "a/b.jpg" turns into
						 // "a/b.png"; parameters after the type are kept in the suffix and
						 // isPlainFileSuffix then decides.
						 String imageType = strMimeType.replaceAll("image/", "");
						 if (isPlainFileSuffix(imageType)) {
							 // 修改存储路径和uri后缀
							 m_strPathBody = m_strPathBody.substring(0, m_strPathBody.lastIndexOf("jpg")) + imageType;
							 m_strUriBody = m_strUriBody.substring(0, m_strUriBody.lastIndexOf("jpg")) + imageType;
						 }
					}


				// Reads 8 KB at a time; a cancel ends the loop and is then handled by the finally
				// block.
				byte[] dat = new byte[8192];
				for (int i = is.read(dat); -1 != i; i = is.read(dat)) {
					if (isCanceled())
						break;
					try {
						data(dat, i);
					} catch (Exception ex) {
						log.logError("Failed to write data: " + ex.getClass().getName()
								+ ", " + ex.getMessage());
						throw new FileNotFoundException(ex.getMessage());
					}
					curSize += i;

					// Download progress is throttled to once per second until the total is
					// reached, after which every chunk reports; POST responses never report here.
					if (!bIsPost && bProgressCall && downloadCallback != null) {
						long nowTime = new Date().getTime();
						if (curSize < totalSize) {
							if (nowTime - lastUpdateTime > 1000) {
								downloadCallback.progressCallback(this,
										this.requestUrl, m_strUriBody,
										curSize, totalSize);
								lastUpdateTime = nowTime;
							}
						} else {
							downloadCallback.progressCallback(this,
									this.requestUrl, m_strUriBody, curSize,
									totalSize);
							lastUpdateTime = nowTime;
						}
					}
				}
			}
		} catch (Exception ex) {
			log.logError("Error parse input stream, ex: " + ex.toString());
			bOK = false;
			throw ex;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception exc) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (Exception ex) {
					log.logError("Exception");
				}
				;
				this.outputStream = null;
			}
			// A failed or cancelled transfer removes its partial body unless resume is on, in
			// which case the bytes are kept for the next Range request.
			if (!bOK || isCanceled()) {
				if (!this.bResumeDownload) {
					if (this.m_nBytesGot > 0) {
						log.logInfo("Delete unfinished file: " + this.m_strUriBody
								+ ", bOK: " + bOK + ", cancel: "
								+ isCanceled() + ", resume: "
								+ this.bResumeDownload);
						deleteBody();
					}
				}
			}
		}

		return true;
	}

	/**
	 * Rejects an empty suffix and any containing '/', '\\', NUL or "..", so the rewritten body
	 * path keeps its parent directory.
	 */
	private static boolean isPlainFileSuffix(String suffix) {
		return suffix.length() > 0 && suffix.indexOf('/') < 0
				&& suffix.indexOf('\\') < 0 && suffix.indexOf('\0') < 0
				&& !suffix.contains("..");
	}

	/**
	 * Exceptions while draining are logged and swallowed, so cleanup never fails the request.
	 */
	private static void consumeEntity(HttpResponse rsp) {
		if (null == rsp || null == rsp.getEntity())
			return;
		try {
			rsp.getEntity().consumeContent();
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		}
	}

	/**
	 * Opens the output lazily on the first chunk, so a response with no body creates no file.
	 */
	protected void data(byte[] dat, int len) throws Exception {
		if (null == dat || len < 0) {
			log.logError("Invalid data. data=" + dat + ", len=" + len);
		} else {
			if (null == this.outputStream) {
				if (m_strPathBody != null && m_strPathBody.length() > 0) {
					File fl = new File(this.m_strPathBody);
					// A 206 with an existing file appends; any other case truncates and recreates
					// the body.
					if (206 == this.httpStatus && fl.exists()) // append data
																// when
																// resume
																// download.
					{
						this.outputStream = new FileOutputStream(
								this.m_strPathBody, true);
					} else {
						String pth = m_strPathBody.substring(0, m_strPathBody
								.lastIndexOf("/"));
						File pf = new File(pth);
						// A plain file sitting where the parent directory should be is removed so
						// mkdirs can create the directory.
						if (pf.exists() && !pf.isDirectory()) {
							pf.delete();
						}
						
						// Anything already at the body path, file or directory, is removed before
						// writing.
						pf = new File(m_strPathBody);
						if(pf.exists()){
							if(pf.isDirectory())
								FileUtils.deleteDir(m_strPathBody);
							else
								pf.delete();
						}
						

						pf = new File(pth + File.separator);
						if (!pf.exists()) {
							if (!pf.mkdirs()) {
								log.logError("Can't make dirs, path=" + pth);
							}
						}

						this.outputStream = new FileOutputStream(
								this.m_strPathBody);
					}
					// Runs before any bytes are written, so the timestamp marks the start of the
					// write.
					fl.setLastModified(System.currentTimeMillis());
				} else // write through the content resolver
				{
					// With no file path, as for content URIs, the destination is opened through
					// the ContentResolver in write mode.
					ContentResolver cr = this.context.getContentResolver();
					Uri uri = Uri.parse(m_strUriBody);
					this.outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(
							cr.openFileDescriptor(uri, "w"));
				}
			}
			this.outputStream.write(dat, 0, len);

			// The in-memory copy is kept only when the task was asked to return data.
			if (null != this.returnData) {
				int size = Math.min(dat.length, len);
				byte[] result = new byte[size];
				for (int index = 0; index < size; index++) {
					result[index] = dat[index];
				}
				this.returnBytes.write(result, 0, size);
			}

			this.m_nBytesGot += len;
		}
	}

	/**
	 * delete cache file body
	 */
	protected void deleteBody() {
		// Removes the body file, or deletes the content URI through the resolver when there is no
		// path.
		OutputStream os = null;
		try {
			if (null != this.m_strPathBody && this.m_strPathBody.length() > 0) {
				File fl = new File(this.m_strPathBody);
				if (fl.exists()) {
					fl.delete();
				}
				log.logDebug("delete: " + this.m_strPathBody);
			} else // delete through the content resolver
			{
				ContentResolver cr = this.context.getContentResolver();
				Uri uri = Uri.parse(m_strUriBody);
				log.logDebug("delete: " + this.m_strUriBody);
				cr.delete(uri, null, null);
			}
		} catch (Exception ex) {
			log.logError("Exception, ex: " + ex.toString());
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (Exception exc) {
				}
			}
		}
	}

	/**
	 * Outside recheck mode nothing is stored and the call succeeds; a cancelled task always
	 * returns false.
	 */
	protected boolean saveMeta(HttpResponse response) throws Exception {
		boolean bOK = false;
		if (isCanceled()) {
		} else if (!this.m_bAlwaysRechedk) {
			bOK = true;
		} else {
			if (304 == response.getStatusLine().getStatusCode()) {
				this.cacheHeaderItem.update304Headers(this.responseHeaders);
			} else {
				cacheHeaderItem = new CacheHeaderItem(this.m_strPathHeader);

				cacheHeaderItem.setStatusLine(response.getStatusLine());
				if (null != this.responseHeaders) {
					for (Header h : this.responseHeaders) {
						if (null != h) {
							cacheHeaderItem.addHeader(h.getName(), h.getValue());
						}
					}
				}
			}

			// The length actually on disk: 4000 resumed bytes plus 6000 new ones gives 10000.
			int contentLen = this.localFileSize + this.m_nBytesGot;
			// An empty redirect body kept without following it is replaced by the status text, for
			// example " 302" of 4 bytes, so later length checks see a non-empty, complete file.
			if (contentLen < 1
					&& !bHandleRedirect
					&& StrUtils.isHTTPRedirect(this.httpStatus)
					&& this.m_strPathBody != null
					&& this.m_strPathBody.length() > 0) {
				log.logWarning("Fill local empty redirect url: " + this.cachedUrl);
				byte[] d = (" " + this.httpStatus).getBytes();
				contentLen = d.length;
				FileUtils.writeBytes(m_strPathBody, d);
			}
			// Raises a stored Content-Length that is below the bytes on disk, as with a 206 whose
			// header counts only the remainder, so checkLocalInfo later sees the file as complete.
			if (cacheHeaderItem.getContentLength() < contentLen) {
				cacheHeaderItem.delHeader("Content-Length");
				cacheHeaderItem.addHeader("Content-Length",
						Integer.toString(contentLen));
			}
			if (cacheHeaderItem.save()) {
				bOK = true;
			}
		}

		return bOK;
	}

	/**
	 * Parses each Set-Cookie value up to its first ';', then splits at the first '='; "sid=abc;
	 * Path=/" yields name sid and value abc, and attributes are ignored.
	 */
	protected void handleRspCookie(ArrayList<String> cookiesHeaders) {
		if (null == cookiesHeaders || cookiesHeaders.size() < 1)
			return;

		for (String ck : cookiesHeaders) {
			if (null == ck || ck.length() < 1)
				continue;

			String name = "";
			String value = "";
			int idxSemicolon = ck.indexOf(";");
			String s = ck;
			if (idxSemicolon >= 0) {
				s = ck.substring(0, idxSemicolon);
			}
			// idxEqual must be above 0, so a value with no name such as "=x" is skipped.
			int idxEqual = s.indexOf("=");
			if (idxEqual > 0) {
				name = s.substring(0, idxEqual);
				name = name.trim();
				value = s.substring(idxEqual + 1);
				value = value.trim();
			}

			if (name.length() <= 0 || value.length() <= 0)
				continue;

			// A passport cookie is stored in the user account and announced by broadcast only when
			// it differs from the current passport; all other cookies go to the factory store.
			if ("bqsPassport".equals(name)) {
				if (!value.equals(this.downloadFactory.getPassport())) {
					log.logError("passport updated!");
					UserAccountMng.setUserInfoValue(context,
							"passport", value);
					context.sendBroadcast(new Intent(
							"tvguide_notify_passport_change"));
				}
			} else {
				this.downloadFactory.addCookie(name, value);
			}
		}
	}

	protected boolean handle416(HttpResponse rsp) throws Exception {
		boolean ret = false;
		// A 416 means the requested Range is unusable, so the state is cleared and the same URL
		// fetched again from the start.
		if (416 == this.httpStatus) {
			log.logError("Server return 416, re-request the url without Range. url: "
					+ this.cachedUrl);
			clearState();
			this.requestUrl(this.cachedUrl, this.requestHeader);
			ret = true;
		}
		return ret;
	}

	protected boolean handleAuth(HttpResponse rsp) throws Exception {
		boolean ret = false;
		// the account's password answers only the guide server's challenge
		if (401 == this.httpStatus && TextUtils.equals(StrUtils.getUrlHost(NetworkRequestMng.fixUrlHost(context, this.cachedUrl)),
				NetworkConst.getHostBody(context))) {
			// Counts attempts and sets error -2 first, so giving up still reports an auth failure.
			++m_nAuthCnt;
			setError(-2, "");
			
			 log.logError("httpStatus auto register!");

			if (m_nAuthCnt > MAX_AUTH_CNT) {
				log.logError("Exceed auth cnt");
				ret = true;
			} else {
				AuthUtils at = AuthUtils.parseAuthHeader(this
						.getSingleHeader("www-authenticate"));
				if (null == at) {
					log.logError("Error, no www-authenticate header");
					ret = true;
				} else {
					NameValuePair nvp = null;
					int scheme = at.getScheme();
					String userName = UserAccountMng.getLoginName(this.context);
					String userPassword = UserAccountMng.getUserInfoValue(
							this.context, "password");
					// Scheme 1 builds a Basic header and scheme 2 a Digest header from the
					// challenge's realm, nonce and opaque; any other scheme leaves nvp null and
					// ends handling.
					if (scheme == 1) {
						boolean isProxy = false;
						nvp = AuthHelper.createBasicAuthHeader(isProxy,
								userName, userPassword);
					} else if (scheme == 2) {
						boolean isProxy = false;
						String realm = at.getRealm();
						String nonce = at.getNonce();
						String qop = null;
						String algorithm = null;
						String opaque = at.getOpaque();
						log.logDebug("setupDigestAuthResponse");
						clearState();
						nvp = AuthHelper.createDigestAuthHeader(isProxy,
								"post".equalsIgnoreCase(this.requesetMethod) ? "POST" : "GET",
								this.cachedUrl, userName, userPassword, realm,
								nonce, algorithm, qop, opaque);
					}

					if (null != nvp) {
						clearState();

						// The auth header is added on top of the caller headers for the retry
						// only; requestHeader itself is not changed.
						Map<String, String> hdr = new HashMap<String, String>(1);
						if (null != this.requestHeader) {
							hdr.putAll(this.requestHeader);
						}
						hdr.put(nvp.getName(), nvp.getValue());

						this.requestUrl(this.cachedUrl, hdr);
						ret = true;
					}
				}
			}
		}

		return ret;
	}

	protected boolean handleRedirect() throws Exception {
		boolean ret = false;
		// Any non-redirect status resets the chain count, so the limit applies to consecutive
		// redirects only.
		if (!StrUtils.isHTTPRedirect(this.httpStatus)) {
			m_nRedirectCnt = 0;
		} else {
			++m_nRedirectCnt;
			if (m_nRedirectCnt > MAX_REDIRECT) {
				log.logError("Exceed max redirect count");
				ret = true;
			} else {
				if (null != this.responseHeaders) {
					String location = this.getSingleHeader("location");
					log.logInfo("Redirect: " + this.httpStatus + " - " + location);
					if (null != location && location.length() > 0) {
						// fix up redirect url
						String host = StrUtils.getUrlHost(this.cachedUrl);
						// The current host is passed to fixUrlHost with the location, so a
						// host-less location resolves against the URL just requested.
						if (null != host && host.length() > 0) {
							location = NetworkRequestMng
									.fixUrlHost(location, host);
						}

						// Clears state before following, so the new URL gets no Range or
						// conditional headers and cachedUrl becomes the location.
						clearState();
						this.requestUrl(location, this.requestHeader);
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	protected boolean handleWap() throws Exception {
		boolean ret = false;
		if (null != this.responseHeaders) {
			String contentType = this.getSingleHeader("Content-Type");
			String xPowerBy = this.getSingleHeader("X-Powered-By");
			// A response carrying this X-Powered-By value is accepted at once and resets the wap
			// counter.
			if(xPowerBy != null && xPowerBy.equalsIgnoreCase("Borqs")){
				// 页面正常访问
				m_nWapCnt = 0;
				return ret;
			}
			
			// A URL on the configured host, or one starting with "/", also counts as a host match
			// for the check below.
			String lwUrl = this.cachedUrl.toLowerCase();
			String host =NetworkConst.getHost(context);
			boolean bIsBorqsHost = false;
			if(lwUrl.startsWith("http://" + host)
					|| lwUrl.startsWith("https://" + host)
					|| lwUrl.startsWith("/"))
			{
				bIsBorqsHost = true;
			}
			// As written, the && binds tighter than ||, so a host match alone triggers the retry
			// path even without a wap content type.
			if (null != contentType
					&& (contentType.toLowerCase().indexOf("wap")
							>= 0) || bIsBorqsHost) {
				log.logInfo("Wap page, retry: " + this.requestUrl);
				++m_nWapCnt;
				// After two retries the third match ends with error -6 instead of requesting
				// again.
				if (m_nWapCnt > MAX_WAP_CNT) {
					setError(-6,
							"Content not from acme");
					return true;
				} else {
					clearState();
					this.requestUrl(this.cachedUrl, this.requestHeader);
					return true;
				}
			}
		}
		// Any response that is not retried resets the count.
		m_nWapCnt = 0;
		return ret;
	}

	/**
	 * get single header
	 * 
	 * @param name
	 *            header name
	 * @return header
	 */
	public String getSingleHeader(String name) {
		// Matches names ignoring case and returns the first match, or null when there are no
		// headers or no match.
		String ret = null;
		if (null == this.responseHeaders || null == name || name.length() < 1) {

		} else {
			for (Header h : this.responseHeaders) {
				if (null != h && name.equalsIgnoreCase(h.getName())) {
					ret = h.getValue();
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * get multi header
	 * 
	 * @param name
	 *            header name
	 * @return multi
	 */
	public ArrayList<String> getMultiHeader(String name) {
		// Returns every value with the name, ignoring case; the list is empty, never null, when
		// nothing matches.
		ArrayList<String> ret = new ArrayList<String>();
		if (null == this.responseHeaders || null == name || name.length() < 1) {

		} else {
			for (Header h : this.responseHeaders) {
				if (null != h && name.equalsIgnoreCase(h.getName())) {
					ret.add(h.getValue());
				}
			}
		}

		return ret;
	}

	/**
	 * set error
	 * 
	 * @param c
	 *            error code
	 * @param m
	 *            error message
	 */
	protected void setError(int c, String m) {
		// Later calls overwrite earlier ones, so the callback reports the last error set.
		this.nErrorCode = c;
		this.sErrorMsg = m;
	}

	/**
	 * get error code
	 * 
	 * @return error code
	 */
	public int getErrorCode() {
		return this.nErrorCode;
	}

	/**
	 * get error message
	 * 
	 * @return error mssage
	 */
	public String getErrorMsg() {
		return this.sErrorMsg;
	}

	/**
	 * format error message
	 * 
	 * @return "error message"("error code")
	 */
	public String formatErrMsg() {
		// For code -5 with message "error 500", this gives "error 500(-5)".
		return sErrorMsg + "(" + nErrorCode + ")";
	}

	/**
	 * get status code
	 * 
	 * @return status code
	 */
	public int getHttpStatusCode() {
		return this.httpStatus;
	}

	/**
	 * get handle redirect
	 * 
	 * @return handle redirect
	 */
	public boolean getHandleRedirect() {
		return bHandleRedirect;
	}

	/**
	 * set handle redirect
	 * 
	 * @param bHandle
	 *            handle redirect
	 */
	public void setHandleRedirect(boolean bHandle) {
		bHandleRedirect = bHandle;
	}

	/**
	 * check is all request exception
	 * 
	 * @return true if every request attempt failed with an exception
	 */
	public boolean isAllReqException() {
		return this.m_bAllReqException;
	}

	/**
	 * set retry count
	 * 
	 * @param retryCnt
	 *            retry count
	 */
	public void setRetryCnt(int retryCnt) {
		// Only positive values take effect, and they can only lower the attempt count below three.
		this.m_nRetryCnt = retryCnt;
	}
}
