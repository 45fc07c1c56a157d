/*
 * Application subclass that activates the LogCrashHandler singleton with the application context
 * on creation.
 */
package com.obbetia.utils;

import android.app.Application;

public class LogCrashApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
		final LogCrashHandler crashHandler = LogCrashHandler.getInstance();
		crashHandler.active(getApplicationContext());
	}
	
}
