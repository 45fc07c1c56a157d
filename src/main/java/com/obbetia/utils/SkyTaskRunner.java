/*
 * Runs the worker loop for one SkyTaskManager: start() spawns a thread that sets its Android
 * priority, then polls the manager every 100 ms and calls run() or resume() on the task according
 * to its status, keeping the task until it is canceled, failed, finished or paused.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

/**
 * 关键：任务执行器
 */


public class SkyTaskRunner implements Runnable {
	//关键：当前运行的任务
	private SkyTask currentTask = null;	
	//true 前台任务管理器，false 后台任务管理器
	private boolean foreGround = false;
	//任务管理器
	private SkyTaskManager taskManager = null;
	//运行该管理器的线程
	private Thread runningThread;
	/**
	 * 初始化该管理器
	 */
	public SkyTaskRunner(SkyTaskManager manager)
	{
		taskManager = manager;
	}
	/**
	 * 设置运行线程的优先级
	 */
	public void setPriority(boolean foreground)
	{
		this.foreGround = foreground;
	}
	/**
	 * 运行线程、维持线程不断从管理器中取出任务运行
	 */
	public void start()
	{
		runningThread = new Thread(this);
		runningThread.start();
	}
	/**
	 * 暂停当前正在运行的任务，然后中断线程
	 */
	public void stop()
	{
		if(currentTask != null)
			currentTask.pause();
		if(runningThread != null)
		{
			runningThread.interrupt();
			runningThread = null;
		}
	}
	/**
	 * 与前台-2、后台10
	 * 与线程绑定，从管理器中取出任务，然后调用任务的特定接口，运行
	 * 因为运行的还是一个个task，所以具体还是在Task里面控制
	 */
	public void run() {
		if(foreGround)
		{
			// Android priorities work like nice values: -2 is raised for foreground work and 10 is
			// lowered for background work.
			android.os.Process.setThreadPriority(-2);
		}
		else
		{
			android.os.Process.setThreadPriority(10);
		}
		Logger.info("Runner Started:" + this);
		while(true)
		{
			if(currentTask != null && currentTask.getStatus() != SkyTask.TaskStatus.TASK_CANCELED && 
					currentTask.getStatus() != SkyTask.TaskStatus.TASK_FAILED &&
					currentTask.getStatus() != SkyTask.TaskStatus.TASK_FINISHED && 
					currentTask.getStatus() != SkyTask.TaskStatus.TASK_PAUSED)
			{
				if(currentTask.getStatus() == SkyTask.TaskStatus.TASK_WAITFORSTART)
				{
					Logger.info("Running task:" + currentTask.getTaskID());
					currentTask.run();
					// continue skips the sleep so the new status is checked at once; any other
					// status not tested here falls through to the 100 ms sleep and the task is
					// kept.
					continue;
				}
				if(currentTask.getStatus() == SkyTask.TaskStatus.TASK_WAITFORRESUME)
				{
					Logger.info("Resume task:" + currentTask.getTaskID());
					currentTask.resume();
					continue;
				}
			}
			else
			{
				//从管理器中取出下一个待运行的任务
				currentTask = taskManager.getTaskToRun();
			}
			try {
				// An interrupt from stop() ends the thread here, because the loop has no other
				// exit.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				//中断后结束线程
				return;
			}
		}
	}
	 
}
