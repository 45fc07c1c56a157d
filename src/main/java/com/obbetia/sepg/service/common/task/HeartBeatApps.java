/*
 * Tracks which client apps are alive by the time of their last heartbeat and drops any app silent
 * for more than 30 seconds. Each heartbeat refreshes that app's timestamp and runs a sweep, and
 * the sweep re-arms itself through the handler every 30 seconds. At most once every 59 seconds,
 * the sweep also checks each live app's API version against the service version, logs the result,
 * and posts a toast for the first mismatch it finds, at most once every two minutes.
 */
package com.obbetia.sepg.service.common.task;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HeartBeatApps {
	private GlobalShare mShare;
	/**
	 * Maps a key of the form "package@api-version" to the millisecond time of its last heartbeat;
	 * the key is split into those two parts in clearTick.
	 */
	private Map<String, Long> appMap = Collections.synchronizedMap(new HashMap());
	private static final int MSG_CLEAR = 1, MSG_TOAST = 2;
	/**
	 * Bound to the looper of the thread that builds this object, so sweeps fired by MSG_CLEAR and
	 * all toasts run on that thread.
	 */
	final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CLEAR) {
				clearTick();
			} else if (msg.what == MSG_TOAST) {
				Toast.makeText(mShare.mService, msg.obj.toString(), Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};

	public HeartBeatApps(GlobalShare share) {
		this.mShare = share;
		mShare.heartBeatResponse.statusCode = 200;
		mShare.heartBeatResponse.isLogOn = SepgLog.IS_LOG_ON;
	}

	public int getAppCount() {
		return appMap.size();
	}

	public void appHeartBeat(String tempHash) {
		// Sweeps before recording the beat so the 30-second timer restarts from this call.
		clearTick();
		if (!appMap.containsKey(tempHash)) {
			appMap.put(tempHash, System.currentTimeMillis());
			SepgLog.i("app_heart_beat add app " + tempHash + ", current apps count " + appMap.size());
		} else {
			// The key already exists, so only its timestamp is replaced.
			appMap.remove(tempHash);
			appMap.put(tempHash, System.currentTimeMillis());
		}
	}

	public void appRemove(String tempHash) {
		if (appMap.containsKey(tempHash)) {
			synchronized (appMap) {
				appMap.remove(tempHash);
			}
			SepgLog.i("app_heart_beat remove app " + tempHash + ", current apps count " + appMap.size());
		}
	}

	private long logMillis, toastMillis;

	private void clearTick() {
		// Drops the pending sweep so only one MSG_CLEAR is ever queued.
		mHandler.removeMessages(MSG_CLEAR);
		Long timeMillis = System.currentTimeMillis();
		List<String> list = null;
		Iterator<String> it = appMap.keySet().iterator();
		while (it.hasNext()) {
			String hash = it.next();
			// Strictly over 30000 ms: a beat at time 0 survives a sweep at 30000 and is dropped at
			// 30001.
			if ((timeMillis - appMap.get(hash)) > 30000L) {
				if (list == null) {
					list = new ArrayList<String>();
				}
				list.add(hash);
			}
		}
		// Removal is deferred until iteration ends, because changing the map during keySet
		// iteration would break the iterator.
		if (list != null) {
			for (String hash : list) {
				appRemove(hash);
			}
			list.clear();
		}
		mHandler.sendEmptyMessageDelayed(MSG_CLEAR, 30000L);
		// logMillis and toastMillis start at 0, so the first sweep always runs this block.
		if (timeMillis - logMillis > 59000) {
			logMillis = timeMillis;
			if (appMap.size() == 0) {
				SepgLog.v("app_heart_beat apps count " + appMap.size());
				return;
			}
			for (String key : appMap.keySet()) {
				// Both patterns are greedy, so "com.a@api-v1.3" gives package "com.a" and version
				// "v1.3".
				String package_name = key.replaceAll("@api\\-.*", "");
				String api_version = key.replaceAll(".*@api\\-", "");
				// The version is compatible on an exact match, or when it is not less than
				// "v1.2.1.12085" comparing each dot-separated part as a number.
				if (api_version.equals(Const.service_version) || compareVersion(api_version, "v1.2.1.12085") >= 0) {
					SepgLog.v("app_heart_beat " + key + " @service-" + Const.service_version + " version compatible ok");
				} else {
					if (System.currentTimeMillis() - toastMillis > 1000 * (60 * 2)) {
						toastMillis = System.currentTimeMillis();
						String msgStr = "智能导视jar版本不匹配，APP包名 " + package_name + ", sepg_api_" + api_version + " != sepg_service_" + Const.service_version;
						Message msg = new Message();
						msg.obj = msgStr;
						msg.what = MSG_TOAST;
						mHandler.sendMessage(msg);
					}
					SepgLog.w("app_heart_beat " + key + " @service-" + Const.service_version + " version not compatible warning");
				}
			}
		}
	}

	public int appCount() {
		return appMap.size();
	}

	/**
	 * Strips one leading "v", splits on dots, and compares part by part, with a missing part
	 * counting as 0. Example: "v1.2.1" against "v1.2.1.12085" reaches part four with 0 < 12085 and
	 * returns -1; "v1.3" returns 1 at part two.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.replaceFirst("^v", "").split("\\.");
		String[] pb = b.replaceFirst("^v", "").split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long na = i < pa.length ? versionPart(pa[i]) : 0;
			long nb = i < pb.length ? versionPart(pb[i]) : 0;
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Reads at most 18 leading digits so the value always fits in a long. A part with no leading
	 * digit returns -1 and ranks below 0: "12085b" gives 12085, "rc1" gives -1.
	 */
	private static long versionPart(String part) {
		String digits = part.replaceAll("^(\\d{0,18}).*$", "$1");
		return digits.length() == 0 ? -1 : Long.parseLong(digits);
	}

}
