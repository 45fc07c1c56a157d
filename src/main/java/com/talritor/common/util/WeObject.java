/*
 * Wakes one thread waiting on the object's monitor, taking its lock first as notify requires; null
 * is ignored.
 */
package com.talritor.common.util;
import com.talritor.tvguide.MobeeLog;

public class WeObject {
	public static void releaseObj(Object obj){
		if (obj!=null){
			String objName = "";
			try{
				objName = obj.getClass().getName();
				synchronized(obj){
					obj.notify();
				}
			}catch(Exception ex){
				MobeeLog.logVerbose("release obj " + objName + " error " + ex.toString());
			}
		}
	}
}
