/*
 * Keeps one process-wide registry of running asynchronous tasks, split into a map of request tasks
 * and a map of file-download tasks. Each task is keyed by an id drawn from one shared counter and
 * returned to the caller, who later uses it to cancel the task or to drop it once finished. clear
 * cancels everything and discards the singleton, so the next getInstance builds a fresh, empty
 * manager.
 */
package com.talritor.common.network;

import android.util.SparseArray;

/**
 * 异步请求任务管理器
 */
public class RequestTaskMng {
    
    private static RequestTaskMng taskMng = null;
    /**
     * Static and shared by both maps, so a request and a download added in turn get consecutive
     * ids.
     */
    private static int taskId = 0;
    private SparseArray<AbstractRequestTask> taskMap;
    private SparseArray<FileDownloaderTask> fileDownloadMap;
    
    public static synchronized RequestTaskMng getInstance() {
        if (taskMng == null) {
            taskMng = new RequestTaskMng();
        }
        return taskMng;
    }
    public int getRequestTaskCount() {
        return taskMap.size();
    }
    public int getDownloadTaskCount() {
        return fileDownloadMap.size();
    }
    private RequestTaskMng() {
        taskId = 0;
        taskMap = new SparseArray<AbstractRequestTask>();
        fileDownloadMap = new SparseArray<FileDownloaderTask>();
    }
    
    /**
     * 添加异步请求task至管理器
     * @param task
     * @return 分配的任务id
     */
    public synchronized int addRequestTask(AbstractRequestTask task) {
        Integer tskId = allocTaskId();
        if(taskMap==null)
            taskMap = new SparseArray<AbstractRequestTask>();
        taskMap.put(tskId, task);
        return tskId;
    }
    
    /**
     * 添加文件下载task至管理器
     * @param fileDownload
     * @return 分配的任务id
     */
    public synchronized int addDownloadTask(FileDownloaderTask fileDownload) {
        Integer tskId = allocTaskId();
        if(fileDownloadMap==null)
            fileDownloadMap = new SparseArray<FileDownloaderTask>();
        fileDownloadMap.put(tskId, fileDownload);
        return tskId;
    }
    
    /**
     * Counts up and wraps: after 9999 the next value would be 10000, which is reset to 1, so ids
     * run 1..9999 and repeat after 9999 allocations; put then replaces any task still held under a
     * reused id.
     */
    public synchronized int allocTaskId() {
        taskId++;
        if (taskId >= 10000)
            taskId = 1;
        return taskId;
    }
    
    public synchronized void clear(){
        removeAllRequestTask();
        removeAllDownloadTask();
        // Also locks the class because getInstance synchronizes on it; nulling the instance makes
        // the next getInstance create a new manager with empty maps and the counter back at 0.
        synchronized (RequestTaskMng.class) {
            taskMng = null;
            taskId = 0;
        }
    }
    public synchronized void removeAllRequestTask() {
        if (taskMap == null || taskMap.size() < 1) {
            return;
        }
        // Each task is cancelled before the map is emptied, so no registered request is dropped
        // while still running.
        for (int i = 0; i < taskMap.size(); i++) {
            AbstractRequestTask rt = taskMap.valueAt(i);
            rt.cancel();
        }
        taskMap.clear();
    }
    public synchronized void removeAllDownloadTask() {
        if (fileDownloadMap == null || fileDownloadMap.size() < 1) {
            return;
        }
        for (int i = 0; i < fileDownloadMap.size(); i++) {
            FileDownloaderTask rt = fileDownloadMap.valueAt(i);
            rt.cancel();
        }
        fileDownloadMap.clear();
    } 
    
    /**
     * Only unregisters the id without stopping the task; use cancelRequest to stop it as well.
     * Unknown ids are ignored.
     */
    public synchronized void removeFinishRequest(int taskId) {
        if (taskMap == null || taskMap.indexOfKey(taskId) < 0)
            return;
        taskMap.remove(taskId);
    }
    
    public synchronized void cancelRequest(int taskId) {  
        if (taskMap == null || taskMap.indexOfKey(taskId) < 0)
            return;
        AbstractRequestTask rt = taskMap.get(taskId);
        rt.cancel();
        taskMap.remove(taskId);
    } 
    
    public synchronized void removeFinishDownload(int taskId) {
        if (fileDownloadMap == null || fileDownloadMap.indexOfKey(taskId) < 0)
            return;
        fileDownloadMap.remove(taskId);
    }
    
    public synchronized void cancelDownload(int taskId) {
        if (fileDownloadMap == null || fileDownloadMap.indexOfKey(taskId) < 0)
            return;
        FileDownloaderTask rt = fileDownloadMap.get(taskId);
        rt.cancel();
        fileDownloadMap.remove(taskId);
    }
}
