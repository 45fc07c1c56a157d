/*
 * Collects screen metrics, OS release, device model, default language and the app version name
 * into an XDeviceInfo, posts its XML to the server and applies the reply to shared global state. A
 * 200 reply marks the post as successful in Const and saves the returned XConfig. It also hands
 * the UDP proxy list to the shared UDP helper, takes the first resource server as host and port,
 * and starts UDP listening unless the app runs on mobile. A 415 reply sets the
 * illegal-certification flag, and a null reply clears the success flag. excute returns true only
 * for a 200 reply.
 */
package com.obbetia.sepg.service.common.net.query;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.tools.WeDevice;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XConfig;
import com.obbetia.sepg.service.xml.model.entity.XDeviceInfo;

import java.util.Locale;

public class Q_DeviceInfoPost extends BaseQuery {
	
	public Q_DeviceInfoPost(GlobalShare share) {
		super(share);
	}

	public boolean excute() {
		boolean result = false;
		// Without network this returns false at once and leaves every Const flag as it was.
		if(!WeDevice.isNetworkAvailable(mShare.mService))
			return false;
		try {
			XDeviceInfo device_info = new XDeviceInfo();

			DisplayMetrics metric = new DisplayMetrics();
			WindowManager windowManager = (WindowManager)mShare.mService.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metric);
			


			// If the package lookup fails, version stays empty and the client version sent is just
			// "v".
			String version = "";
			try {
				PackageManager manager = mShare.mService.getPackageManager();
				PackageInfo info = manager.getPackageInfo(mShare.mService.getPackageName(), 0);
				version = info.versionName;
			}catch(Exception ex) {
				if(SepgLog.IS_LOG_ON) {
					ex.printStackTrace();
				}
			}
			
			// Format is width x height | density | dpi, e.g. "1920x1080|2.0|320".
			String screen_resolution = new StringBuilder()
				.append(String.valueOf(metric.widthPixels)).append("x").append(String.valueOf(metric.heightPixels))
				.append("|").append(metric.density)
				.append("|").append(metric.densityDpi)
				.toString();

			device_info.setScreen_resolution(screen_resolution);
			device_info.setMachine_version("Android "+android.os.Build.VERSION.RELEASE);
			device_info.setMachine_mode(android.os.Build.MODEL);
			device_info.setLanguage(Locale.getDefault().getLanguage());	
			device_info.setClient_version("v"+version);
			
		
			String xmlStr = device_info.genXml();
			SepgLog.v("device info gen xml : "+xmlStr);
			QueryResponse response = mShare.http.postXml("dtv_guide/device_info_post.action", xmlStr);
			if(response != null) {
				if(response.status == 200) {
					// Both flags are set here, so an earlier 415 result is cleared once a post
					// succeeds.
					Const.isDeviceInfoPostOK = true;
					Const.isDeviceInfoPostIllegalCertification = false;
					result = true;
					//read config
					XModel[] models = response.getModels();
					if(models != null && models.length > 0) {
							XConfig xc = (XConfig)models[0];
							Const.saveConfig(mShare.mService,xc);
							
							
							mShare.udp.udpProxyList = xc.udpProxyList;
						
							// Only the first resource server is used; an empty list keeps the
							// previous host and port.
							if(xc.resourceServerList.list.size() > 0) {
									Const.resource_server_host = xc.resourceServerList.list.get(0).getIp();
									Const.resource_server_port = xc.resourceServerList.list.get(0).getPort();
									
								
									SepgLog.v("set resource_server : " + Const.resource_server_host + " " + Const.resource_server_port);
							}
					

							// Listening starts only after the proxy list above has been assigned,
							// and never when running on mobile.
							if(!Const.isRunByMobile) {
								mShare.udp.tryStartUdpListen();
							}
					}
				}else if(response.status == 415) {
					// A 415 reply leaves isDeviceInfoPostOK unchanged and only sets the
					// certification flag.
					SepgLog.e("device_info_post "+response.status+" "+response.message);
					Const.isDeviceInfoPostIllegalCertification = true;
				}
			}else{
				// Only a null reply clears the success flag; statuses other than 200 and 415
				// change no flags.
				Const.isDeviceInfoPostOK = false;
			}
			mShare.http.releaseQueryResponse(response, false);
			
		}catch(Exception e) {
			if(SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
