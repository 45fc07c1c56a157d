/*
 * Keeps two process-wide task queues, one for background and one for foreground tasks, each
 * created on first use and drained by its own SkyTaskRunner threads, whose count comes from
 * SkyGeneralConfig. addTask routes a task by isForeground() to one queue, where addTaskToManager
 * inserts it in priority order. Each runner polls getTaskToRun, which hands out the first waiting
 * task and changes its status. Tasks stay in the list after they are handed out, so later scans
 * skip them by status. startAll must be called before queued tasks are executed.
 */
package com.obbetia.utils;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.net.SkyDownloadTask;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 关键：
 * 任务管理器，后台，前台两种
 * 可以添加不同优先级的Task，可以配置有多少个SkyTaskRunner来处理
 * SkyTaskRunner每次从管理器中取出一个task执行，当执行完毕后再重新取
 */
public class SkyTaskManager {	
	//后台管理器和前台管理器 
	//Background and foreground manager
	private static SkyTaskManager backManager = null;
	private static SkyTaskManager foreManager = null;
	//执行任务 
	private SkyTaskRunner[] runners;	
	//等待执行的任务 
	private LinkedList<SkyTask> tasks;//index use as task id
	//控制
	private byte[] lock = new byte[0];
	/**
	 * initial task manager according the parameter
	 * @param backRunning is true,set the threading count according BACK_TASK_THREADING
	 * else set the threading count according FORE_TASK_THREADING
	 */
	public SkyTaskManager(boolean backRunning)
	{
		if(backRunning)
		{
			runners = new SkyTaskRunner[SkyGeneralConfig.getIntConfig("BACK_TASK_THREADING")];
		}
		else
		{
			runners = new SkyTaskRunner[SkyGeneralConfig.getIntConfig("FORE_TASK_THREADING")];
		}
		//创建执行器 
		for(int i = 0; i < runners.length; i++)
		{
			runners[i] = new SkyTaskRunner(this);			
			runners[i].setPriority(!backRunning);
		}
		tasks = new LinkedList<SkyTask>();
	}
	/**
	 * start runners
	 */
	public void start()
	{
		// Runners are started on a helper thread after a 300 ms pause, so start() returns at once
		// and tasks added in that window simply wait in the list.
		new Thread(new Runnable(){
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {}
				for(int i = 0; i < runners.length; i++)
				{
					runners[i].start();
				}
			}
		}).start();	
	}
	/**
	 * stop runners,for destroy
	 */
	public void stop()
	{
		for(int i = 0; i < runners.length; i++)
		{
			runners[i].stop();
		}
	}
	/**
	 * add the task to corresponding task manager
	 */
	public static void addTask(SkyTask task)
	{
		if(task.isForeground())
		{
			getForeManager().addTaskToManager(task);
		}
		else
		{
			getBackManager().addTaskToManager(task);
		}
	}
	/**
	 * start background and foreground task manager
	 */
	public static void startAll()
	{
		getBackManager().start();
		getForeManager().start();
	}
	
	public static void stopAll()
	{
		getBackManager().stop();
		getForeManager().stop();
	}
	/**
	 * get background task manager
	 */
	public static SkyTaskManager getBackManager()
	{
		if(backManager == null)
		{
			backManager = new SkyTaskManager(true);
		}
		return backManager;
	}
	/**
	 * get foreground task manager
	 */
	public static SkyTaskManager getForeManager()
	{
		if(foreManager == null)
		{
			foreManager = new SkyTaskManager(false);
		}
		return foreManager;
	}
	/**
	 * add task to task manager
	 */
	public synchronized boolean addTaskToManager(SkyTask task)
	{
		// Finds the first task with a strictly larger priority value and inserts before it, so
		// lower values come first and equal values keep arrival order; e.g. existing priorities 1,
		// 3, 3, 5 and a new 3 give index 3, just before the 5.
		Iterator<SkyTask> iter = tasks.iterator();
		int index = 0;
		while(iter.hasNext())
		{
			SkyTask taskitem = iter.next();
			if(task.getPriority() < taskitem.getPriority())
			{
				break;
			}
			index++;
		}		
		tasks.add(index, task);
		boolean success = true;
		if(success)
		{
			// The ID is the task's list position at the moment of insertion, and this class
			// assigns it only here.
			task.setTaskID(tasks.indexOf(task));
			Logger.info("added task, taskid:" + task.getTaskID());
		}
		return success;
	}
	/**
	 * get a task for runner to run
	 */
	public synchronized SkyTask getTaskToRun()
	{
		Iterator<SkyTask> iter = tasks.iterator();
		while(iter.hasNext())
		{
			SkyTask taskitem = iter.next();
			// Changing the status inside this synchronized method keeps two runners from taking
			// the same task; TASK_WAITFORRESUME tells the runner to call resume() instead of
			// run().
			if(taskitem.getStatus() == SkyTask.TaskStatus.TASK_WAITFORSCHEDULE)
			{				
				taskitem.setStatus(SkyTask.TaskStatus.TASK_WAITFORSTART);
				return taskitem;
			}
			if(taskitem.getStatus() == SkyTask.TaskStatus.TASK_WAITFORRESUMESCHEDULE)
			{				
				taskitem.setStatus(SkyTask.TaskStatus.TASK_WAITFORRESUME);
				return taskitem;
			}
		}		
		return null;
	}
	/**
	 * for inherit
	 */
	public void onFinished(SkyTaskRunner runner)
	{
		
	}
	/**
	 * for inherit
	 */
	public void onStarted(SkyTaskRunner runner)
	{
		
	}
	
	public static void main(String[] args) {
		SkyDownloadTask task = new SkyDownloadTask(0, "http://apps.example/apk/app-104.apk", true);
		SkyDownloadTask task1 = new SkyDownloadTask(0, "http://apps.example/apk/app-104.apk", true);
		SkyDownloadTask task2 = new SkyDownloadTask(0, "http://apps.example/apk/app-104.apk", true);
		SkyTask.SkyTaskListener listener = new SkyTask.SkyTaskListener() {
			public void onStart(SkyTask task) {
				
			}
			public void onPaused(SkyTask task) {
				
			}
			public void onFinish(SkyTask task, String message) {
				System.out.println(task.getTaskID() + ":" + message);
			}
			public void onFailed(SkyTask task, String message) {
				
			}
			public void onComplete(SkyTask task, float progress) {
				System.out.println(task.getTaskID() + ":" + progress);
			}
		};
		
		task.addListener(listener);
		task1.addListener(listener);
		task2.addListener(listener);
		
		
		startAll();
		addTask(task);
		addTask(task1);
		addTask(task2);
	}
}
