/*
 * Holds a name-to-Handler map wrapped for synchronized access and a single Timer, both static and
 * shared by every instance, and gives each instance a TimerTask created in an instance
 * initializer.
 */
package com.obbetia.sepg.service.common.tools;

import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WeUiTimer {
	private static Map<String,Handler> list=Collections.synchronizedMap(new HashMap<String,Handler>());
	private static Timer timer = new Timer();
	private TimerTask task;  

    {
    	 task = new TimerTask() {  
            public void run() {  

            }  
        }; 
    }  
}
