/*
 * Writes messages to Android's Log under a settable tag, each prefixed with the thread id and the
 * caller's source file and line. Each log method tests its priority against the shared static
 * level, and most also test the enabled flag. It then asks callerTag for the prefix and falls back
 * to the bare message when no frame qualifies. level starts at verbose, so every priority passes
 * the level test.
 */
package com.talritor.tvguide;

import android.util.Log;

public final class Logger2 {
    private static final int verbose = Log.VERBOSE;
    private static final int debug = Log.DEBUG;
    private static final int info = Log.INFO;
    public static final int warning = Log.WARN;
    public static final int error = Log.ERROR;
    
    /**
     * Shared by all instances; a method logs only when its own priority is at least this value.
     */
    private static int level = verbose;
    private static boolean enabled = true;

    /**
     * Per-instance tag passed to every Log call, replaced by setTag.
     */
    private String tag = "Logger2";
    
    /**
     * Walks the current thread's stack from the top and returns the first non-native frame whose
     * class is neither Thread nor this logger's class, which is the code that called the log
     * method. It returns null when no frame qualifies. Example prefix: [12: Foo.java:40].
     */
    private String callerTag() {
        String callerTag = null;
        Thread thread = Thread.currentThread();
        StackTraceElement[] frames = thread.getStackTrace();
        if (frames != null) {
            for (StackTraceElement frame : frames) {
                if (!frame.isNativeMethod()) {
                    if(!frame.getClassName().equals(Thread.class.getName()) 
                        && !frame.getClassName().equals(getClass().getName())) {
                        callerTag = "[" + thread.getId() + ": " + frame.getFileName() + ":" + frame.getLineNumber() + "]";
                        break;
                    }
                }
            }
        }
        return callerTag;
    }
    
    public final void logException(Exception ex) {
        // Logged at error priority: the first line holds the caller prefix and the exception's
        // toString, followed by one [ file:line ] line per stack frame, each ending in CR LF.
        if (enabled && level <= Logger2.error) {
            String callerTag = callerTag();
            StringBuffer buffer = new StringBuffer();
            StackTraceElement[] frames = ex.getStackTrace();
            if (callerTag != null) {
                buffer.append(callerTag + " - " + ex + "\r\n");
            } else {
                buffer.append(ex + "\r\n");
            }
            
            if (frames != null && frames.length > 0) {
                for (StackTraceElement frame : frames) {
                    if (frame != null) {
                        buffer.append("[ " + frame.getFileName() + ":" +frame.getLineNumber() + " ]\r\n");
                    }
                }
            }
            
            Log.e(tag, buffer.toString());
        }
    }
    
    public final void logVerbose(Object msg) {
        if (enabled && level <= Logger2.verbose) {
            String callerTag = callerTag();
            
            String message = null;
            
            // Without a caller frame the message is just msg.toString().
            if (callerTag == null) {
                message = msg.toString();
            } else {
                message = callerTag + " - " + msg;
            }
            
            Log.v(tag, message);
        }
    }
    
    public final void logDebug(Object msg) {
        if (enabled && level <= Logger2.debug) {
            String callerTag = callerTag();
            
            String message = null;
            
            if (callerTag == null) {
                message = msg.toString();
            } else {
                message = callerTag + " - " + msg;
            }
            Log.d(tag, message);
        }
    }

    public final void logInfo(Object msg) {
        if (level <= Logger2.info) {
            String callerTag = callerTag();
            
            String message = null;
            
            if (callerTag == null) {
                message = msg.toString();
            } else {
                message = callerTag + " - " + msg;
            }
            Log.i(tag, message);
        }
    }
    
    public final void logWarning(Object msg) {
        if (enabled && level <= Logger2.warning) {
            String callerTag = callerTag();
            
            String message = null;
            
            if (callerTag == null) {
                message = msg.toString();
            } else {
                message = callerTag + " - " + msg;
            }
            Log.w(tag, message);
        }
    }
    
    public final void logError(Object msg) {
        if (enabled && level <= Logger2.error) {
            String callerTag = callerTag();
            
            String message = null;
            
            if (callerTag == null) {
                message = msg.toString();
            } else {
                message = callerTag + " - " + msg;
            }
            Log.e(tag, message);
        }
    }
    
    public final void logIfEnabled(Object msg) {
        // logInfo tests only the level, so this wrapper adds the enabled test in front of it.
        if (enabled) {
            logInfo(msg);
        }
    }
    
    public final void setTag(final String tagStr) {
        tag = tagStr;
    }
}
