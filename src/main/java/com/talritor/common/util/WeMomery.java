/*
 * Logs native and Java heap usage in megabytes, and can repeat this on a timer. tick(seconds)
 * stores the interval and calls tick(), which logs and then reposts itself through the Handler.
 */
package com.talritor.common.util;
import com.talritor.tvguide.MobeeLog;

import android.os.Debug;
import android.os.Handler;
import android.os.Message;

public class WeMomery {
	static final int MSG_TICK = 1;

	static int tickSecond;
	
	/**
	 * Built without a Looper argument, so it binds to the thread that first loads this class, and
	 * that thread must have a Looper.
	 */
	static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_TICK)
				tick();
			
			super.handleMessage(msg);
		}
	};

	public static void tick(int seconds) {
		WeMomery.tickSecond = seconds;
		tick();
	}

	/**
	 * 输出内存统计，并在 tickSecond 秒后再次执行<br>
	 */
	static void tick() {

		showMemoryStatistics();

		// Removing any pending tick first keeps at most one scheduled, even when tick(seconds) is
		// called several times.
		mHandler.removeMessages(MSG_TICK);
		mHandler.sendEmptyMessageDelayed(MSG_TICK, tickSecond * 1000);
	}
	
	public static void showMemoryStatistics() {
		double nativeHeapSize = Debug.getNativeHeapAllocatedSize();
		double heapSize = Runtime.getRuntime().totalMemory();
		double heapRemaining = Runtime.getRuntime().freeMemory();
		double heapUsage = heapSize - heapRemaining;
		MobeeLog.logVerbose("Memory NativeUsage:" + WeMath.FormatDouble2(nativeHeapSize / 1024 / 1024) + "MB, " 
				+ "HeapUsage:" + WeMath.FormatDouble2(heapUsage / 1024 / 1024) + "MB");
	}
}
