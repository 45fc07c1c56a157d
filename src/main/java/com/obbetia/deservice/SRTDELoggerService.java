/*
 * Sends log records to a peer and hands the records a peer sends to a listener. Each record
 * carries a level tag in "type", along with time, class, method, line and message. The four log
 * methods differ only in that tag. Incoming records are rebuilt into LogInfo objects, and the tag
 * picks the listener callback.
 */
package com.obbetia.deservice;

import com.obbetia.logger.LogInfo;

public class SRTDELoggerService extends SRTDEService {
    public interface SRTDELoggerListener extends SRTDEService.SRTDEServiceListener {
        void onLogInfo(LogInfo log);
        void onLogError(LogInfo log);
        void onLogDebug(LogInfo log);
        void onLogWarning(LogInfo log);
    }

    public SRTDELoggerService() {
        super("SRTDELoggerService");
    }

    /**
     * The same six fields are filled in by logInfo, logError and logWarning as well. Only the
     * "type" value tells the receiver which callback to use.
     */
    public void logDebug(LogInfo log) {
        SRTDEData response = new SRTDEData();
        response.addValue("type", "debug");
        response.addValue("time", log.time);
        response.addValue("class", log.className);
        response.addValue("method", log.methodName);
        response.addValue("line", log.lineNumber);
        response.addValue("msg", log.message);
        sendData(response.toByteArray());
    }
    public void logInfo(LogInfo log) {
        SRTDEData response = new SRTDEData();
        response.addValue("type", "info");
        response.addValue("time", log.time);
        response.addValue("class", log.className);
        response.addValue("method", log.methodName);
        response.addValue("line", log.lineNumber);
        response.addValue("msg", log.message);
        sendData(response.toByteArray());
    }
    public void logError(LogInfo log) {
        SRTDEData response = new SRTDEData();

        response.addValue("type", "error");
        response.addValue("time", log.time);
        response.addValue("class", log.className);
        response.addValue("method", log.methodName);
        response.addValue("line", log.lineNumber);
        response.addValue("msg", log.message);
        sendData(response.toByteArray());
    }
    public void logWarning(LogInfo log) {
        SRTDEData response = new SRTDEData();
        response.addValue("type", "warning");
        response.addValue("time", log.time);
        response.addValue("class", log.className);
        response.addValue("method", log.methodName);
        response.addValue("line", log.lineNumber);
        response.addValue("msg", log.message);
        sendData(response.toByteArray());
    }

    /**
     * Records are dropped when no listener is set. A record whose type matches none of the four
     * tags is also ignored.
     */
    @Override
    public void onProcessData(String target, byte[] data, int dataLen) {
        SRTDEData deData = new SRTDEData(data, dataLen);
        if(listener != null) {
            // Each branch rebuilds LogInfo from the same keys the send methods write, reading each
            // one as a string.
            if (deData.getStringValue("type").equals("info")) {
                LogInfo log = new LogInfo();
                log.time = deData.getStringValue("time");
                log.className = deData.getStringValue("class");
                log.methodName = deData.getStringValue("method");
                log.lineNumber = deData.getStringValue("line");
                log.message = deData.getStringValue("msg");
                ((SRTDELoggerListener) listener).onLogInfo(log);
            } else if (deData.getStringValue("type").equals("debug")) {
                LogInfo log = new LogInfo();
                log.time = deData.getStringValue("time");
                log.className = deData.getStringValue("class");
                log.methodName = deData.getStringValue("method");
                log.lineNumber = deData.getStringValue("line");
                log.message = deData.getStringValue("msg");
                ((SRTDELoggerListener) listener).onLogDebug(log);
            } else if (deData.getStringValue("type").equals("warning")) {
                LogInfo log = new LogInfo();
                log.time = deData.getStringValue("time");
                log.className = deData.getStringValue("class");
                log.methodName = deData.getStringValue("method");
                log.lineNumber = deData.getStringValue("line");
                log.message = deData.getStringValue("msg");
                ((SRTDELoggerListener) listener).onLogWarning(log);
            } else if (deData.getStringValue("type").equals("error")) {
                LogInfo log = new LogInfo();
                log.time = deData.getStringValue("time");
                log.className = deData.getStringValue("class");
                log.methodName = deData.getStringValue("method");
                log.lineNumber = deData.getStringValue("line");
                log.message = deData.getStringValue("msg");
                ((SRTDELoggerListener) listener).onLogError(log);
            }
        }
    }


}
