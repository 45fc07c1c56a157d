/*
 * Runs request tasks in the background. startRequest hands each task's execute call to a static
 * fixed pool of five threads and logs any RuntimeException it throws. getInstance lazily creates
 * the single factory, which holds no state of its own.
 */
package com.talritor.common.network;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestFactory {

	private static final Logger2 log = LoggerFactory.getLogger();
	
	private static RequestFactory instance = null;
	public static RequestFactory getInstance() {
		if (null == instance) {
			instance = new RequestFactory();
		}
		
		return instance;
	}
	
	public static final int MIN_THREADS = 3; 
	public static final int MAX_THREADS = 9; 
	public static final int EXCESS_THREAD_LIFETIME = 30; // seconds

	/**
	 * Five threads with an unbounded queue; tasks submitted while all five are busy wait in the
	 * queue.
	 */
	static final ExecutorService mExecutor
        = Executors.newFixedThreadPool(5); 

	public void startRequest(final AbstractRequestTask task) {		
		mExecutor.submit(new Runnable() {
            public void run() {
                try {
                    // Only RuntimeException is caught and logged here.
                    task.execute();
                } catch (RuntimeException e) {
                    log.logError("Request task failed: " + e.toString());
                }
            }
        });
	}

	private RequestFactory() {
	}
	
    /**
     * ThreadPoolExecutor with 3 core threads, up to 9 threads and a 30 second idle lifetime for
     * extra threads; rejected tasks are logged instead of throwing. With an unbounded
     * LinkedBlockingQueue, threads beyond the core three start only when the queue refuses a task.
     */
    private final class Executor extends ThreadPoolExecutor {

        Executor() {
            super(MIN_THREADS, MAX_THREADS, EXCESS_THREAD_LIFETIME, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new RejectedExecutionHandler() {
                        public void rejectedExecution(Runnable r,
                         ThreadPoolExecutor executor) {
                        		 log.logError("Can't submit runnable " + r.toString());
                        }
                    });
        }
    }
}
