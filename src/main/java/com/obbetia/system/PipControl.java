/*
 * Static switches for picture-in-picture. Turning the DTV or ATV source on or off sends a
 * broadcast and records the new state in a static flag. Turning the preview window on or off
 * writes the preview-window config entry. Switching either source off also switches the window off
 * first. Each flag is set right after its own step, with no reply checked, so it only reflects
 * calls made through this class.
 */
package com.obbetia.system;

import android.content.Intent;
import android.util.Log;

import com.obbetia.config.SkyConfigDefs;
import com.obbetia.config.SkyConfigService;
import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

public class PipControl	{
	/**
	 * Replaced with a new SkyConfigService on every config read or write below.
	 */
	static SkyConfigService myConfigService;
	
	static boolean pipDtvOn = false;
	static boolean pipAtvOn = false;
	static boolean pipWindowOn = false;
	
	/**
	 * The window is switched off before the release broadcast. DTV off sends a resource-release
	 * intent rather than a pip-off action.
	 */
	static public void setPipDtvOff() {	
		Logger.d("PipControl: DTV pip_off broadcast");
		Log.i("pipctl","-------DTV pip_off broadcast------");
		
		setPipWindowOff();
		
		//发送广播
		SkyContext.context.sendBroadcast(new Intent("com.obbetia.broadcast.resource.player.requestRelease"));
		
		//状态更新
		pipDtvOn = false;
	}
	
	static public void setPipDtvOn() {
		
		Logger.d("PipControl: DTV pip_on broadcast");
		Log.i("pipctl","-------DTV pip_on broadcast------");
		//发送广播
		SkyContext.context.sendBroadcast(new Intent("com.obbetia.broadcast.dtv.pip.on"));
		
		//状态更新
		pipDtvOn = true;
	}
	
	/**
	 * Both ATV calls use one broadcast action and tell on from off by the "action" extra, either
	 * pip_on or pip_off.
	 */
	static public void setPipAtvOff() {	
		setPipWindowOff();
		Logger.d("PipControl: ATV pip off");
		Log.i("pipctl","-------ATV pip off broadcast------");
		
		//发送广播
		Intent pipIntent  = new Intent("com.obbetia.broadcast.atv");
		pipIntent.putExtra("action","pip_off");
		SkyContext.context.sendBroadcast(pipIntent);
		
		//状态更新
		pipAtvOn = false;
	}
	
	static public void setPipAtvOn() {
		
		Logger.d("PipControl: DTV pip_on broadcast");
		Log.i("pipctl","-------ATV pip on broadcast------");
		//发送广播
		Intent pipIntent  = new Intent("com.obbetia.broadcast.atv");
		pipIntent.putExtra("action","pip_on");
		SkyContext.context.sendBroadcast(pipIntent);
		
		//状态更新
		pipAtvOn = true;
	}

	
	static public boolean getPipAtvOffStatus() {
		myConfigService = new SkyConfigService();
		String value = myConfigService.getConfig("SKY_CFG_ATV_STOP");
		if (value != null) {
			SkyDataDecomposer decompose = new SkyDataDecomposer(value);
			value = decompose.getStringValue("current");
			Logger.d("getPipAtvOffStatus: " + value);
			if(value.equals("@string/"+SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_OFF_MODE.toString())) {
				return true;
			}
		}
		
		return false;
	}
	
	static public void setPipWindowOff() {
		myConfigService = new SkyConfigService();
		SkyDataComposer mask = new SkyDataComposer();
		mask.addValue("current","@string/"+SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_OFF_MODE.toString());
		myConfigService.setConfig("SKY_CFG_TV_PREVIEW_WINDOW", mask.toString());
		Logger.d("PipControl: PipWindowOff");
		
		pipWindowOn = false;
	}
	
	static public void setPipWindowOn() {
		myConfigService = new SkyConfigService();
		SkyDataComposer mask = new SkyDataComposer();
		mask.addValue("current","@string/"+SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_ON_MODE.toString());
		myConfigService.setConfig("SKY_CFG_TV_PREVIEW_WINDOW", mask.toString());
		Logger.d("PipControl: PipWindowOn");
		
		pipWindowOn = true;
	}
	
	public static boolean isPipDtvOn() {
		
		return pipDtvOn;
	}
	
	public static boolean isPipAtvOn() {
		
		return pipAtvOn;
	}
	
	/**
	 * True when either source flag is set. The window flag is not consulted.
	 */
	public static boolean isPipOn() {
		
		return pipAtvOn || pipDtvOn;
	}
	
	public static boolean isPipWindowOn() {
		return pipWindowOn;
	}
}
