/*
 * Measures wall-clock time for named tasks. timeBegin stores a start time in a static synchronized
 * map keyed by task name; timeEnd reads it, logs the elapsed seconds and removes the entry, so the
 * two calls must pair by name. Exceptions are logged, not thrown.
 */
package com.obbetia.sepg.service.common.tools;

import com.obbetia.sepg.api.tools.SepgLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WeUseTime {
	static Map<String,String> map=Collections.synchronizedMap(new HashMap<String,String>());
	public static void timeBegin(String task_name){
		try{
			String time1=System.currentTimeMillis()+"";
			// A second begin for the same name replaces the earlier start and logs a warning.
			if(map.containsKey(task_name)){
				SepgLog.w("WeUseTime force remove "+task_name);
				map.remove(task_name);
			}
			map.put(task_name, time1);
		}catch(Exception ex){
			SepgLog.e("WeUseTime "+ex.getMessage());
		}
	}
	
	public static void timeEnd(String task_name){
		try{
			if(map.containsKey(task_name)){
				long time1=Long.parseLong(map.get(task_name));
				long time2=System.currentTimeMillis();
				long t=time2-time1;
				double time=t/1000.0;
				String str="Sepg-> excute_use_time "+task_name+" "+String.format("%.5f", time)+ " seconds";
				// Over 5 s logs as a warning and over 1 s as info; 1500 ms logs "1.50000 seconds
				// I" at info.
				if(time>5){
					SepgLog.w(str+" W");	
				}else if(time>1){
					SepgLog.i(str+" I");
				}else{
					SepgLog.d(str);
				}
			}
		}catch(Exception ex){
			SepgLog.e("WeUseTime "+ex.getMessage());
		}finally{
			// The entry is removed even if logging failed, so a repeated timeEnd logs nothing.
			try{
				if(map.containsKey(task_name)){
					map.remove(task_name);
				}
			}catch(Exception ex){
				SepgLog.e("WeUseTime "+ex.getMessage());
			}
		}
	}
}
