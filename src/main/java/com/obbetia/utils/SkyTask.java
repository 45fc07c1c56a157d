/*
 * Base class for prioritized background or foreground jobs that track a TaskStatus and notify
 * registered SkyTaskListener objects. Subclasses supply serialization and the runTask, pauseTask,
 * resumeTask and cancelTask hooks. The public run, pause, resume and cancel methods wrap those
 * hooks with status updates. The protected notify helpers send events to listeners in registration
 * order; the paused, finished and failed helpers also set the matching status first. taskID is
 * assigned from outside through setTaskID.
 */
package com.obbetia.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * SkyTask提供了如何实现一个可执行的动作，该动作可以是暂停，取消等方式
 *
 */
public abstract class SkyTask {
	/**
	 * 监听task的事件
	 */
	public interface SkyTaskListener {
		/**
		 * Task执行的完成百分比
		 * @param task 当前的SkyTask实例
		 * @param percent 完成比例
		 */
		public void onComplete(SkyTask task, float percent);

		/**
		 * Task执行失败时的事件通知
		 * @param task 当前sky task的实例
		 * @param errorMsg 失败错误的原因
		 */
		public void onFailed(SkyTask task, String errorMsg);

		/**
		 * Task完成后的事件通知
		 * @param task 当前的SkyTask的执行
		 * @param path 完成的结果
		 */
		public void onFinish(SkyTask task, String path);

		/**
		 * Task执行时事件通知
		 * @param task 
		 */
		public void onStart(SkyTask task);

		/**
		 * Task暂停时事件通知
		 * @param task 
		 */
		public void onPaused(SkyTask task);
	}

	/**
	 * 用来标识该task的类型
	 */
	private String taskType;

	/**
	 * SkyTask在Manager中的ID号码
	 */
	private int taskID;
	
	/**
	 * Task的前后台属性
	 */
	protected boolean foreGround;
	
	/**
	 * Task的优先级
	 */
	private int iPriority;
	/**
	 * Task中的状态枚举
	 */
	public enum TaskStatus {
		/**
		 * 创建Task
		 */
		TASK_WAITFORSCHEDULE, 
		/**
		 * 等待启动
		 */
		TASK_WAITFORSTART, 
		/**
		 * 暂停Task
		 */
		TASK_PAUSED, 
		/**
		 * 等待继续启动
		 */
		TASK_WAITFORRESUMESCHEDULE, 
		/**
		 * Task等待继续启动
		 */
		TASK_WAITFORRESUME, 
		/**
		 * Task运行中
		 */
		TASK_RUNNING, 
		/**
		 * Task完成
		 */
		TASK_FINISHED, 
		/**
		 * Task失败
		 */
		TASK_FAILED, 
		/**
		 * Task取消
		 */
		TASK_CANCELED
	};

	/**
	 * 当前Task的状态
	 */
	private TaskStatus currentStatus = TaskStatus.TASK_WAITFORSCHEDULE;
	
	/**
	 * TaskListeners
	 */
	protected List<SkyTaskListener> taskListeners;
	
	/**
	 * Status starts at TASK_WAITFORSCHEDULE, and taskID stays 0 until setTaskID is called.
	 */
	public SkyTask(int pri , String type , boolean isForeground) {
		// The listener list exists before any addListener call, so the notify helpers can iterate
		// even when none are registered.
		this.taskListeners = new ArrayList<SkyTaskListener>();
		
		this.taskType = type;
		this.foreGround = isForeground;
		this.iPriority = pri;
	}
	
	public String getType() {
		return this.taskType;
	}
	/**
	 * 取得任务执行的优先级
	 * @return 优先级
	 */
	public int getPriority() {
		return iPriority;
	}
	
	public boolean isForeground() {
		return foreGround;
	}
	
	/**
	 * 设置任务执行的优先级
	 * @param p
	 */
	public void setPriority(int p) {
		this.iPriority = p;
	}

	public void addListener(SkyTaskListener listener) {
		this.taskListeners.add(listener);
	}

	public void removeListener(SkyTaskListener listener) {
		// ArrayList.remove takes out only the first matching entry, so a listener added twice
		// still receives events once more.
		this.taskListeners.remove(listener);
	}

	public void setStatus(TaskStatus status) {
		currentStatus = status;
	}

	public TaskStatus getStatus() {
		return currentStatus;
	}

	public int getTaskID() {
		return taskID;
	}
	
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	/**
	 * 执行percent的通知
	 */
	protected void notifyComplete(float percent) {
		// Only reports progress; the status is left unchanged, as it is in notifyStart.
		for (SkyTaskListener listener : taskListeners) {
			listener.onComplete(this, percent);
		}
	}

	protected void notifyStart() {
		for (SkyTaskListener listener : taskListeners) {
			listener.onStart(this);
		}
	}

	protected void notifyPaused() {
		setStatus(TaskStatus.TASK_PAUSED);
		for (SkyTaskListener listener : taskListeners) {
			listener.onPaused(this);
		}
	}

	protected void notifyFinish(String path) {
		// Status is set before listeners run, so a listener calling getStatus sees TASK_FINISHED.
		setStatus(TaskStatus.TASK_FINISHED);
		for (SkyTaskListener listener : taskListeners) {
			listener.onFinish(this, path);
		}
	}

	protected void notifyFailed(String errorMsg) {
		setStatus(TaskStatus.TASK_FAILED);
		for (SkyTaskListener listener : taskListeners) {
			listener.onFailed(this, errorMsg);
		}
	}

	/**
	 * Task的序列化为字符串的function,需要将自己定义的数据成员，序列化为字符串，继承类实现。
	 * @return 序列化后的字符串
	 */
	public abstract String serialize();
	
	/**
	 * 继承类实现。将字段串转换成内部数据成员。
	 * @param serializdTaskStr
	 */
	public abstract void deserialize(String serializdTaskStr);
	
	/**
	 * 开始运行TASK的接口，
	 */
	public void run() {
		// Status turns TASK_RUNNING before runTask, so code inside the hook already sees it.
		setStatus(TaskStatus.TASK_RUNNING);
		runTask();
	}
	/**
	 * 开始运行Task的事件，继承实现
	 */
	protected abstract void runTask();
	/**
	 * 暂停Task接口
	 */
	public void pause() {
		// Here the hook runs first and TASK_PAUSED is set afterwards, so an exception from
		// pauseTask leaves the previous status in place.
		pauseTask();
		setStatus(TaskStatus.TASK_PAUSED);
	}
	
	protected abstract void pauseTask();
	
	/**
	 * 继续Task的接口
	 */
	public void resume() {
		setStatus(TaskStatus.TASK_RUNNING);
		resumeTask();
	}
	
	protected abstract void resumeTask();
	
	/**
	 * 取消Task的接口
	 */
	public void cancel() {
		// Same order as pause: an exception from cancelTask leaves the status unchanged.
		cancelTask();
		setStatus(TaskStatus.TASK_CANCELED);
	}
	
	protected abstract void cancelTask();
}
