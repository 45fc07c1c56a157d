/*
 * Base activity that gives subclasses a shared request manager, foreground and background
 * tracking, and server-host resolution. onCreate builds a RequestManager, binds its service and
 * registers a receiver for the close-system-dialogs broadcast. finish, or onDestroy when finish
 * was not called, unbinds and broadcasts tvguide_all_view_background if the app process is no
 * longer in the foreground; a later onResume then broadcasts the foreground action. Static
 * accessors give helper classes, which receive the activity, access to private state and the
 * prepare hooks. resolveHost looks up the server address with a timeout and clears cached program
 * and room data when the host changes.
 */
package com.talritor.common;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.ActivityRunner;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.ActivityBundleCallback;
import com.talritor.tvguide.BasicActivityHandler;
import com.talritor.tvguide.ConfigStore;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.HomeKeyReceiver;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.ServerAddressResolver;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BasicActivity extends FragmentActivity {
	
	private static final Logger2 logger = LoggerFactory.getLogger();
	protected RequestManager manager = null;
    private Context appContext;
    // background notification
    private boolean wasBackground = true;
    /**
     * Read in onStart, which posts a delayed message to handler and then clears the flag.
     */
    private boolean restartPending = false;
    private BroadcastReceiver closeDialogReceiver = new HomeKeyReceiver(this);
    /**
     * manager is created in onCreate, so this and getSelectedIndex need onCreate to have run
     * first.
     */
    protected final int lookupIndex(String account) {
    	return manager.requestUserInfo(account);
    }

    protected void onPrepare() {
    	
    }
    
    protected void onPrepareState(Bundle savedInstanceState) {
    	
    }

    protected final int getSelectedIndex() {
    	return manager.autoRegister();
    }
    
	/**
	 * Sets finishing so that onDestroy does not unbind and notify a second time.
	 */
	public void finish() {
		finishing = true;
		notifyIfBackground();
		super.finish();
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobeeLog.logInfo("BasicActivity onCreate() " + this.getClass().getName());
    	appContext = this;
		manager = new RequestManager(this);
		manager.setCallback(new ActivityBundleCallback(this));
		manager.bindService(new ActivityRunner(this));
		this.registerReceiver(closeDialogReceiver,
				new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onDestroy() {
		MobeeLog.logInfo("BasicActivity onDestroy() " + this.getClass().getName());
		if (!finishing) {
			notifyIfBackground();
		}
		unregisterReceiver(closeDialogReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume after the app was found to be in the background sends the
		// broadcast; later resumes skip it because the flag is cleared.
		if (wasBackground) {
			Intent notifyIntent = new Intent("tvguide_all_view_foreground");
			getBaseContext().sendBroadcast(notifyIntent);
		}
		wasBackground = false;
		
	}
	
	 private void notifyIfBackground() {
		 
		 // Unbinds first, then sends the background broadcast only if no running process named
		 // after the package reports IMPORTANCE_FOREGROUND, which includes the case where
		 // getRunningAppProcesses returns null.
		 manager.unbindService();
		 
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        boolean isOnTop = false;
        List<ActivityManager.RunningAppProcessInfo>processes = activityManager.getRunningAppProcesses();
        
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName) && (process.importance 
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                	isOnTop = true;
                	break;
                }    
            }
        }
        if (!isOnTop) {
        	Intent notifyIntent = new Intent("tvguide_all_view_background");
        	getBaseContext().sendBroadcast(notifyIntent);
        	wasBackground = true;
        	logger.logIfEnabled("all activity is background");
        }
    }

	@Override
	protected void onStart() {
		if (restartPending) {
			// Posts message code 500 with a 500 ms delay; BasicActivityHandler decides what it
			// does.
			handler.sendEmptyMessageDelayed(500, 500L);
	        restartPending = false;
	    }
		super.onStart();
	}
	

	@Override
	protected void onStop() {
		MobeeLog.logInfo("BasicActivity onStop() " + this.getClass().getName());
		super.onStop();
	}
	/**
	 * Sets the restartPending flag; the flag argument is ignored.
	 * 
	 * @return always true
	 */
	public static boolean setRestartPending(
			BasicActivity activity,boolean restartPending) {
		activity.restartPending = true;
		return true;
	}

	public static BroadcastReceiver getCloseDialogReceiver(
			BasicActivity activity) {
		return activity.closeDialogReceiver;
	}

	public static void prepare(BasicActivity activity) {
		activity.onPrepare();
	}

	public static void prepareState(BasicActivity activity, Bundle data) {
		activity.onPrepareState(data);
	}

	public static Context getContext(BasicActivity activity) {
		return activity.appContext;
	}

	public static boolean isRestartPending(
			BasicActivity activity) {
		return activity.restartPending;
	}
	
	public InetAddress hostAddress = null;
	public ApiUrls hostInfo = new ApiUrls();
	/**
	 * Runnable that resolveHost runs on a worker thread; it is built with this activity.
	 */
	private Runnable hostLookupTask = new ServerAddressResolver(
			this);

	private Handler handler = new BasicActivityHandler(
			this);
	private boolean finishing = false;
	public boolean hostAvailable;
	public String host;
	/**
	 * Server host that resolveHost reads from the client_config store and compares with host to
	 * detect a change.
	 */
	private String savedHost;

	/**
	 * Resolves the server address on a background thread, waiting at most
	 * three seconds before falling back to the configured server IP.
	 * 
	 * @see ServerAddressResolver
	 */
	public static void resolveHost(BasicActivity activity) {
		// configured host and the host saved last time.
		activity.host = AppConfig2.getInstance(activity.getContext(activity)).serverHost;
		activity.savedHost = ConfigStore.getConfig(activity.getContext(activity).getContentResolver(),
				"client_config", "server_host");

		// Single-thread pool for this one lookup; get blocks the caller for up to 3000 ms.
		ExecutorService e = Executors.newFixedThreadPool(1);
		try {
			e.submit(activity.hostLookupTask).get(3000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		} catch (ExecutionException executionException) {
			executionException.printStackTrace();
		} catch (TimeoutException timeoutException) {
			timeoutException.printStackTrace();
			activity.host = AppConfig2.getInstance(activity).serverIp;
			ApiUrls.ipAddress = activity.host;
			Log.i("hostServer", "hostServer time: "
					+ timeoutException.getMessage() + " host: " + activity.host);
		}
		e.shutdown();

		// if new host is not the same as the server host
		// clear programs data and rooms data.
		if (!activity.host.equals(activity.savedHost)) {
			GuideDataAccess.deleteProgram(activity.getContext(activity).getContentResolver(), null);
			GuideDataAccess.deleteRoom(activity.getContext(activity).getContentResolver(), null);
			ConfigStore.setConfig(activity.getContext(activity).getContentResolver(),
					"client_config", "server_host",
					activity.host);
			ConfigStore.setConfig(activity.getContext(activity).getContentResolver(),
					"client_config", "server_ip",
					activity.host);
		}
	}
	
}
