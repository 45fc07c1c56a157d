/*
 * Receives broadcasts and, by matching the action case-insensitively against three constants,
 * starts one of three activities in a new task. Only the program-alarm action passes the incoming
 * extras along; any other action is ignored.
 */
package com.talritor.tvguide.program.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

public class ProgramAlarmRecevier extends BroadcastReceiver {
	private Logger2 logger = LoggerFactory.getLogger();

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent is logged and dropped, since calling getAction on it would throw.
		if(intent==null){
			logger.logError("*********&&&&&&&&&&&&&&&&************* alarm intent is null");
			return;
		}
		String action = intent.getAction();
		// Comparing from the constant side means a null action matches no branch instead of
		// throwing.
		if ("com.szboqrs.tvguide.programalarm.action".equalsIgnoreCase(action)) {
			logger.logIfEnabled("******************************has recevle alarm!");
			Intent alarmIntent = new Intent();
			alarmIntent.setClass(context, AlarmNotificationActivity.class);
			// A new-task flag is needed because a receiver's context is not an activity.
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = intent.getExtras();
			// Without extras the notification activity still starts, just with no alarm data.
			if (bundle != null) {
				alarmIntent.putExtras(bundle);
				logger.logIfEnabled("*********&&&&&&&&&&&&&&&&*************: "
						+ bundle.getString("programalarm_item_string"));
				logger.logIfEnabled("*********&&&&&&&&&&&&&&&&*************: "
						+ bundle.getString("programalarm_id"));
			}
			else{
				logger.logError("*********&&&&&&&&&&&&&&&&************* alarm bundle is null");
			}
			context.startActivity(alarmIntent);
		} else if("com.mipt.tvguide.low.power".equalsIgnoreCase(action)){//电量低启动显示界面
			// This launch carries no extras from the broadcast.
			Intent alarmIntent = new Intent();
			alarmIntent.setClass(context, LowPowerActivity.class);
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(alarmIntent);
		}else if("com.talritor.tvguide.install.version".equalsIgnoreCase(action)){//安装新版本
			Intent alarmIntent = new Intent();
			alarmIntent.setClass(context, InstallNewVersionActivity.class);
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(alarmIntent);
		}
	}
}
