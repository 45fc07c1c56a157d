/*
 * Static helpers tag each Android log line with the calling method, class, line and thread. The
 * instance side is a CardActionListener that turns upload progress and completion into Bundles for
 * a RequestServiceCallback. NetworkManager attaches one, built with the request's callback, to
 * each upload task it creates.
 */
package com.talritor.tvguide;

import android.os.Bundle;
import android.util.Log;

import com.talritor.common.service.RequestServiceCallback;

public class MobeeLog implements CardActionListener {
    /**
     * Null when built with the public constructor; then the card-action methods build their
     * bundles but deliver nothing.
     */
    private RequestServiceCallback callback;

    public MobeeLog() {

    }

    MobeeLog(NetworkManager m, RequestServiceCallback cb) {
        callback = cb;
    }

    /**
     * Uses the first stack frame that is not native, not in Thread, not in MobeeLog, and not in a
     * class ending ".WeLog". Returns an empty tag if no frame matches.
     */
    public static String getCallerTag() {
        String tag = "";
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace != null) {
            String className = null;
            for (int i = 0; i < trace.length; i++) {
                // Native frames are skipped, and the class-name test below passes over the frames
                // of Thread and of these helpers, leaving the first caller outside this class.
                if (trace[i].isNativeMethod()) {
                    continue;
                }

                className = trace[i].getClassName();
                if (!className.equals(Thread.class.getName())
                        && !className.equals(MobeeLog.class.getName())
                        && !className.endsWith(".WeLog")) {
                    tag = trace[i].getMethodName() + "()-"
                            + className.replaceAll(".*[\\.]", "").replaceAll("[\\$].*", "")
                            + ".java-Line_" + trace[i].getLineNumber()
                            + ",Thread_" + Thread.currentThread().getId();
                    break;
                }
            }
        }
        return tag;
    }

    public static void logAlloc(Object object) {
        // object must not be null, since its class name is read.
        Log.i(getCallerTag(), "Mobee_alloc-> " + object.getClass().getName());
    }

    public static void logVerbose(String msg) {
        Log.v(getCallerTag(), "Mobee-> " + msg);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(getCallerTag(), "Mobee_" + tag + "-> " + msg);
    }

    public static void logDebug(String msg) {
        Log.d(getCallerTag(), "Mobee-> " + msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(getCallerTag(), "Mobee_" + tag + "-> " + msg);
    }

    public static void logInfo(String msg) {
        Log.i(getCallerTag(), "Mobee-> " + msg);
    }

    public static void logWarning(String msg) {
        Log.w(getCallerTag(), "Mobee-> " + msg);
    }

    @Override
    public final void onCardAction(DownloadTask task, String requestUrl,
            String saveUri,
            int currentSize, int totalSize) {
        // Packs the registry id (the task priority), URL, target and byte counts into an
        // upload-progress bundle; any exception, such as from a null task, is logged instead of
        // thrown.
        try {
            Bundle bundle = new Bundle(7);
            bundle.putInt("task_id", task.getPriority());
            bundle.putString("category_name",
                    "action_category_upload");
            bundle.putString("action_name",
                    "action_download_progress");

            bundle.putString("request_url", requestUrl);
            bundle.putString("save_uri", saveUri);

            bundle.putInt("current_size", currentSize);
            bundle.putInt("total_size", totalSize);

            if (callback != null) {
                callback.onResult(bundle);
            }
        } catch (Exception e) {
            NetworkManager.logger.logError("Exception " + e.toString());
        }

    }

    @Override
    public final void onCardActionDetailed(DownloadTask task, String requestUrl,
            String saveUri,
            boolean isGet, int statusCode, String errMessage,
            String clientVersion) {

        try {
            if (task == null) {
                NetworkManager.logger.logError("Invalid param: fileTask is null");
                return;
            }

            Bundle bundle = new Bundle(8);

            bundle.putInt("task_id", task.getPriority());
            bundle.putString("category_name",
                    "action_category_upload");
            bundle.putString("action_name",
                    "action_download_finish");

            bundle.putString("request_url", requestUrl);
            bundle.putString("save_uri", saveUri);

            bundle.putInt("status_code", statusCode);

            // The error code comes from the task, while the message is the one passed in.
            int errCode = task.getErrorCode();
            bundle.putInt("err_code", errCode);
            bundle.putString("err_msg", errMessage);
            bundle.putString("err_version",
                    clientVersion);

            // Only GET results carry the response body, under return_request_data.
            if (isGet) {
                bundle.putString("return_request_data",
                        task.getBodyText());
            }

            if (callback != null) {
                // The task's registry handle is removed before the callback runs, and only when
                // there is a callback.
                CallbackRegistry.getInstance().removeHandle(task.getPriority());
                callback.onResult(bundle);
            }
        } catch (Exception e) {
            NetworkManager.logger.logError("Exception " + e.toString());
        }
    }
}
