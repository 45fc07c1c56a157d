/*
 * Downloads one URL over HTTP GET or POST on a worker thread and writes the body to a local file
 * path or a content URI. It can also keep the body in memory and record the response headers as a
 * cache entry. prepareStorage is expected to run first, because it sets url, filePath, contentUri
 * and cacheKey and loads cacheEntry, which run and tryCopyCache read. run calls sendRequest, which
 * builds the headers (cookies, device headers, and conditional or Range headers worked out by
 * prepareResume) and makes up to three attempts. For a 416, a 401 challenge from the guide server,
 * a suspected wap page or a redirect, sendRequest calls itself again after resetForRetry. A final
 * body goes through saveResponseBody and writeData, updateCacheEntry stores the headers and
 * length, and notifyListener reports the outcome unless the task was cancelled.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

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
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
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

public final class DownloadTask implements Runnable{
	private static final Logger2 log = LoggerFactory.getLogger();
	private NetworkManager networkManager;
	private Context context;
	/**
	 * Stays 0 unless setError runs; the codes set here are -2 auth, -3 network, -4 server
	 * maintenance, -5 other status, -6 too many wap retries, -7 file write, -100 uncaught
	 * throwable.
	 */
	private int errorCode = 0;
	private String errorMessage = "";
	/**
	 * Only stored and returned by this class; it is -1 until setPriority is called.
	 */
	private int priority = -1;
	
    private HttpClient httpClient = null;
    private String method = "GET";
    /**
     * Sent as a ThrottledByteArrayEntity only when the method is post and the array is non-empty.
     */
    byte[] postBody = null;  //for post method
    
    /**
     * The URL as given. Its host decides where cookies and the passport go, and it is the key
     * passed to progress and result callbacks.
     */
    String originalUrl;
    /**
     * Set by prepareStorage to savePath or to a URI built for the cache path. writeData writes
     * through it only when filePath is empty.
     */
    String contentUri = ""; // file path or android uri
    private String cacheKey = "";
    private String savePath; // download save path
    private String filePath = ""; // file path
    private boolean resumeEnabled = false;
    /**
     * Progress callbacks also require a listener and a non-post method.
     */
    boolean reportProgress = false;
    // for post, reportProgress=false, no callback
    
    // response
    private Header[] responseHeaders = null;
    /**
     * Set to -1 by resetForRetry and by a final failed attempt, so a listener sees -1 when no
     * usable status was read.
     */
    private int statusCode = 200;
    /**
     * Works only as a flag: when it is non-null, writeData copies every chunk into bodyBytes, and
     * getBodyText reads bodyBytes.
     */
    private StringBuffer bodyBuffer; // if keep body
    private ByteArrayOutputStream bodyBytes; // raw kept body
    private HttpResponse lastResponse = null; // released before a retry
    
    // temp values
    private Map extraHeaders = null;
    /**
     * The URL of the request in flight; redirects replace it, while originalUrl keeps the starting
     * one.
     */
    private String url = "";
    /**
     * Body bytes written for the current response. updateCacheEntry adds it to resumeOffset to get
     * the stored length.
     */
    int bytesWritten = 0;
    
    // control parameters
    private int maxAttempts = -1;
    /**
     * Receives throttled progress from saveResponseBody and the final result from notifyListener.
     */
    CardActionListener listener = null;
    /**
     * Read and written only through the synchronized cancel and isCancelled, so a cancel from
     * another thread is seen by the download loop.
     */
    private boolean cancelled = false;
    private boolean followRedirects = true;
    private OutputStream outputStream = null;
    
    /**
     * Assigned only by prepareStorage and updateCacheEntry, and both do so only when caching is
     * enabled; prepareResume and tryCopyCache read it.
     */
    private ResponseCache cacheEntry = null;
    
    /**
     * The redirect, wap and auth counters are fields, not locals, so they keep counting across the
     * recursive sendRequest calls of one task.
     */
    private int redirectCount = 0;
    private int wapRetryCount = 0;
    private int authCount = 0;
    /**
     * The value -1 means not yet computed: sendRequest calls prepareResume only then, and
     * resetForRetry sets 0 so recursive calls skip it.
     */
    private int resumeOffset = -1; // for request
    private boolean expired = true; // local cache expire
    private boolean conditional = false; // conditional request, used only when find cache
    private boolean fromCache = false;
    private boolean cacheEnabled = false;
    /**
     * Time of the last progress callback, used to send at most one callback per second before the
     * download completes.
     */
    private long lastProgressTime = 0;
    private boolean keepContent = false;
    /**
     * Copied from the "startPicVersion" response header and handed to onCardActionDetailed.
     */
    private String startPicVersion = "";
    
    ProgressListener watchdog = new DownloadProgressListener(this); 
    
	/**
	 * Only stores its arguments; a null or empty method keeps GET. Paths and the cache entry are
	 * derived later by prepareStorage.
	 */
	public DownloadTask(NetworkManager networkManager, String url, String filePath, String method, byte[] postBody, Map extraHeaders, boolean resumeEnabled, boolean withProgress) {
		this.networkManager = networkManager;
		this.context = this.networkManager.getContext();
		if (method != null && method.length()>0) {
			this.method = method;
		}
		this.postBody = postBody;
		this.extraHeaders = extraHeaders;
		
		this.originalUrl = url;
		this.savePath = filePath;
		this.resumeEnabled = resumeEnabled;
		this.reportProgress = withProgress;
	}
    /**
     * Case-insensitive lookup that returns the first match, or null when there is no match or no
     * response yet.
     */
    private String getHeaderValue(String name) {
    	if (this.responseHeaders != null && name != null && name.length() > 0) {
	    	for (Header header: this.responseHeaders) {
	    		if (header != null) {
	    			if (name.equalsIgnoreCase(header.getName())) {
	    				return header.getValue();
	    			}
	    		}
	    	}
    	}
    	return null;
    }
    /**
     * Later calls overwrite earlier ones, so the last failure recorded is the one the listener
     * sees.
     */
    private void setError(int code, String msg) {
        this.errorCode = code;
        this.errorMessage = msg;
    }
    /**
     * Runs one request with up to three attempts and recursion for follow-ups. Each follow-up
     * (416, auth, wap, redirect) calls resetForRetry and then sendRequest, then marks the outer
     * attempt handled so the outer call returns. A SocketException escapes only from the last
     * attempt; other exceptions on the last attempt become error codes.
     */
    private void sendRequest(String url, Map extraHeaders) throws SocketException {
            if (isCancelled()) return;
            
            // prepare http client
            if (this.httpClient == null) {
            	// One client is reused for every attempt and every recursive call of this task.
            	this.httpClient = this.networkManager.getHttpClient();
            }
            
            this.url = url;
            // the session's cookies and passport go only to the host the request started at
            String resolveUrl = HttpRequester.resolveUrl(this.context, url);
            // Both URLs are resolved before their hosts are compared, so a redirect to another
            // host drops the Cookie header and the passport parameter.
            boolean startHost = TextUtils.equals(UrlUtils.getHost(resolveUrl), UrlUtils.getHost(HttpRequester.resolveUrl(this.context, this.originalUrl)));
            
            // prepare header
            Map headers = new HashMap();
            String cookies = this.networkManager.getHeaders();
            if (cookies != null && cookies.length() > 0 && startHost) {
            	headers.put("Cookie", cookies);
            }
            
            // saveResponseBody unwraps the body with GZIPInputStream when the Content-Encoding
            // header contains gzip.
            headers.put("Accept-Encoding", "gzip");
			headers.put("Accept", "*/*");
            headers.put("X-Device-Res", DeviceUtils.getScreenSize(this.context));
            headers.put("X-Device-DensityFactor", ""+DeviceUtils.getDensity(this.context));
            headers.put("X-Bqs-Market", AppConfig2.getInstance(context).market);
            headers.put("X-Bqs-Client", AppConfig2.getInstance(context).userAgent);
            headers.put("X-Bqs-Ver", DeviceUtils.getAppVersionName(context));
            headers.put("X-Bqs-Lang", DeviceUtils.getLanguageCode());
            headers.put("X-Bqs-Dev", ""+DeviceUtils.getDeviceIdHash(this.context));

			// check local cache
			if (resumeOffset < 0) {
				// Runs only on the first call; retries after resetForRetry see an offset of 0 and
				// neither recompute it nor send a Range header.
				prepareResume();
			}
			// Validators from the stored entry let the server answer 304, which updateCacheEntry
			// merges without rewriting the body.
			if (conditional) {
				if (cacheEntry != null) {
					String eTag = cacheEntry.getEtag();
					String lastModified = cacheEntry.getLastModified();
					if (eTag != null && eTag.length() > 0) {
						headers.put("If-None-Match", eTag);
					}
					if (lastModified != null && lastModified.length() > 0) {
						headers.put("If-Modified-Since", lastModified);
					}
				}
			}
            // Example: a cached length of 1000 with 400 bytes on disk gives "bytes=400-". No Range
            // is sent when the file is already complete.
            if (resumeOffset > 0 && cacheEntry != null && resumeOffset < cacheEntry.getContentLength() && resumeEnabled) {
            	headers.put("Range", "bytes=" + resumeOffset + "-");
            }
                
            if (extraHeaders != null) {
            	// Added last so that caller headers, including an auth header passed by the 401
            	// path, override the defaults above.
            	headers.putAll(extraHeaders);
            }
        	// Only the start host gets the request id as the bqsPassport parameter; other hosts
        	// get the resolved URL unchanged.
        	String requestURL = startHost ? UrlUtils.replaceUrlParam(resolveUrl, "bqsPassport", networkManager.getRequestId()) : resolveUrl;
        	
            if (requestURL != null && requestURL.length() > 0) {
            	requestCount++;
            	// the passport parameter is kept out of the log
            	log.logDebug("requestURL: " + requestCount + " " + resolveUrl);
            }

            HttpUriRequest hr = null; 
            boolean isPost = "post".equalsIgnoreCase(this.method);
            if (isPost) {
            	hr = new HttpPost(requestURL);
            } else {
            	hr = new HttpGet(requestURL);
            }
			Log.v(getClass().getSimpleName(), "bmp_mng-> do request url: " + resolveUrl);
            // add all headers
            Iterator it = headers.keySet().iterator();
            while (it.hasNext()) {
            	String key = (String)it.next();
            	if (key != null && key.length() > 0) {
	            	//for post, ignore Content-length 
	            	boolean isWrongHeader=key.equalsIgnoreCase("Content-Length");
	            	if (!isWrongHeader || !isPost)
	            	{
		            	String val = (String)headers.get(key);
		            	if (val != null && val.length() > 0) {
		            		hr.setHeader(key, val);
		            	}
	            	}
            	}
            }
                            
            // maxAttempts can only lower the limit: 5 still gives 3 attempts, 1 gives a single
            // attempt, and 0 or less keeps 3.
            int maxAttCnt = 3; // max attempt
            if (this.maxAttempts > 0) {
            	maxAttCnt = Math.min(maxAttCnt, this.maxAttempts);
            }
            for (int xx=0; xx<maxAttCnt && !isCancelled(); xx++) {
            	try {
		            this.bytesWritten = 0;
            		if (isPost) {
            			HttpPost hp = (HttpPost)hr;
		                if (hp != null && postBody != null && postBody.length>0) {
			                // A new entity is built on every attempt, so a retried POST sends the
			                // whole body again.
			                ThrottledByteArrayEntity httpBody = new ThrottledByteArrayEntity(this, postBody);
			                hp.setEntity(httpBody);
		                }
            		}
                    HttpResponse response = this.httpClient.execute(hr);
                    this.bytesWritten = 0; // reset
                    boolean gotResponse = false;
                    // A cancelled or null response is not processed; the loop then sleeps and, if
                    // cancelled, stops.
                    if (!isCancelled()) {
                    	if (response == null) {
                    		log.logError("response is null");
                    	} else {
                    		gotResponse = true;
                    	}
                    }
                    
                    if (gotResponse) {
	                    StatusLine sl = response.getStatusLine();
	                    if (sl != null) {
	                        this.statusCode = sl.getStatusCode();
	                    }
	                    this.responseHeaders = response.getAllHeaders();
	                    this.lastResponse = response;
	                    this.startPicVersion = getHeaderValue("startPicVersion");
                        
	                    // process response cookies
	                    ArrayList alCookies = getHeaderValues("set-cookie");
	                    handleCookies(alCookies);

                        // process response header
	                    boolean handled = false;
	                    // The local offset did not fit the server's content. resetForRetry zeroes
	                    // the offset, so the repeated request carries no Range header.
	                    if (416 == this.statusCode) {
	                    	log.logError("Server return 416, re-request the url without Range. url: " + this.url);
	                    	resetForRetry();
	                    	sendRequest(this.url, this.extraHeaders);
	                    	handled = true;
	                    }
                        
	                    if (!handled) {
		                    // the account's password answers only the guide server's challenge
		                    if (401 == this.statusCode && TextUtils.equals(UrlUtils.getHost(resolveUrl), UrlUtils.getHost(ApiUrls.buildBaseUrl(this.context)))) {
		                    	this.authCount++;
		                    	setError(-2, "");
		                    	log.logError("httpStatus auto register!");
		                    	// A second 401 in the same task stops here, with error -2 already
		                    	// set.
		                    	if (this.authCount > 1) {
		    						log.logError("Exceed auth cnt");
		    						handled = true;
		    					} else {
		    						// retry with credentials
			                    	String authHeader = getHeaderValue("www-authenticate");
			            			AuthChallenge ai = AuthChallenge.parseChallenge(authHeader);
			            			if (ai == null) {
			            				log.logError("Error, no www-authenticate header");
			            				handled = true;
			            			} else {
			            				NameValuePair authPair = null;
			            				int authType = ai.getAuthScheme();
			            				String username = AccountPrefs.getDisplayName(context);
			            				String password = AccountPrefs.getAccountValue(context, "password");
			            				// Scheme 1 gets a Basic header and scheme 2 a Digest
			            				// header built from the realm, nonce and opaque values.
			            				// Any other scheme leaves authPair null, and the response
			            				// goes on to the later checks.
			            				if (authType == 1) {
			            					authPair = AuthHelper.createBasicAuthHeader(false, username, password);
			            				} else if (authType == 2) {
			        						String realm = ai.getRealm();
			        						String nonce = ai.getNonce();
			        						String opaque = ai.getOpaque();
			        						
			            					log.logDebug("setupDigestAuthResponse");
			            					resetForRetry();
			                                authPair = AuthHelper.createDigestAuthHeader(false, 
			                                		hr.getMethod(),
			                                		this.url, 
			                                		username,
			                                    	password,
			                                    	realm,
			                                    	nonce,
			                                    	null,
			                                    	null,
			                                    	opaque);
			            				}
			            				
			            				if (authPair != null) {
			            					resetForRetry();
			            					// The auth header is merged into a copy of the
			            					// caller's headers and passed as a parameter, so
			            					// this.extraHeaders stays unchanged for later retries.
			            					Map map = new HashMap(1);
			            					if (this.extraHeaders != null) {
			            						map.putAll(this.extraHeaders);
			            					}
			            					map.put(authPair.getName(), authPair.getValue());
			            					sendRequest(this.url, map);
			            					handled = true;
			            				}
			            			}
		    					}
		                    }
	                    }
	                    
	                    if (!handled) {
		                    // check if wap 
		        			if (this.responseHeaders != null) {
		        				String contentType = getHeaderValue("Content-Type");
		        				String poweredBy = getHeaderValue("X-Powered-By");
		        				// A response without the expected X-Powered-By value is treated as
		        				// a wap gateway page when its Content-Type mentions wap or the URL
		        				// targets the API host. Two retries are allowed, and the third
		        				// such response ends with -6.
		        				if (poweredBy == null || !poweredBy.equalsIgnoreCase("Borqs")) {
			        				String lowerUrl = this.url.toLowerCase();
			        				String hostname = ApiUrls.buildBaseUrl(this.context);
			        	            boolean isApiHostRequest = (lowerUrl.startsWith("http://" + hostname) || lowerUrl.startsWith("https://" + hostname) || lowerUrl.startsWith("/"))? true : false;
			        	            if ((contentType != null && contentType.toLowerCase().indexOf("wap") >= 0) || isApiHostRequest) {
			        	            	log.logIfEnabled("Wap page, retry: " + this.originalUrl);
			        					this.wapRetryCount++;
			        	            	if (this.wapRetryCount > 2) {
			        	            		setError(-6, "Content not from examplecorp");
			        	            		handled = true;
			        	            	} else {
			        	            		// retry
			            	            	resetForRetry();
			            	            	sendRequest(this.url, this.extraHeaders);
			            	            	handled = true;
			        	            	}
			        	            } else {
			        	            	this.wapRetryCount = 0;
			        	            }
		        				} else {
		        					this.wapRetryCount = 0;
		        				}
		        			} else {
		        				this.wapRetryCount = 0;
		        			}
	                    }
	                    
	                    // Up to 10 redirects are followed. A Location header is resolved against
	                    // the current host, and a Location that is empty or missing ends in the
	                    // generic failure branch below.
	                    if (!handled && this.followRedirects) {
                            if (UrlUtils.isRedirectStatus(this.statusCode)) { // "Redirection"
                            	this.redirectCount++;
                            	if (this.redirectCount > 10) {
                	            	log.logError("Exceed max redirect count");
                	            	handled = true;
                            	} else {
                            		// retry
                            		if (this.responseHeaders != null) {
	                            		String location = getHeaderValue("location");
    		        	            	log.logIfEnabled("Redirect: " + this.statusCode + " - " + location);
	                            		if (location != null && location.length() > 0) {
	                            			String uBase = UrlUtils.getHost(this.url);
	                            			if (uBase != null && uBase.length()>0) {
	                            				location = HttpRequester.buildHostUrl(location, uBase);
	                            			}
	                            			resetForRetry();
		        	            			sendRequest(location, this.extraHeaders);
		        	            			handled = true;
	                            		}
	                            	}
                            	}
                            } else {
                            	this.redirectCount = 0;
                            }
	                    }
	                    	
	                    if (!handled) {
							// updateCacheEntry returns false when cancelled or when writing the
							// cache entry fails; the attempt is then not handled, and the loop
							// sleeps and tries again.
							if ((200 == this.statusCode) || (206 == this.statusCode)) {
			                    saveResponseBody(response);
			                    // retry if the cache entry could not be updated
			                    handled = updateCacheEntry(response);
							} else if (!this.followRedirects && UrlUtils.isRedirectStatus(this.statusCode)) {
			                    saveResponseBody(response);
			                    handled = updateCacheEntry(response);
							} else if (304 == this.statusCode) {
        	            	    log.logError("Not modified: " + this.statusCode + ", url: " + this.url);
            				    handled = updateCacheEntry(response);
							} else {
			                    // failed.
	    	            	log.logError("status: " + this.statusCode);
	                        if (401 == this.statusCode) {
	    						setError(-2, "");
	                        } else {
	                        	setError(-5, ResourceInitMng.instance().getServerReturnError() + " " + this.statusCode);
	                        }
	                        
	    	            	// An X-Updating value of true replaces the status error with -4 and
	    	            	// the maintenance message.
	    	            	String value = getHeaderValue("X-Updating");
	    	            	if (value != null && value.length() > 0) {
	    	            		if ("true".equalsIgnoreCase(value)) {
	    	    	            	log.logError("server maintain");
	    	                        setError(-4, ResourceInitMng.instance().getServerMaintaining());
	    	            		}
	    	            	}
	    	            	handled = true;
							}
	                    }
	                    
	                    if (handled) {
	                    	// Every handled outcome, success or failure, drains the response
	                    	// before returning.
	                    	releaseResponse();
	                    	return;
	                    }
                    }
            	} catch (java.net.SocketException se) {
		        	log.logError("SocketException se: " + se.toString());
		            // On the last attempt the SocketException leaves sendRequest; run catches it
		            // and records -100.
		            if ((xx+1) >= maxAttCnt) {
		            	throw se;
	            	}
        			this.networkManager.resetRunning();
	         	} catch (Exception ex) {
	            	log.logError("request. url:" + resolveUrl + ", hr: " + hr.getMethod() + ", ex: " + ex.toString());
	            	if ((xx+1) >= maxAttCnt) {
	                    this.statusCode = -1;
	            		if (ex instanceof FileNotFoundException) {
		                    setError(-7, ResourceInitMng.instance().getFileWriteFailed() + ":" + ex.getMessage());
	            		} else {
		                    setError(-3, ResourceInitMng.instance().getNetworkException() + ":" + ex.getMessage());
	            		}
	                    break;
	            	}
		        }
            	
        		// retry
        		try {
                	// A 500 ms pause comes before each retry, including retries caused by a failed
                	// cache update.
                	Thread.sleep(500);
        		} catch (Exception ex) {
        			
        		}
                // If a partial file exists, its size is read again. Example: the first attempt
                // wrote 3000 bytes before a socket error, so the same request object is resent
                // with "bytes=3000-". A copy that has not expired ends the loop instead.
                if (this.resumeEnabled && this.resumeOffset > 0) {
                	log.logDebug("resume download enabled. reload local file size.");
                	prepareResume();
                	if (!this.expired) {
                		// local copy is still valid
                		break;
                	}
                	if (this.resumeEnabled && this.resumeOffset > 0) {
                		// only set if start from middle
                		log.logDebug("update range to " + this.resumeOffset + "- ->" + this.url);
                	    hr.setHeader("Range", "bytes=" + this.resumeOffset + "-"); // HTTP/1.1
                	}
                }
            }
	}
    /**
     * Each Set-Cookie value is cut at its first ';' and split at its first '='. Example: "sid=abc;
     * Path=/" stores sid=abc in the network manager, while "=x" or "sid=" are skipped. A changed
     * bqsPassport is saved to the account and broadcast, and is not stored as a cookie.
     */
    private void handleCookies(ArrayList alCookies) {
    	if (alCookies != null && alCookies.size()>0) {
    		for (String s: (ArrayList<String>) alCookies) {
    			if (s == null || s.length() <= 0) {
    				continue;
    			}
    			int x = s.indexOf(";");
    			if (x >= 0) {
    				s = s.substring(0, x);
    			}
    			String key = "";
    			String val = "";
    			int y = s.indexOf("=");
    			if (y > 0) {
    				key = s.substring(0, y).trim();
    				val = s.substring(y+1).trim();
    			}
    			if (key.length() > 0 && val.length() > 0) {
    				if ("bqsPassport".equals(key)) {
    					// save passport
    					if (!val.equals(networkManager.getRequestId())) {
    						log.logError("passport updated!");
    						AccountPrefs.putAccountValue(context, "passport", val);
    						context.sendBroadcast(new Intent("tvguide_notify_passport_change"));
    					}
    				} else {
    					networkManager.putHeader(key, val);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Opens the output on the first chunk. A 206 appends to an existing file; otherwise a plain
     * file in place of the parent directory is removed, any existing target is deleted, and
     * missing directories are created. A negative size or null buffer is logged and ignored.
     */
    private void writeData(byte[] buffer, int size) throws IOException {
    	if (buffer == null || size < 0) {
        	log.logError("Invalid data. data=" + buffer + ", len=" + size);
    		return;
    	}
            
        if (this.outputStream == null) {
        	// init
        	if (this.filePath != null && this.filePath.length()>0) {
        		File fh = new File(this.filePath);
        		if (206 == this.statusCode && fh.exists()) {
        			this.outputStream = new FileOutputStream(this.filePath, true);
        		} else {
        			String path = this.filePath.substring(0, this.filePath.lastIndexOf("/"));
	        		File fsecond = new File(path);
	        		if (fsecond.exists() && !fsecond.isDirectory()) {
	        			// remove file
	        			fsecond.delete();
	        		}
	        		File fobject = new File(this.filePath);
	        		if (fobject.exists()) {
	        			if (fobject.isDirectory()) {
	        				FileUtils.deleteDir(this.filePath);
	        			} else {
	        				fobject.delete();
	        			}
	        		}
	        		fsecond = new File(path+File.separator);
	        		if (!fsecond.exists()) {
	        			if (!fsecond.mkdirs()) {
	        	            log.logError("Can't make dirs, path=" + path);
	        			}
	        		}
        			this.outputStream = new FileOutputStream(this.filePath);
        		}
        	    // Stamps the file with the current time each time the stream is opened.
        	    fh.setLastModified(System.currentTimeMillis());
        	} else {
        		ContentResolver cr = this.context.getContentResolver();
        		Uri uri = Uri.parse(this.contentUri);
        		// Content URIs are opened in "w" mode, so each new stream writes from the start
        		// rather than appending.
        		this.outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(cr.openFileDescriptor(uri, "w"));
        	}
        }
        
        // append to local file
        outputStream.write(buffer, 0, size);
        // Only runs after setKeepContent(true). The chunk is already gzip-decoded, so the kept
        // body is the plain content.
        if (bodyBuffer != null) {
        	int length = Math.min(buffer.length, size);
        	byte[] buf = new byte[length];
        	for (int xx=0; xx<length; xx++) {
        		buf[xx] = buffer[xx];
        	}
        	bodyBytes.write(buf, 0, length);
        }
        this.bytesWritten += size; 
    }
    
    /**
     * Streams the body in 8192-byte chunks through writeData. Exceptions are rethrown after the
     * finally block closes both streams. A failed or cancelled download is deleted unless resume
     * is enabled, and only if bytes were written.
     */
    private boolean saveResponseBody(HttpResponse response) throws IOException {
		// A 304 keeps whatever is on disk.
		if (304 == this.statusCode) {
		    log.logDebug("Not MODIFY! " + this.originalUrl);
		    return true;
		}
    	
		String mimeType = "";
		boolean bOK = true;
	    InputStream is = null;
    	try {
            HttpEntity httpEntity = response.getEntity(); // response body
        	if (httpEntity != null) {
        		InputStream original = new CountingInputStream(httpEntity.getContent());
        		Header ctHeader = httpEntity.getContentType();
        		if (ctHeader != null) {
        			mimeType = ctHeader.getValue();
        		}
        		is = original;
            	Header contentEncoding = httpEntity.getContentEncoding();
            	if (contentEncoding != null && contentEncoding.getValue().indexOf("gzip") >= 0) {
            		is = new GZIPInputStream(original);
            		log.logIfEnabled("this is zip file");
            	}
        	}
            	
        	this.bytesWritten = 0; // reset
        	if (206 != this.statusCode) {
       	    	// A full response starts over, so progress counting and the cache length start at
       	    	// zero.
       	    	this.resumeOffset = 0;
        	}

    		// Content-Length is missing or unparsable gives -1. For 206 the offset is added to get
    		// the total: an offset of 400 plus a header of 600 gives 1000.
    		int contentLength = DeviceUtils.parseIntOrDefault(getHeaderValue("Content-Length"), -1);
        	if (206 == this.statusCode) {
        		contentLength += this.resumeOffset;
        	}
        	int written = this.resumeOffset; // written + progress
        	
        	if (is != null) {
            	String portraitId = AccountPrefs.getAccountValue(context, "portrait_id");
        		// For portrait downloads whose names end in .jpg, the extension is replaced with
        		// the image subtype: "/x/a.jpg" with image/png becomes "/x/a.png". Subtypes
        		// containing a slash, backslash, the platform separator or NUL are refused.
        		if(!TextUtils.isEmpty(mimeType)
        				&& mimeType.startsWith("image/")
        				&& portraitId!=null
        				&& this.url.contains("download_portrait.action")
        				&& this.filePath.endsWith(".jpg")
        				&& this.contentUri.endsWith(".jpg")) { 
        			String postfix  = mimeType.replaceAll("image/", "");
        			if (postfix.indexOf('/') < 0 && postfix.indexOf('\\') < 0
        					&& postfix.indexOf(File.separatorChar) < 0 && postfix.indexOf('\0') < 0) {
        				this.filePath = this.filePath.substring(0, this.filePath.lastIndexOf("jpg")) + postfix;
        				this.contentUri = this.contentUri.substring(0, this.contentUri.lastIndexOf("jpg")) + postfix;
        			}
        		}
        		
                byte[] buffer = new byte[8192];
                int bytes = is.read(buffer); 
    	    	while (-1 != bytes && !isCancelled()) {
    	    		try {
    	    			writeData(buffer, bytes);
    	    		} catch (Exception ex) {
	                    log.logError("Failed to write data: " + ex.getClass().getName() + ", " + ex.getMessage());
	                    // The FileNotFoundException makes sendRequest report -7 (write failure)
	                    // rather than a network error.
	                    throw new FileNotFoundException(ex.getMessage());
	            	}
    	            written += bytes;
    	    		// report progress
    	    		if (!this.method.equalsIgnoreCase("post") && 
    	    				reportProgress && this.listener != null) {
    	                long now = (new Date()).getTime();
    	                
    	                // With an unknown length of -1, written is always at least contentLength,
    	                // so every chunk is reported; otherwise calls come at most once per second
    	                // and once more at the end.
    	                if (written >= contentLength 
    	                		|| (now - this.lastProgressTime) > 1000L) {
    	                    this.listener.onCardAction(this, this.originalUrl, 
    	                    		this.contentUri, 
    	                    								written, 
    	                    								contentLength);
    	                    this.lastProgressTime = now;
    	                }
    	    		}
    	            
            	    bytes = is.read(buffer);
                }
        	}
    	} catch (Exception ex) {
            bOK = false;
        	log.logError("Error parse input stream, ex: " + ex.toString());
        	throw ex;
    	} finally {
    		if (is != null) {
    			try {
    				is.close();
    			} catch (Exception ex) {
    				
    			}
    		}
            if (this.outputStream != null) {
	    		try {
	    			outputStream.flush();
	    			outputStream.close();
	    		} catch (Exception e) {
	    			log.logError("Exception");
	    		}
	        	this.outputStream = null;
            }
            
            // check if need to delete file.
            if ((!bOK || isCancelled()) && !this.resumeEnabled && this.bytesWritten > 0) {
            	log.logIfEnabled("Delete unfinished file: " + this.contentUri + ", bOK: " + bOK + ", cancel: " + isCancelled() + ", resume: " + this.resumeEnabled);
        		try {
        			if (this.filePath != null && this.filePath.length()>0) {
        				File fh = new File(this.filePath);
        				if (fh.exists()) {
        					fh.delete();
        				}
        		    	log.logDebug("delete: " + this.filePath);
        			} else {
	                	ContentResolver cr = this.context.getContentResolver();
	                	Uri uri = Uri.parse(this.contentUri);
	                	log.logDebug("delete: " + this.contentUri);
	                	cr.delete(uri, null, null);
        			}
            	} catch (Exception ex) {
    	        	log.logError("Exception, ex: " + ex.toString());
            	}
            }
        }
        return bOK;
    }
    /**
     * Returns every matching value in header order, or an empty list, never null.
     */
    private ArrayList getHeaderValues(String name) {
        ArrayList list = new ArrayList();
    	if (this.responseHeaders != null && name != null && name.length() > 0) {
	    	for (Header header: this.responseHeaders) {
	    		if (header != null) {
	    			if (name.equalsIgnoreCase(header.getName())) {
	    				list.add(header.getValue());
	    			}
	    		}
	    	}
    	}
    	return list;
    }
    
    /**
     * Returns false when cancelled, which makes sendRequest retry, and true at once when caching
     * is off. A 304 merges headers into the loaded entry; other statuses start a new entry from
     * all response headers. The stored length is resumeOffset plus bytesWritten, for example 400 +
     * 600 = 1000. It is written only when larger than the current one, and the result of
     * writeToFile is returned.
     */
    private boolean updateCacheEntry(HttpResponse response) {
    	if (isCancelled()) {
    		return false;
    	}
    	if (!this.cacheEnabled) {
    		return true;
    	}
		boolean bOK = true;
		if (304 == response.getStatusLine().getStatusCode()) {
			this.cacheEntry.addHeaders(this.responseHeaders);
		} else {
	    	this.cacheEntry = new ResponseCache(this.cacheKey);
	        this.cacheEntry.setStatusLine(response.getStatusLine());
	    	if (this.responseHeaders != null) {
		    	for (Header header: this.responseHeaders) {
		    		if (header != null) {
		        		this.cacheEntry.addHeader(header.getName(), header.getValue());
		    		}
		    	}
	    	}
        }
        // update response length
    	int end = this.resumeOffset + this.bytesWritten;
    	// An unfollowed redirect with an empty body gets the status as text, such as " 302", which
    	// is 4 bytes, so the entry records a non-zero length.
    	if (end <= 0) {
    		if (!this.followRedirects) {
		        if (UrlUtils.isRedirectStatus(this.statusCode)) {
		        	// for redirect url, zero content body
		        	if (this.filePath != null && this.filePath.length()>0) {
		        		log.logWarning("Fill local empty redirect url: " + this.url);
        				String origin = " " + this.statusCode;
		        		byte[] buf = origin.getBytes();
		        		end = buf.length;
		        		FileUtils.writeBytes(this.filePath, buf);
		        	}
		        }
    		}
    	}
        if (this.cacheEntry.getContentLength() < end) {
        	this.cacheEntry.removeHeader("Content-Length");
        	this.cacheEntry.addHeader("Content-Length", Integer.toString(end));
        }
        
        // write cache to cache path
        if (!this.cacheEntry.writeToFile()) {
        	bOK = false;
        }
        return bOK;
    }
    
    private long requestCount = 0;
    /**
     * Synchronized with cancel so that the value set on another thread is visible here.
     */
    private synchronized boolean isCancelled() {
    	return this.cancelled;
    }
    private void releaseResponse() {
        // give the connection back to the pool
        if (this.lastResponse != null && this.lastResponse.getEntity() != null) {
    		try {
    			this.lastResponse.getEntity().consumeContent();
    		} catch (Exception e) {
    			// A failure while draining is only logged; the reference is still cleared below.
    			log.logError("Exception, ex: " + e.toString());
    		}
        }
        this.lastResponse = null;
    }
    /**
     * Clears the state of the last response before a recursive request. With the offset at 0 and
     * conditional off, the next call sends neither Range nor validator headers.
     */
    private void resetForRetry() {
        // reset before retry
        releaseResponse();
        if (this.outputStream != null) {
    		try {
    			outputStream.flush();
    			outputStream.close();
    		} catch (Exception e) {
    			log.logError("Exception, ex: " + e.toString());
    		}
        }
        this.outputStream = null;
        this.responseHeaders = null;
        this.statusCode = -1;
        this.bytesWritten = 0; // reset
        this.resumeOffset = 0;
        this.expired = true;
        this.conditional = false;
    }
    
    // actions
    
    public final String getBodyText() {
    	if (this.bodyBuffer != null) {
    		return new String(this.bodyBytes.toByteArray());
    	}
    	return "";
    }
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	public final void setListener(CardActionListener listener) {
		this.listener = listener;
	}
	/**
	 * Each call with true allocates fresh buffers, which drops bytes kept so far; false leaves the
	 * existing buffers in place.
	 */
	public final void setKeepContent(boolean keep) {
		this.keepContent = keep;
		if (this.keepContent) {
			this.bodyBuffer = new StringBuffer();
			this.bodyBytes = new ByteArrayOutputStream();
		}
	}
	
	
	public final int getPriority() {
		return this.priority;
	}

	/**
	 * Values of 0 or less leave the default of three attempts.
	 */
	public final void resetMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
	
	public final void setCacheEnabled(boolean enabled) {
		this.cacheEnabled = enabled;
	}

	/**
	 * The flag is checked between chunks, between attempts and before processing a response; this
	 * method does not interrupt a request in progress.
	 */
	public final synchronized void cancel() {
		log.logDebug("cancel: " + this.originalUrl);
		this.cancelled = true;
	}
	public final void setFollowRedirects(boolean follow) {
		this.followRedirects = follow;
	}
	public final void prepareStorage() {
		// prepare original URL and destination URI.
    	String resolveUrl = HttpRequester.resolveUrl(this.context, this.originalUrl);
		this.cacheKey = CacheFiles.getCacheFileName(context, resolveUrl);
		if (this.savePath != null && this.savePath.length()>0) {
			this.contentUri = this.savePath;
			String lowerSavePath = this.savePath.toLowerCase();
			if (lowerSavePath.startsWith("content://")) {
				// written through the content resolver
			} else if (lowerSavePath.startsWith("file://")) {
				Uri uri = Uri.parse(this.savePath);
				this.filePath = uri.getPath();
			} else {
				// file path
				this.filePath = this.savePath;
			}
		} else {
			String keypath = "";
			if ("post".equalsIgnoreCase(this.method)) {
				long ts = System.currentTimeMillis();
				Random r = new Random(ts);
				keypath = resolveUrl + Long.toHexString(ts) + Integer.toHexString(r.nextInt());
			} else {
				keypath = resolveUrl;
			}
			
			this.filePath = CacheFiles.getCachePath(context, keypath);
			Uri uri = CacheFiles.buildFileUri(keypath);
			this.contentUri = uri.toString();
		}
		this.url = resolveUrl;
    	
		// load cached response headers
		if (this.cacheEnabled) {
			this.cacheEntry = CacheFiles.readCachedFileHeader(this.context, resolveUrl);
			if (this.cacheEntry == null) {
				this.cacheEntry = new ResponseCache(cacheKey);
			}
		}
	}
	/*
	 * try to find content body from cache
	 * return true if find it in cache. then do not need to request from http server.
	 */
	public final boolean tryCopyCache() {
		boolean copied = false;
		if (this.savePath != null && this.savePath .length()>0) {
			// This local shadows the field: it is the cache file for the URL, not the destination.
			String filePath  = CacheFiles.getCachePath(this.context, this.url);
			File fb  = new File(filePath);
			if (fb.exists()) {
				int length = (int)fb.length();
				if (length > 0) {
					if (length == this.cacheEntry.getContentLength()) {
						// directly copy file to destination
						log.logDebug("File already exist in cache. copy to dest uri. url=" + this.url + ", saveUri=" + this.savePath );
		                if (FileUtils.copyFile(context.getContentResolver(), filePath, this.savePath)) {
		                	copied = true;
			        	} else {
			                this.conditional = false;
	            	    	log.logError("Failed to copy file. body: " + filePath + ", url=" + this.url + ", saveUri=" + this.savePath);
			        	}
					}
				}
			}
		}
		return copied;
	}
	
	
	/**
	 * With caching on and resume off, it only asks for a conditional request. With resume on, the
	 * offset becomes the size of the local file. Caching forces expired to true, so a complete
	 * file is revalidated. Example: 1000 bytes on disk against a cached length of 1000 marks
	 * fromCache and sends validators without a Range header.
	 */
	final void prepareResume(){
		this.resumeOffset = 0;
		this.expired = true;
		this.conditional = false;
		if (cacheEnabled && !resumeEnabled) {
			this.conditional = true;
		} else if (resumeEnabled || cacheEnabled) {
			// get current stored file size.
		    if (this.filePath != null && this.filePath.length() > 0) {
		        File file = new File(this.filePath);
		        if (file.exists()) {
		            this.resumeOffset = (int)file.length();
		        }
		    }
			if (this.cacheEntry != null) {
				this.expired = this.cacheEntry.isExpired();
				if (this.cacheEnabled) {
					// alway support conditional request.
					this.expired = true;
				}
				if (this.resumeOffset > 0 && this.resumeOffset == this.cacheEntry.getContentLength()) {
					this.fromCache = true;
					if (!this.expired) {
						// download complete
						log.logDebug("File not expire: " + this.originalUrl);
						return;
					}
					this.conditional = true;
				}
				// A copy that is still fresh is tried; if it cannot be copied, the download goes
				// ahead.
				if (!this.expired) {
					if (!tryCopyCache()) {
						this.expired = true;
					}
				}
			}
		}
	}

	/**
	 * True when prepareResume found a local file whose size equals the cached length.
	 */
	public final boolean getFromCache() {
		return this.fromCache;
	}
	
	/**
	 * Results of a cancelled task are never delivered.
	 */
	public final void notifyListener() {
		if (this.listener != null && !isCancelled()) {
	    	this.listener.onCardActionDetailed(this,  this.originalUrl, this.contentUri, this.keepContent, this.statusCode, this.errorMessage, this.startPicVersion);
		}
	}
	public final int getErrorCode() {
		return this.errorCode;
	}
	
	/**
	 * Sends the request once and then notifies the listener whatever the outcome, unless
	 * cancelled. Any throwable is recorded as error -100 with its message instead of ending the
	 * thread.
	 */
	@Override
	public final void run() {
		// start working
		if (!isCancelled()) {
			try {
				sendRequest(this.url, this.extraHeaders);
			} catch (Throwable tr) {
				// never crash in thread
				log.logError("Exception, url: " + this.originalUrl + ", ex: " + tr.toString());
				setError(-100, tr.getMessage());
			}
			// notify
			notifyListener();
		}
	}
}
