/*
 * Keeps the app's activities in a list in the order they were pushed, reached through a lazily
 * created shared instance; push and remove are synchronized on that instance, and removal drops
 * the newest entry that is the same object as its argument.
 */
package com.talritor.tvguide;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityStack {

	private Logger2 log = LoggerFactory.getLogger();

	private ArrayList activities;

	// 单例模式
	private static ActivityStack instance;

	public ActivityStack() {
		MobeeLog.logAlloc(this);
		
		activities = new ArrayList();
	}

	/**
	 * Creates the shared instance on the first call and returns that same one on every later call.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}

		return instance;
	}

	// Push activity
	public synchronized void pushActivity(Activity activity) {
		activities.add(activity);
		log.logIfEnabled("class name: " + activity.getClass().getName() + ", size: " + activities.size());
	}

	// Remove activity
	public synchronized void removeActivity(Activity activity) {
		if (activities == null || activities.size() <= 0) {
			return;
		}
		
		// Scans from the newest entry and removes only the entry holding the activity passed in.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = (Activity) activities.get(i);
			if (a != null) {
				if (a == activity) {
					activities.remove(i);
					break;
				}
			}
		}
	}
}
