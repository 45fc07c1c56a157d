/*
 * BroadcastReceiver that reacts to a fixed set of action strings, compared ignoring case. Some
 * actions forward a "tvguide_notify_gecko" broadcast, one triggers ResourceInitMng.instance(), and
 * a passport change updates the core's user agent. Connectivity changes are checked against the
 * Wi-Fi network state. Null or empty actions, and actions not listed, are ignored.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talritor.common.service.CommonService;

public final class TvGuideReceiver extends BroadcastReceiver {
	private CommonService service;

	public TvGuideReceiver(CommonService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ((action != null) && (action.length() > 0)) {
				CommonService.getLogger().logDebug("action: " + action);
				if ("tvguide_ssdp_alive".equalsIgnoreCase(action)) {
					// An SSDP alive notice is forwarded as a "tvguide_notify_gecko" broadcast
					// through the service's base context.
					this.service.getBaseContext().sendBroadcast(new Intent("tvguide_notify_gecko"));
				} else if ("tvguide_all_view_background".equalsIgnoreCase(action))
					ResourceInitMng.instance();
				else if ("tvguide_notify_passport_change".equalsIgnoreCase(action)) {
					// The passport read from AccountPrefs becomes the core's user agent value.
					String passport = AccountPrefs.getPassport(this.service.getBaseContext());
					CommonService.getCore(this.service).setUserAgent(passport);
				} else if ("android.net.wifi.WIFI_STATE_CHANGED".equalsIgnoreCase(action)) {
					// Wi-Fi state changes are deliberately ignored; only connectivity changes
					// trigger the Wi-Fi check below.
					return;
				}
				else if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(action)) {

					// Type 1 is ConnectivityManager.TYPE_WIFI, so only the Wi-Fi network is
					// inspected; a null result ends handling.
					NetworkInfo wifiInfo = ((ConnectivityManager) this.service.getSystemService("connectivity")).getNetworkInfo(1);
					if (wifiInfo == null)
						return;
					NetworkInfo.State state = wifiInfo.getState();
					CommonService.getLogger().logInfo("state: " + state.toString());
					// Both CONNECTED and DISCONNECTED send the same broadcast. Intermediate states
					// such as CONNECTING send nothing.
					if (NetworkInfo.State.CONNECTED == state) {
						this.service.getBaseContext().sendBroadcast(new Intent("tvguide_notify_gecko"));
						return;

					}
					if (NetworkInfo.State.DISCONNECTED == state)
						this.service.getBaseContext().sendBroadcast(new Intent("tvguide_notify_gecko"));

				}
			}
		}
	}
}
