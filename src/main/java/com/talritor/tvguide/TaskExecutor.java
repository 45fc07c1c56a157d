/*
 * Runs AbstractTasks on one fixed pool of five threads, each wrapped in a TaskRunnable. Tasks
 * submitted while all five threads are busy wait in the pool's queue.
 */
package com.talritor.tvguide;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor 
{
    static
    {
        LoggerFactory.getLogger();
    }
    private static TaskExecutor instance = null;
    /**
     * Static, so it is shared no matter how many instances exist.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);

    private TaskExecutor()
    {
    }

    public static TaskExecutor getInstance()
    {
        TaskExecutor taskexecutor = instance;
        if(taskexecutor == null)
        {
            taskexecutor = new TaskExecutor();
            instance = taskexecutor;
        }
        return instance;
    }

    public final void execute(AbstractTask at)
    {
        TaskExecutor taskexecutor = this;
        AbstractTask abstracttask = at;
        executor.submit(new TaskRunnable(taskexecutor, abstracttask));
    }
}
