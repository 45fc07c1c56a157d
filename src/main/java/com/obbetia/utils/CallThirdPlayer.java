/*
 * Opens a fixed external player package with a single URL, or reports that the player is missing.
 * The package is looked up first. If it is installed, the URL is sent as a one-item "playList"
 * with index 0 and as "redirectUrl" to the first MAIN activity found in that package. If it is
 * absent, a toast broadcast is sent instead. A "DISMISS" status broadcast is sent whenever the
 * package is installed, even when no activity resolved.
 */
package com.obbetia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class CallThirdPlayer {
	public static void CallVospPlayer(Context context, String url){
		final String packageName = "com.obbetia.onlinemovie.voole.webapp";
		PackageManager pm  = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			pi = null;
			e.printStackTrace();
		}
		if(pi != null){
		    Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
		    resolveIntent.setPackage(packageName);
		    // Only the package is set on the intent, with no category, so any activity in it that
		    // handles ACTION_MAIN matches. The first match is taken as the launch target.
		    List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(resolveIntent, 0);
		    if (resolveinfoList.size() > 0)
		    {
		      ResolveInfo resolveinfo = resolveinfoList.iterator().next();
		      String className = resolveinfo.activityInfo.name;

		      Intent it = new Intent();
		      it.setClassName(packageName, className);
			  ArrayList<String> list = new ArrayList<String>();
			  list.add(url);
			  it.putStringArrayListExtra("playList", list);
			  it.putExtra("currentPlayItem", 0);
			  it.putExtra("redirectUrl", url);
			  context.startActivity(it);
		    }
		}else {
			// Reaching this branch means getPackageInfo threw NameNotFoundException, which left pi
			// null.
			Intent toast = new Intent("com.obbetia.broadcast.toast");
			toast.putExtra("TEXT","未安装优鹏播放应用");
			toast.putExtra("SIZE", 36);
			context.sendBroadcast(toast);
		}
		if(pi!=null){
			Intent dismiss = new Intent("com.obbetia.broadcast.status.env"); 
			dismiss.putExtra("CONTINUE",true);
			dismiss.putExtra("ACTION", "DISMISS");
			context.sendBroadcast(dismiss);
		}
	}
}
