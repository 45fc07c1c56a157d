package com.talritor.common.util;

public class WeObject {
	public static void releaseObj(Object obj){
		if (obj!=null){
			String objName = "";
			try{
				objName = obj.getClass().getName();
				// notify must be called while holding the object's monitor, or it throws
				// IllegalMonitorStateException. It wakes at most one thread waiting on obj.
				synchronized(obj){
					obj.notify();
				}
			}catch(Exception ex){
				WeLog.v("release obj " + objName + " error " + ex.toString());
			}
		}
	}
}
