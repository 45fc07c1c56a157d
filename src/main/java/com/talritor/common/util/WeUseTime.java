/*
 * Measures how long named tasks take, for logging. begin stores the current millisecond time as a
 * string in a shared synchronized map keyed by task name. end reads that time back, logs the
 * elapsed seconds and removes the entry. Calls must pair begin and end with the same name, and end
 * without a matching begin does nothing.
 */
package com.talritor.common.util;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WeUseTime {
	static final String TAG = "WeUseTime";

	static Map<String, String> map = Collections
			.synchronizedMap(new HashMap<String, String>());

	public static void begin(String task_name) {
		try {
			String time1 = System.currentTimeMillis() + "";
			// A second begin before end logs a warning and restarts the timer from now.
			if (map.containsKey(task_name)) {
				Log.w("", "WeUseTime->" + " " + task_name + " "
						+ "not_end_re_begin" + " ");
				map.remove(task_name);
			}
			map.put(task_name, time1);
		} catch (Exception ex) {
			Log.e("", "WeUseTime->" + " " + "error" + " " + ex.toString());
		}
	}

	public static void end(String task_name) {
		try {
			if (map.containsKey(task_name) == false) {
				return;
			}
			long time1 = Long.parseLong((String) map.get(task_name));
			long time2 = System.currentTimeMillis();
			long t = time2 - time1;
			// Example: a start of 1000 ms and an end of 3500 ms give t = 2500 and 2.50000 seconds,
			// which is logged at info level because it is over 1 but not over 5.
			double time = t / 1000.0D;
			String str = "WeUseTime" + "->" + " " + task_name + " "
					+ "ExcuteUseTime" + "  " + String.format("%.5f", Double.valueOf(time)) + " "
					+ "Seconds";
			if (time > 5.0D) {
				Log.w("WeUseTime", str);
			} else if (time > 1.0D) {
				Log.i("WeUseTime", str);
			} else {
				Log.d("WeUseTime", str);
			}
			if (map.containsKey(task_name)) {
				map.remove(task_name);
			}
		} catch (Exception ex) {
			Log.e("", "WeUseTime->" + " " + "error" + " " + ex.toString());
		}
	}
}
