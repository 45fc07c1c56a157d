/*
 * Keeps a list of open activities in the order they were added so they can be finished together or
 * popped from the top. A lazily made shared instance is reached through instance(); list changes
 * go through synchronized methods, and clear() empties the list and drops the shared instance so
 * the next instance() call makes a new one.
 */
package com.talritor.tvguide.common;

import android.app.Activity;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;

import java.util.ArrayList;

/**
 * 运行中的Activity管理类
 * 
 */
public class RunningActivityMng {

	private ArrayList<Activity> activityList;
	private Logger2 log = LoggerFactory.getLogger();

	private static RunningActivityMng instance = null;

	/**
	 * The constructor is public, so objects separate from the shared instance can also be made.
	 */
	public RunningActivityMng() {
		MobeeLog.logAlloc(this);
		activityList = new ArrayList<Activity>();
	}


	public synchronized void clear() {
		if(null != activityList){
			activityList.clear();
		}
		instance = null;
	}

	public static RunningActivityMng instance() {
		if (instance == null) {
			instance = new RunningActivityMng();
		}

		return instance;
	}

	/**
	 * 关闭当前所有运行中的Activity
	 */
	public synchronized void finishAllActivity() {
		if(null != activityList){
			log.logInfo("activityList.size(): " + activityList.size());
			// 遍历副本，循环内可以安全地从队列里删除
			for (Activity ac : new ArrayList<Activity>(activityList)) {
				// 如果当前activity已经finish掉，那么直接将这个activity从队列里删掉
				if (ac.isFinishing()) {
					// Only activities already finishing are removed here; those that get finish()
					// below stay in the list.
					removeActivity(ac);
					log.logInfo("activity: " + ac);
				} else {
					ac.finish();
					log.logInfo("the activity is close: " + ac);
				}
			}
		}
	}

	/**
	 * 添加Activity
	 *
	 * @param activity
	 */
	public synchronized void addActivity(Activity activity) {
		activityList.add(activity);
		log.logInfo("class name: " + activity.getClass().getName() + ", size: " + activityList.size());
	}

	/**
	 * 移除Activity（按实例匹配，从队尾开始查找）
	 *
	 * @param activity
	 */
	public synchronized void removeActivity(Activity activity) {
		if(null != activityList && activityList.size() > 0){
			int size = activityList.size();
			// Searching from the end removes the most recently added entry when the same activity
			// was added twice.
			for(int i = size - 1; i >= 0; i--){
				Activity ac = activityList.get(i);
				// The match is by instance, so only the entry holding the activity passed in
				// is removed.
				if(null != ac && ac == activity){
					activityList.remove(i);
					break;
				}
			}
		}
	}

	/**
	 * 移除最后一个(最顶层的)Activity
	 */
	public synchronized void removeTopActivity() {
		if(null != activityList && activityList.size() > 0){
			log.logInfo("size: " + activityList.size());
			// Drops the last added entry without finishing it or checking which activity it is.
			activityList.remove(activityList.size() - 1);
		}
		log.logInfo("size: " + activityList.size());
	}
}
