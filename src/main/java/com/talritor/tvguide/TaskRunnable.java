/*
 * Runs a task on a pool thread, and logs any RuntimeException from execute instead of passing it
 * to the executor.
 */
package com.talritor.tvguide;

final class TaskRunnable 
	implements Runnable{
    private AbstractTask task;

    TaskRunnable(TaskExecutor executor, AbstractTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        try
        {
            task.execute();
        }
        catch(RuntimeException e)
        {
            LoggerFactory.getLogger().logError("Request task failed: " + e.toString());
        }
    }
}
