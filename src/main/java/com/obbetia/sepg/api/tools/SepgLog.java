package com.obbetia.sepg.api.tools;

import android.util.Log;

/*
 * 记录log的包装类.
 */
public class SepgLog {
	/** 是否记录log */
	public static boolean IS_LOG_ON = false;
	public static String TAG = "SepgApi";
	
	/**
	 * 发生了一次错误时，输出的Log。<br>
	 * 相当于Log.e，Android log级别为error时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void e_f(String message) {
		Log.e("Sepg", TAG + "-> " + message);
	}

	/**
	 *
	 * 发生了一次可以修复的异常时，输出的Log。<br>
	 * 相当于Log.w，Android log级别为warn时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void w_f(String message) {
		Log.w("Sepg", TAG + "-> " + message);
	}

	/**
	 * 记录普通事件，统计的Log。<br>
	 * 相当于Log.i，Android log级别为info时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void i_f(String message) {
		Log.i("Sepg", TAG + "-> " + message);
	}

	/**
	 * 记录调试信息的Log。<br>
	 * 相当于Log.d，Android log级别为debug时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void d_f(String message) {
		Log.d("Sepg", TAG + "-> " + message);
	}

	/**
	 * 发生了一次错误时，输出的Log。<br>
	 * 相当于Log.e，Android log级别为error时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void e(String message) {
		if (IS_LOG_ON) {
			Log.e("Sepg", TAG + "-> " + message);
		}
	}

	/**
	 *
	 * 发生了一次可以修复的异常时，输出的Log。<br>
	 * 相当于Log.w，Android log级别为warn时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void w(String message) {
		if (IS_LOG_ON) {
			Log.w("Sepg", TAG + "-> " + message);
		}
	}

	/**
	 * 记录普通事件，统计的Log。<br>
	 * 相当于Log.i，Android log级别为info时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void i(String message) {
		if (IS_LOG_ON) {
			Log.i("Sepg", TAG + "-> " + message);
		}
	}

	/**
	 * 记录调试信息的Log。<br>
	 * 相当于Log.d，Android log级别为debug时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void d(String message) {
		if (IS_LOG_ON) {
			Log.d("Sepg", TAG + "-> " + message);
		}
	}

	/**
	 * 记录详细信息的Log。<br>
	 * 相当于Log.v，Android log级别为verbose时才会执行。
	 * 
	 * @param message 要记录的信息。
	 */
	public static void v(String message) {
		if (IS_LOG_ON) {
			Log.v("Sepg", TAG + "-> " + message);
		}
	}
}
