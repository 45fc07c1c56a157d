/*
 * Installs a process-wide uncaught-exception handler that writes the crashing throwable and its
 * whole cause chain to a timestamped text file under /skydir/log/. It then broadcasts an upload
 * action and passes the crash on to the handler that was installed before it. getInstance supplies
 * one shared object. active must be called with a Context before any crash, because it stores the
 * context used for the broadcast and captures the previous handler that uncaughtException forwards
 * to.
 */
package com.obbetia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.obbetia.service.SkyServiceCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogCrashHandler implements Thread.UncaughtExceptionHandler
{
	private static final String TAG = "LogCrashHandler";
	/**
	 * Handler that was the default when active ran; each crash is forwarded to it after the log is
	 * saved.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context mContext;
	private SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");
	private String date = null;
	private static LogCrashHandler instance = null;

	private LogCrashHandler()
	{
		Log.i(TAG, "new LogCrashHandler");
	}

	public static LogCrashHandler getInstance()
	{
		// Double-checked creation: the outer test skips locking once the instance exists, and the
		// inner test stops two threads that both saw null from each building one.
		if (instance == null)
		{
			synchronized (LogCrashHandler.class)
			{
				if (instance == null)
				{
					instance = new LogCrashHandler();
				}
			}
		}

		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param ctx
	 */
	public void active(Context ctx)
	{
		mContext = ctx;
		// The old default must be read before this object replaces it; swapping the two lines
		// would store this object itself and make uncaughtException forward to itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		Log.i(TAG, "accurs uncaughtException");
		doException(thread, ex);
		// Forwarding comes after the file is written, so the earlier handler still sees every
		// crash this one logs.
		defaultHandler.uncaughtException(thread, ex);
	}

	private boolean doException(Thread thread, Throwable ex)
	{
		// Returns false without writing anything when either argument is null; uncaughtException
		// ignores the result.
		boolean ret = true;
		if (thread == null || ex == null)
		{
			ret = false;
			Log.i(TAG, "doException, retutn false");
		} else
		{
			saveLogToFile(ex);
			ret = true;
		}
		return ret;
	}

	private String getTvInfo()
	{
		String userInfo = "";
		try
		{
			// All four values are fetched before any text is built, so a RemoteException on any
			// fetch yields an empty string rather than partial lines.
			String tv_platform = SkyServiceCenter.systemService
					.getEnv("CHIPID");
			String tv_chip = SkyServiceCenter.systemService.getEnv("MODEL");
			String software_version = SkyServiceCenter.systemService
					.getEnv("VER");
			String mac = SkyServiceCenter.systemService.getEnv("MAC");
			userInfo = userInfo + "tv_platform : " + tv_platform + "\n";
			userInfo = userInfo + "tv_chip : " + tv_chip + "\n";
			userInfo = userInfo + "software_version : " + software_version
					+ "\n";
			userInfo = userInfo + "mac : " + mac + "\n";

		} catch (RemoteException e)
		{
			Log.i(TAG, "getTvInfo accurs exception : " + e.toString());
		}
		return userInfo;
	}

	private void saveLogToFile(Throwable ex)
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			date = formatter.format(new Date());
			StackTraceElement[] stackTrace = ex.getStackTrace();

			// Builds the report in stack-trace form: a "----" line, the throwable's toString, one
			// line per frame, then a "Caused by:" block for each nested cause until getCause
			// returns null.
			String errorLog = "---- \n" + ex.toString() + "\n";
			for (int i = 0; i < stackTrace.length; i++)
			{
				errorLog = errorLog + stackTrace[i].toString() + "\n";
			}
			for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause())
			{
				errorLog = errorLog + "Caused by: " + cause.toString() + "\n";
				for (StackTraceElement element : cause.getStackTrace())
				{
					errorLog = errorLog + element.toString() + "\n";
				}
			}
			sb.append(errorLog);
			Log.i(TAG, "log is : " + sb.toString());
			// The name carries the crash time to the second, so two crashes in the same second
			// share one name and the later write replaces the earlier file.
			String fileName = "log-" + date + ".txt";
			String crashPath = "/skydir/log/";
			File file = new File(crashPath);
			if (!file.exists())
			{
				file.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(crashPath + fileName);
			try
			{
				// Text is encoded with the platform default charset; closing in finally frees the
				// stream even when the write fails, and the outer catch then skips the broadcast.
				fos.write(sb.toString().getBytes());
			} finally
			{
				fos.close();
			}

			// Sent only after the file is closed, so a receiver of this action finds the complete
			// log.
			Intent intent = new Intent("com.obbetia.upload.errorlog");
			mContext.sendBroadcast(intent);
		} catch (Exception e)
		{
			Log.i(TAG,
					"an error accurs when save log : " + e.toString());
		}
	}
}
