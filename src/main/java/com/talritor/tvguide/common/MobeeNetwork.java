/*
 * Records the IDs of requests started through a ServiceHelper so they can be cancelled together:
 * putTaskId records an ID, removeTaskIdFinished forgets it, and cancleAllPrevRequest cancels every
 * recorded one and empties the set.
 */
package com.talritor.tvguide.common;

import android.app.Activity;

import com.talritor.common.ServiceHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MobeeNetwork {

    protected Activity mContext;
    protected ServiceHelper mServiceHelper;
    Set<Integer> taskSet = Collections.synchronizedSet(new HashSet<Integer>());


    /**
     * Static, so every instance shares one pool of two worker threads.
     */
    protected static ExecutorService mThreadPool = Executors.newFixedThreadPool(2);

    public MobeeNetwork(Activity activity, ServiceHelper service) {
        mContext = activity;
        mServiceHelper = service;
    }

    public void putTaskId(int taskId){
        synchronized (taskSet) {
            // IDs of zero or below are not stored, so they are never cancelled later.
            if (taskId > 0) {
                this.taskSet.add(taskId);
            }
        }
    }

    public void removeTaskIdFinished(int taskId){
        synchronized (taskSet) {
            this.taskSet.remove(taskId);
        }
    }

    /**
     * 
     * Canceling all the request before action.
     *
     */
    public void cancleAllPrevRequest(){
        // Iterating a synchronized set needs a manual lock on the set itself; holding it also
        // keeps IDs from being added mid-cancel.
        synchronized (taskSet) {
            Iterator<Integer> it = taskSet.iterator();
            while(it.hasNext()){
                int taskId = it.next();
                mServiceHelper.cancelRequest(taskId);
            }
            taskSet.clear();
        }
    }

}
