/*
 * Wraps Android's PackageManager to list launchable apps as SkyAppInfo records, look up single
 * packages or APK files, launch apps, and install or uninstall them either through the system UI
 * or through shell pm commands. The launcher listings query ACTION_MAIN activities, sort them by
 * display label, and copy label, package, activity, version and icon into new SkyAppInfo objects.
 * getLocalApps also filters the list by prefix lists read from SkyGeneralConfig. Silent installs
 * run on a new thread: they snapshot the installed list before running pm, then compare it with
 * the APK's own info afterwards and report through the registered AppInstallListener. A static
 * instance and a static context are shared by all callers.
 */
package com.obbetia.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.system.SkySystemService;
import com.obbetia.utils.SkySystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * SkyApp Service Implementation
 * 
 *
 */
public class SkyAppService {
	/**
	 * Context used for every PackageManager query and for starting activities from instance
	 * methods.
	 */
	private Context attachedContext;
	/**
	 * Static copy of the context from the most recently constructed instance; installAppFromPath
	 * starts its activity from this one, not from attachedContext.
	 */
	static Context _context;
	/**
	 * Stays null until setInstallListener is called; each callback site checks for null, so silent
	 * installs still run but report nothing when no listener is set.
	 */
	private AppInstallListener appInstallListener = null;

	/**
	 * Callbacks for silent installs; they are invoked from the background thread started in
	 * installAppFromPathSlient, not from the caller's thread.
	 */
	public interface AppInstallListener {

		void OnInstallFinished(String apkPath, String packageName);

		/**
		 * resultCode is -2 when the APK could not be parsed or the post-install check did not find
		 * it, and -1 when the pm command returned -1.
		 */
		void OnInstallFailed(String apkPath, int resultCode);

	}

	public void setInstallListener(AppInstallListener listener) {
		appInstallListener = listener;
	}

	/**
	 * Also overwrites the shared static _context, so constructing a second instance changes the
	 * context the first one uses for non-silent installs.
	 */
	public SkyAppService(Context context) {
		attachedContext = context;
		_context = context;
	}

	static SkyAppService _appService = null;

	/**
	 * Creates the shared instance on the first call only; later calls ignore their context
	 * argument and return that first instance.
	 */
	public static SkyAppService getSkyAppService(Context context) {
		if (_appService == null) {
			_appService = new SkyAppService(context);
		}

		return _appService;
	}

	/**
	 * Returns 1 in both modes whatever the outcome; the silent path only starts a thread, so the
	 * real result arrives later through AppInstallListener.
	 */
	public int installApp(String appPath, boolean silent) {

		if (!silent) {
			installAppFromPath(appPath);
		} else {
			installAppFromPathSlient(appPath);
		}

		return 1;
	}

	/**
	 * A null category queries every ACTION_MAIN activity with no category filter, and results keep
	 * PackageManager's order, unsorted; an app with several main activities yields one entry per
	 * activity.
	 */
	public List<SkyAppInfo> getInstalledApp(String category) {
		List<SkyAppInfo> installedApps = new ArrayList<SkyAppInfo>();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

		if (category != null)
			mainIntent.addCategory(category);

		List<ResolveInfo> appList = attachedContext.getPackageManager()
				.queryIntentActivities(mainIntent, 0);

		for (ResolveInfo resolveInfo : appList) {
			SkyAppInfo newInfo = new SkyAppInfo();
			newInfo.appName = resolveInfo.loadLabel(
					attachedContext.getPackageManager()).toString();
			newInfo.pname = resolveInfo.activityInfo.packageName;
			newInfo.mainActivity = resolveInfo.activityInfo.name;
			try {
				PackageInfo packageInfo = attachedContext
						.getPackageManager().getPackageInfo(
								resolveInfo.activityInfo.packageName, 0);
				newInfo.versionName = packageInfo.versionName;
				newInfo.versionCode = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			newInfo.icon = resolveInfo.loadIcon(attachedContext
					.getPackageManager());
			installedApps.add(newInfo);
		}

		return installedApps;
	}

	public List<SkyAppInfo> getObbeTiaApp() {
		List<SkyAppInfo> localApps = new ArrayList<SkyAppInfo>();
		PackageManager mPackageManager;

		mPackageManager = attachedContext.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfo = mPackageManager.queryIntentActivities(
				mainIntent, 0);
		// Sorts in place by activity label, so callers get alphabetical order by display name.
		Collections.sort(resolveInfo, new ResolveInfo.DisplayNameComparator(
				mPackageManager));

		for (int i = 0; i < resolveInfo.size(); i++) {
			SkyAppInfo newInfo = new SkyAppInfo();
			newInfo.appName = resolveInfo.get(i).loadLabel(
					attachedContext.getPackageManager()).toString();
			newInfo.pname = resolveInfo.get(i).activityInfo.packageName;
			newInfo.mainActivity = resolveInfo.get(i).activityInfo.name;
			try {
				PackageInfo packageInfo = attachedContext.getPackageManager().getPackageInfo(
						resolveInfo.get(i).activityInfo.packageName, 0);
				newInfo.versionName = packageInfo.versionName;
				newInfo.versionCode = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			newInfo.icon = resolveInfo.get(i).loadIcon(
					attachedContext.getPackageManager());
			localApps.add(newInfo);
		}

		return localApps;
	}

	public List<SkyAppInfo> getLocalSystemApps() {
		List<SkyAppInfo> localApps = new ArrayList<SkyAppInfo>();
		PackageManager mPackageManager;

		mPackageManager = attachedContext.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfo = mPackageManager.queryIntentActivities(
				mainIntent, 0);
		Collections.sort(resolveInfo, new ResolveInfo.DisplayNameComparator(
				mPackageManager));

		for (int i = 0; i < resolveInfo.size(); i++) {
			boolean systemflag = false;
			// Bitwise test for FLAG_SYSTEM in the owning application's flags; non-system apps are
			// skipped before any SkyAppInfo is built.
			if ((resolveInfo.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				systemflag = true;
			}
			if (!systemflag) {
				continue;
			}
			SkyAppInfo newInfo = new SkyAppInfo();
			newInfo.appName = resolveInfo.get(i).loadLabel(
					attachedContext.getPackageManager()).toString();
			newInfo.pname = resolveInfo.get(i).activityInfo.packageName;
			newInfo.mainActivity = resolveInfo.get(i).activityInfo.name;
			try {
				PackageInfo packageInfo = attachedContext.getPackageManager()
						.getPackageInfo(
								resolveInfo.get(i).activityInfo.packageName, 0);
				newInfo.versionName = packageInfo.versionName;
				newInfo.versionCode = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			newInfo.icon = resolveInfo.get(i).loadIcon(
					attachedContext.getPackageManager());
			localApps.add(newInfo);
		}

		return localApps;
	}

	/**
	 * Filters launcher apps by two '|'-separated prefix lists from config: any prefix in
	 * MYAPP_EXCLUDE removes a package, and system packages survive only if they match a prefix in
	 * MYAPPS_INCLUDE_SYS. Kept system apps are placed ahead of the non-system ones.
	 */
	public List<SkyAppInfo> getLocalApps() {
		String applistStr = "";
		String[] exclude_apps = {};
		String[] include_apps = {};
		applistStr = SkyGeneralConfig.getConfig("MYAPP_EXCLUDE");
		if (applistStr == null || applistStr.equals(""))
			applistStr = "";
		else
			exclude_apps = applistStr.split("\\|");

		applistStr = SkyGeneralConfig.getConfig("MYAPPS_INCLUDE_SYS");
		if (applistStr == null || applistStr.equals(""))
			applistStr = "";
		else
			include_apps = applistStr.split("\\|");

		LinkedList<SkyAppInfo> localApps = new LinkedList<SkyAppInfo>();
		PackageManager mPackageManager;

		mPackageManager = attachedContext.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfo = mPackageManager.queryIntentActivities(
				mainIntent, 0);
		Collections.sort(resolveInfo, new ResolveInfo.DisplayNameComparator(
				mPackageManager));

		for (int i = 0; i < resolveInfo.size(); i++) {
			boolean system = false;
			if ((resolveInfo.get(i).activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
				system = true;
			}
			PackageInfo packageInfo = null;
			try {
				packageInfo = attachedContext.getPackageManager()
						.getPackageInfo(
								resolveInfo.get(i).activityInfo.packageName, 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

			// Packages whose PackageInfo lookup failed are dropped here entirely, unlike in the
			// other listing methods.
			if (packageInfo != null) {

				boolean added = true;

				for (String appFlag : exclude_apps) {
					// Prefix match, so an entry "com.foo" also excludes "com.foobar".
					if (packageInfo.packageName.startsWith(appFlag)) {
						added = false;
						break;
					}
				}
				// system apps are only shown when listed in the include config
				if (added && system) {
					// cnt counts down once per non-matching prefix and a match breaks before the
					// decrement, so it reaches 0 only when nothing matched. Example: prefixes
					// {"a","b"}, package "b.x": "a" fails (cnt 1), "b" matches, cnt stays 1, kept.
					// With an empty include list cnt starts at 0, so every system app is dropped.
					int cnt = include_apps.length;
					for (String iappFlag : include_apps) {
						if (packageInfo.packageName.startsWith(iappFlag)) {
							added = true;
							break;
						}
						cnt--;
					}

					if (cnt == 0) {
						added = false;
					}
				}

				if (added) {
					SkyAppInfo newInfo = new SkyAppInfo();
					newInfo.appName = resolveInfo.get(i).loadLabel(
							attachedContext.getPackageManager()).toString();
					newInfo.pname = resolveInfo.get(i).activityInfo.packageName;
					newInfo.mainActivity = resolveInfo.get(i).activityInfo.name;
					newInfo.versionName = packageInfo.versionName;
					newInfo.versionCode = packageInfo.versionCode;
					newInfo.icon = resolveInfo.get(i).loadIcon(
							attachedContext.getPackageManager());
					// addFirst during a label-sorted pass reverses the system group: system apps A
					// then B end up as [B, A, ...], followed by non-system apps in label order.
					if (system) {
						localApps.addFirst(newInfo);
					} else
						localApps.add(newInfo);
				}

			}

		}

		return localApps;

	}

	/**
	 * Same query as getLocalApps without filtering or reordering; it supplies the before and after
	 * snapshots for silent-install checks.
	 */
	public List<SkyAppInfo> getLocalAllApps() {
		List<SkyAppInfo> localApps = new ArrayList<SkyAppInfo>();
		PackageManager mPackageManager;

		mPackageManager = attachedContext.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfo = mPackageManager.queryIntentActivities(
				mainIntent, 0);
		Collections.sort(resolveInfo, new ResolveInfo.DisplayNameComparator(
				mPackageManager));

		for (int i = 0; i < resolveInfo.size(); i++) {

			SkyAppInfo newInfo = new SkyAppInfo();
			newInfo.appName = resolveInfo.get(i).loadLabel(
					attachedContext.getPackageManager()).toString();
			newInfo.pname = resolveInfo.get(i).activityInfo.packageName;
			newInfo.mainActivity = resolveInfo.get(i).activityInfo.name;
			try {
				PackageInfo packageInfo = attachedContext.getPackageManager()
						.getPackageInfo(
								resolveInfo.get(i).activityInfo.packageName, 0);
				newInfo.versionName = packageInfo.versionName;
				newInfo.versionCode = packageInfo.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			newInfo.icon = resolveInfo.get(i).loadIcon(
					attachedContext.getPackageManager());
			localApps.add(newInfo);

		}

		return localApps;

	}

	public boolean getAppExist(String packageName) {
		PackageManager m_packagemanager = attachedContext.getPackageManager();
		// Existence here means the package has a launch intent, so an installed package with no
		// launcher activity reports false.
		Intent intent = m_packagemanager.getLaunchIntentForPackage(packageName);
		return (intent != null);
	}

	/**
	 * Starts the first ACTION_MAIN activity PackageManager returns for the package, by explicit
	 * class name; it does nothing if the package has none.
	 */
	public void lauchApp(String packageName) {
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
		resolveIntent.setPackage(packageName);
		List<ResolveInfo> appList = attachedContext.getPackageManager()
				.queryIntentActivities(resolveIntent, 0);
		if (appList.size() > 0) {
			ResolveInfo appInfo = appList.get(0);
			String className = appInfo.activityInfo.name;
			Intent it = new Intent();
			it.setClassName(packageName, className);
			attachedContext.startActivity(it);
		}
	}

	public int uninstallApp(String packageName, boolean silent) {

		if (!silent) {

			// Targets the package installer's uninstall activity by explicit component, with a
			// package: URI such as package:com.example.
			Intent uninstall_intent = new Intent();
			uninstall_intent
					.setComponent(new ComponentName(
							"com.android.packageinstaller",
							"com.android.packageinstaller.UninstallerActivity"));

			uninstall_intent.setAction(Intent.ACTION_VIEW);
			uninstall_intent.setData(Uri.fromParts("package", packageName,
					null));
			attachedContext.startActivity(uninstall_intent);
		} else if (silent) {

			// Runs pm uninstall as a child process and returns 1 only when it exits with 0; an
			// exception or a non-zero exit returns 0.
			String pkgName = "pm uninstall " + packageName;
			Process process;
			try {
				process = Runtime.getRuntime().exec(pkgName);
				try {
					if (process.waitFor() == 0)
						return 1;
				} catch (InterruptedException e) {

				}
			} catch (IOException e) {

			}

			return 0;
		}

		return 1;
	}

	/**
	 * Returns null when the package is not installed; otherwise it builds a record marked
	 * SKY_APP_STATUS_INSTALLED and leaves mainActivity unset.
	 */
	public SkyAppInfo getAppInfo(String packageName) {
		SkyAppInfo appInfo = new SkyAppInfo();
		PackageInfo packageInfo;
		try {
			packageInfo = attachedContext.getPackageManager().getPackageInfo(
					packageName, 0);

			if (packageInfo == null)
				return null;

		} catch (NameNotFoundException e) {
			Logger.e("No package found:" + packageName);
			return null;
		}

		appInfo.appName = packageInfo.applicationInfo.loadLabel(
				attachedContext.getPackageManager()).toString();
		appInfo.pname = packageName;
		appInfo.icon = packageInfo.applicationInfo.loadIcon(attachedContext
				.getPackageManager());
		appInfo.versionCode = packageInfo.versionCode;
		appInfo.versionName = packageInfo.versionName;
		appInfo.status = SkyAppStatus.SKY_APP_STATUS_INSTALLED;
		if (SkySystemService.getService().getEnv("NETWORK_STATUS") != null) {

			if (SkySystemService.getService().getEnv("NETWORK_STATUS")
					.equals("AVALIBLE")) {

			}

		}

		return appInfo;
	}

	/**
	 * Reads metadata from an APK file without installing it; returns null when the archive cannot
	 * be parsed.
	 */
	private SkyAppInfo getAPKInfo(String apkPath) {
		PackageManager pm = attachedContext.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);

		SkyAppInfo appInfo = null;
		if (info != null) {
			appInfo = new SkyAppInfo();
			ApplicationInfo appinfo = info.applicationInfo;
			appInfo.apkPath = apkPath;
			appInfo.appName = pm.getApplicationLabel(appinfo).toString();
			appInfo.pname = appinfo.packageName;
			appInfo.versionName = info.versionName;
			appInfo.versionCode = info.versionCode;
			appInfo.icon = pm.getApplicationIcon(appinfo);
		}
		return appInfo;
	}

	/**
	 * Hands the file to the system installer UI through a VIEW intent with the APK MIME type; the
	 * call returns before installation finishes.
	 */
	private void installAppFromPath(String apkPath) {
		Uri dataUri = Uri.fromFile(new File(apkPath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(dataUri, "application/vnd.android.package-archive");
		_context.startActivity(intent);
	}

	private boolean installAppFromPathSlient(final String apkPath) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Snapshot taken before the install, so isAppInstalled can tell whether the
				// version changed.
				List<SkyAppInfo> olderAppInfos = getLocalAllApps();

				String cmd1 = "su";
				String cmd = "pm install -r " + apkPath;

				SkySystemUtil.execCmd(cmd1);
				// Only this command's result is checked; -1 counts as failure and is passed on as
				// the result code.
				int ret = SkySystemUtil.execCmd(cmd);

				if (ret != -1) {
					SkyAppInfo apkInfo = getAPKInfo(apkPath);
					if (apkInfo == null) {
						if (appInstallListener != null)
							appInstallListener.OnInstallFailed(apkPath, -2);
					} else {
						// Success is judged from app lists rather than from command output: the
						// APK's parsed info is compared with the earlier snapshot and a fresh
						// listing.
						if (isAppInstalled(olderAppInfos, apkInfo)) {
							if (appInstallListener != null)
								appInstallListener.OnInstallFinished(apkPath,
										apkInfo.pname);
						} else {
							if (appInstallListener != null)
								appInstallListener.OnInstallFailed(apkPath, -2);
						}
					}
				} else {
					if (appInstallListener != null)
						appInstallListener.OnInstallFailed(apkPath, ret);
				}

			}
		}).start();

		return true;

	}

	/**
	 * True if the snapshot held the package at a lower versionCode than the APK, or a fresh
	 * listing holds it at exactly the APK's versionCode. Example, APK version 5: snapshot had 4,
	 * so true from the first loop; snapshot had 5, so first loop false, fresh list has 5, true. A
	 * package absent from the snapshot can pass only through the second loop.
	 */
	private boolean isAppInstalled(List<SkyAppInfo> lists,
			SkyAppInfo currentinfo) {
		boolean ishad = false;
		for (SkyAppInfo info : lists) {

			if (currentinfo.pname.equals(info.pname)) {
				if (info.versionCode < currentinfo.versionCode)
					ishad = true;
				// Breaks at the first entry with the package name whatever its version, so later
				// entries for the same package are not examined.
				break;
			}
		}

		if (!ishad) {
			List<SkyAppInfo> currentAppInfos = getLocalAllApps();
			for (SkyAppInfo currentapp : currentAppInfos) {

				if (currentinfo.pname.equals(currentapp.pname)
						&& currentapp.versionCode == currentinfo.versionCode) {
					ishad = true;
					break;
				}
			}
		}
		return ishad;

	}

	/**
	 * Compares only the first listed entry with a matching package name and is true only for an
	 * equal versionCode, so an installed higher or lower version returns false.
	 */
	public boolean isAppInstalledOrUpdated(SkyNetAppInfo currentinfo) {
		boolean ishad = false;

		List<SkyAppInfo> lists = getLocalAllApps();
		for (SkyAppInfo info : lists) {

			if (currentinfo.pname.equals(info.pname)) {
				if (info.versionCode == currentinfo.versionCode)
					ishad = true;
				break;
			}
		}

		return ishad;

	}

}
