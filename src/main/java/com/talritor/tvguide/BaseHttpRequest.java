/*
 * Holds one HTTP request and turns its response into a finished result for a subclass.
 * setCallbacks and setRequest must come before a response is handled, because handleResponse
 * resends the stored method, params and body through the HttpRequester for redirects and wap
 * retries. handleResponse resets state, reads the status, headers and body, and passes the
 * set-cookie values and byte count to the connection. It then either resends or copies the body
 * into responseBody and calls onComplete. fail is the other path to onComplete and carries an
 * error code and message instead of a body.
 */
package com.talritor.tvguide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

/**
 * 
 * Base implement of http request processor.
 * 
 */
public abstract class BaseHttpRequest {

    /**
     * Logger
     */
    private static final Logger2 LOGGER = LoggerFactory.getLogger();
    /**
     * Connection that sends the request
     */
    protected HttpRequester connection = null;
    /**
     * Background task
     */
    private AbstractTask listener = null;
    /**
     * Response body buffer
     */
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
    /**
     * Count of followed redirects
     */
    private int redirectCount = 0;
    /**
     * Count of retries after a wap page
     */
    private int retryCount = 0;

    /**
     * Request Parameters
     */
    protected Map params = new HashMap();
    /**
     * Request method
     */
    protected String method = "GET";
    /**
     * Request URL
     */
    protected String url = "";
    /**
     * Request body
     */
    protected byte[] body = null;

    /**
     *  Response headers
     */
    private Header[] responseHeaders = null;
    /**
     *  Response status code
     */
    protected int statusCode = -1;
    /**
     *  Error code
     */
    protected int errorCode = 0;
    /**
     *  Error message
     */
    protected String errorMessage = null;
    /**
     *  Response body
     */
    protected byte[] responseBody = null;

    /**
     * Read response status, headers and body
     * @param response
     *            response
     * @return true if the response was read
     */
    private boolean readResponse(HttpResponse response) {
        // Returns false only for a null response. Once reading starts, any exception is rethrown
        // rather than turned into false.
        boolean ret = false;

        if (response == null) {
            LOGGER.logError("response is null");
            return ret;
        }

        final StatusLine statusLine = response.getStatusLine();
        if (statusLine != null) {
            // Without a status line, statusCode keeps the -1 set by reset, which matches none of
            // the redirect codes.
            this.statusCode = statusLine.getStatusCode();
        }

        this.responseHeaders = response.getAllHeaders();

        InputStream iStream = null;

        try {
            HttpEntity entity = response.getEntity();
            
            if (entity != null) {
                iStream = entity.getContent();

                // Check if is gzip file
                Header contentencoding = entity.getContentEncoding();
                // The encoding is matched by substring, so any value containing gzip wraps the
                // stream in a GZIPInputStream.
                if (contentencoding != null
                        && contentencoding.getValue().indexOf("gzip") >= 0) {
                    LOGGER.logIfEnabled("this is gzip file");
                    GZIPInputStream gzipInputStream = new GZIPInputStream(
                            iStream);
                    iStream = gzipInputStream;
                }
            }

            if (iStream != null) {
                byte[] data = new byte[1024];
                int len = 0;
                // Chunks of up to 1024 bytes are appended to buffer until read returns -1. An
                // empty entity leaves buffer empty and still yields true.
                len = iStream.read(data);
                while (-1 != len) {
                    if (data != null && len >= 0) {
                        this.buffer.write(data, 0, len);
                    } else {
                        LOGGER.logError("Invalid param. data" + data
                                + ", len:" + len);
                    }
                    len = iStream.read(data);
                }
            }

            ret = true;

        } catch (SocketTimeoutException ste) {
            LOGGER.logError("SocketTimeoutException, ste: " + ste.toString());
            // rethrow passes the original exception up unchecked, so the caller of handleResponse
            // sees the SocketTimeoutException itself and not a wrapper.
            throw rethrow(ste);

        } catch (Exception e) {
            LOGGER.logError("Error parse input stream " + e.toString());
            throw rethrow(e);

        } finally {
            // Close
            if (iStream != null) {
                try {
                    // Closing the gzip wrapper also closes the entity stream beneath it.
                    iStream.close();
                } catch (Exception e) {
                    // Skip
                }
            }
        }

        return ret;
    }

    /**
     * Get response header
     * @param field
     *            name of header
     * @return value of header
     */
    protected final String getResponseHeader(String field) {
        // Names compare case-insensitively and the first match wins. A null or empty name, or a
        // missing header, gives null.
        String ret = null;

        if (this.responseHeaders != null && field != null && field.length() > 0) {
            for (Header header : this.responseHeaders) {
                if (header != null && field.equalsIgnoreCase(header.getName())) {
                    ret = header.getValue();
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Call complete method
     */
    protected abstract void onComplete();

    /**
     * Set fail status
     * @param error fail status
     * @param msg message
     */
    public final void fail(int error, String msg) {
        // The error fields are set before onComplete so the subclass can read them there. A later
        // handleResponse clears them again through reset.
        this.errorCode = error;
        this.errorMessage = msg;
        onComplete();
    }

    /**
     * Set call back object
     *
     * @param connection
     *            connection
     * @param listener
     *            call back object
     */
    public final void setCallbacks(HttpRequester connection, AbstractTask listener) {
        this.connection = connection;
        this.listener = listener;
    }

    /**
     * Set request
     * @param method
     *            The request method
     * @param url
     *            The request URL
     * @param params
     *            The request parameters
     * @param body
     *            The request body
     */
    public final void setRequest(String method, String url, Map params, byte[] body) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.body = body;
    }

    /**
     * Handle response
     * @param response
     *            response
     * @return succeed or not
     */
    public final boolean handleResponse(HttpResponse response) {
        boolean ret = false;

        // reset runs first so nothing from a previous response, including an earlier redirect hop,
        // is mixed into this one.
        this.reset();

        if (!readResponse(response)) {
            return ret;
        }

        boolean execAgain = false;

        // Handle cookie update
        ArrayList cookies = new ArrayList();
        // Every set-cookie header is collected, not just the first, since one response can set
        // several cookies.
        Header[] headers = this.responseHeaders;

        String headerName = "set-cookie";
        if (headers != null && headerName != null && headerName.length() > 0) {
            for (Header header : headers) {
                if (header != null && headerName.equalsIgnoreCase(header.getName())) {
                    cookies.add(header.getValue());
                }
            }
        }

        if (this.connection != null) {
            this.connection.storeCookies(cookies);

            if (this.buffer != null) {
                // The count is the decoded size held in buffer, after any gunzip.
                this.connection.addBytes(this.buffer.size());
            }
        }

        // Handle redirect case
        boolean redirect = false;
        if (HttpStatus.SC_MOVED_PERMANENTLY == this.statusCode
                || HttpStatus.SC_MOVED_TEMPORARILY == this.statusCode
                || HttpStatus.SC_SEE_OTHER == this.statusCode
                || HttpStatus.SC_TEMPORARY_REDIRECT == this.statusCode) {
            // redirectCount grows across consecutive redirects handled by this object and returns
            // to zero on the first other status. After ten resends, the eleventh redirect response
            // is logged and falls through to normal completion with its own body.
            redirectCount++;

            if (redirectCount > 10) {
                LOGGER.logError("Exceed max redirect count");

            } else if (this.responseHeaders != null) {
                // A redirect with no location header, or with no connection, also falls through
                // and completes with the 3xx body.
                String newUrl = getResponseHeader("location");
                LOGGER.logIfEnabled("Redirect: " + this.statusCode
                        + " - " + newUrl);

                if (newUrl != null && newUrl.length() > 0
                        && this.connection != null) {
                    // Send real request
                    this.reset();
                    // The stored method, params and body go to the new address with this object
                    // passed again. url itself is not changed to newUrl.
                    this.connection.sendRequestWithPassport(this.method,
                            newUrl, this.params, this.body, this,
                            this.listener, this.connection.isNeedPassport());
                    execAgain = true;
                    redirect = true;
                }
            }

        } else {
            redirectCount = 0;
        }
        
        // A redirect returns true without onComplete, because completion waits for the resent
        // response.
        if (redirect) {
            ret = true;
            
            return ret;
        }        

        // Handle wap page
        if (this.responseHeaders != null) {
            String contentType = getResponseHeader("Content-Type");
            String poweredBy = getResponseHeader("X-Powered-By");

            // Check own server
            if (poweredBy == null
                    || !poweredBy.equalsIgnoreCase("ExampleCo")) {
                // Check for wap case
                if (contentType == null || contentType.indexOf("wap") < 0) {
                    this.retryCount = 0;

                } else {
                    LOGGER.logIfEnabled("Wap page, retry: " + url);
                    // A wap content type resends the same url at most twice in a row. The third
                    // consecutive wap response leaves retryCount at 3 and is completed like any
                    // other body.
                    retryCount++;
    
                    if (retryCount <= 2) {
                        // Without a url or a connection the retry is dropped and this response
                        // completes.
                        if (this.url == null || this.url.length() <= 0
                                || this.connection == null) {
                            this.retryCount = 0;
                            
                        } else {
                            // Send real request
                            this.reset();
                            this.connection.sendRequestWithPassport(method,
                                    url, this.params, this.body, this,
                                    this.listener, this.connection.isNeedPassport());
                            execAgain = true;
                        }
                    }
                }

            } else {
                // Pass check
                this.retryCount = 0;
            }

        } else {
            this.retryCount = 0;
        }

        if (execAgain) {
            ret = true;

        } else {
            // The body is copied out before buffer is replaced, so onComplete reads responseBody
            // while the next response starts with an empty buffer.
            this.responseBody = buffer.toByteArray();
            try {
                this.buffer.close();
            } catch (IOException e) {
                throw rethrow(e);
            }
            this.buffer = null;
            this.buffer = new ByteArrayOutputStream();

            // Read complete, start process
            onComplete();

            // true means the response was consumed, either completed or resent.
            ret = true;
        }

        return ret;
    }

    /**
     * Reset all value
     */
    protected final void reset() {
        // reset leaves redirectCount and retryCount alone, so both limits span resent requests.
        this.buffer = null;
        this.buffer = new ByteArrayOutputStream();

        this.responseHeaders = null;

        this.statusCode = -1;
        this.errorCode = 0;
        this.errorMessage = null;
        this.responseBody = null;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable is thrown unchanged. T is
        // inferred as an unchecked type, so callers need no throws clause, and the
        // RuntimeException return type lets them write throw rethrow(e) to end the path.
        throw (T) thrown;
    }

}
