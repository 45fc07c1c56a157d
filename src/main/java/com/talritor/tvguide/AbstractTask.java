/*
 * Base for tasks that report to a ResultDispatcher. execute() runs the subclass's run() and turns
 * any Throwable into error -100. checkResponse() maps an HTTP request's outcome to an error code
 * and message. notifyIfNoRetries() hands the task to the listener, at most once and not after
 * markFinished(). The error code and text are what getResultBundle() copies out;
 * setCode()/getCode() hold a separate code that starts at -99.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import android.content.Context;
import android.os.Bundle;

public abstract class AbstractTask {

    private static final Logger2 logger = LoggerFactory.getLogger();

    protected Context context = null;

    private ResultDispatcher listener = null;

    private boolean finished = false;

    private AbstractTask parentTask = null;

    private int retryCount = 0;

    private int code = -99;

    private int errorCode = 0;

    private String errorMessage = "";

    public AbstractTask() {
    }

    public AbstractTask(Context context, ResultDispatcher listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void noop() {
    }

    /**
     * Dispatches only while a listener is set and the task is unfinished, then drops the listener,
     * so later calls do nothing; it shares the object's monitor with markFinished().
     */
    private synchronized void notifyListener() {
        if (listener != null && !isFinished()) {
            listener.dispatchResult(this);
            listener = null;
        }
    }

    public abstract void run();

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setError(int errCode, String errMsg) {
        this.errorCode = errCode;
        this.errorMessage = errMsg;
    }

    /**
     * Returns true when the request failed and records why. A network error copies its code and
     * text; status 401 gives -2 with an empty message; any other status of 400 or above gives -5;
     * a header X-Updating equal to true in any case gives -4. A null request, or a status below
     * 400 without that header, returns false.
     */
    protected final boolean checkResponse(BaseHttpRequest request) {

        boolean result = false;

        if (request != null) {

            if (request.errorCode != 0) {
                // network error
                setError(request.errorCode, request.errorMessage);

                logger.logError("Error: " + errorCode + ", " + errorCode + ": " + errorMessage);
                result = true;

            } else if (request.statusCode >= 400) {
                // server error

                logger.logError("status: " + request.statusCode);

                if (401 == request.statusCode) {
                    setError(-2, "");
                } else {
                    // Example: status 503 records -5 with the server-error text followed by "
                    // 503".
                    final String message = ResourceInitMng.instance().getServerReturnError()
                            + " " + request.statusCode;
                    setError(-5, message);
                }
                result = true;

            } else {

                String maintain = request
                        .getResponseHeader("X-Updating");
                if (maintain != null && maintain.length() > 0
                        && "true".equalsIgnoreCase(maintain)) {
                    final String message = "[NetworkTask.request] server maintain";
                    logger.logError(message);

                    setError(-4,
                            ResourceInitMng.instance().getServerMaintaining());
                    result = true;
                }
            }
        }
        return result;
    }

    public Bundle getResultBundle() {

        Bundle bundle = new Bundle();
        bundle.putInt("err_code", errorCode);
        bundle.putString("err_msg", errorMessage);
        return bundle;

    }

    public final synchronized void markFinished() {
        finished = true;
    }

    public final synchronized boolean isFinished() {

        return finished;

    }

    public final void execute() {
        try {
            run();
        } catch (Throwable e) {

            logger.logError("[AbstractTask.execute] " + e.toString());

            // An error already set by run() is kept; only a task with errorCode 0 gets the generic
            // -100.
            if (errorCode == 0) {
                String message = ResourceInitMng.instance().getLocationException()
                        + " " + e.getMessage() + " " + e.getClass().getName();
                setError(-100, message);
            }
        }
    }

    public final void notifyIfNoRetries() {
        if (retryCount <= 0) {
            notifyListener();
        }
    }

    public final int getCode() {
        return code;
    }

}
