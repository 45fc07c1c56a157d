/*
 * Re-arms program reminders from stored rows. onReceive resolves the current room id from
 * AccountPrefs and its RoomData, and returns quietly when either is missing. It then loads that
 * room group's alarms and compares each start time with the present. Rows whose start has passed
 * are deleted; the rest go to scheduleAlarm, which sets an RTC_WAKEUP alarm, carrying only the
 * alarm id, ntfTime minutes before the start. AlarmNotificationActivity recomputes the same
 * request code to cancel it.
 */
package com.talritor.tvguide.program.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.ProgramAlarm;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.TvGuideHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * After boot, walks the stored program alarms for the current room, deletes those whose start time
 * has passed and arms the others again.
 */
public class BootAddReserveReceiver extends BroadcastReceiver {
	private Logger2 logger = LoggerFactory.getLogger();

	/**
	 * Same request-code rule as AlarmNotificationActivity. A null item gives 0. Non-digits, or a
	 * value past int range such as "12345678901", give the joined string's hash code, kept
	 * non-negative, so that such alarms do not share one request code.
	 */
	private int computeRequestCode(ProgramAlarm alarmItem) {
		int  requestCode = 0;
		if (alarmItem == null) {
			return requestCode;
		}
		StringBuffer requestCodeStr = new StringBuffer();
		requestCodeStr.append(alarmItem.instanceId);
		if (TextUtils.isEmpty(alarmItem.groupId) || alarmItem.groupId.equals("-1")) {
			requestCodeStr.append(alarmItem.operatorId);
		} else {
			requestCodeStr.append(alarmItem.groupId);
		}
		requestCodeStr.append(alarmItem.channelId);
		try {
			requestCode = Integer.parseInt(requestCodeStr.toString());
		} catch (Exception e) {
			requestCode = requestCodeStr.toString().hashCode() & 0x7fffffff;
			logger.logError("Exception e: " + e.toString());
		}
		return requestCode;
	}
	
	private  boolean scheduleAlarm(ProgramAlarm alarmItem,Context context) {
		// Times must have the shape yyyy-MM-dd HH:mm:ss; any other shape throws ParseException and
		// the method returns false.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (alarmItem == null) { 
				return false;
			}
			if (alarmItem.alarmId != null && alarmItem.alarmId.length() > 0) {
				Intent intent = new Intent("com.szboqrs.tvguide.programalarm.action"); 
				Bundle b = new Bundle();
				b.putString("programalarm_id", alarmItem.alarmId);
				intent.putExtras(b);
				// FLAG_UPDATE_CURRENT writes this alarm id into any pending intent already held
				// under the same request code, so alarms sharing a code fire with the last id
				// written.
				PendingIntent senderIntent = PendingIntent.getBroadcast(context, computeRequestCode(alarmItem), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Date startDate = simpleDateFormat.parse(alarmItem.timeStart);
				long startTimeSec = startDate.getTime(); 
				int nfTime  = alarmItem.ntfTime;
				// ntfTime is in minutes: with 5, the alarm fires 5*60*1000 = 300000 ms before the
				// start.
				startTimeSec = startTimeSec - nfTime * 60*1000;
			    // If that moment has passed, nothing is armed and false is returned; the row stays
			    // stored.
			    if (new Date().getTime() > startTimeSec) {
			    	return  false;
			    }
				AlarmManager mAlarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);							
				mAlarmManager.set(AlarmManager.RTC_WAKEUP, startTimeSec, senderIntent);
				logger.logIfEnabled ("**************************************************the alarm set ok!");
			} else{
				logger.logError ("alarmItem.alarmid is null or size is 0. need to be check");
				return false;
			}
		} catch (ParseException e) {
			logger.logError ("ParseException e: " + e.toString());
			return false;
		}
		return true;
	}
	
	@Override 
	public void onReceive(Context context, Intent intent) {	
		 ContentResolver contentResolver = context.getContentResolver();
		 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 try {
			Date curDt = new Date();
			// Formatting and parsing again drops the milliseconds, so curSec is a whole second
			// like the parsed start times.
			String currentTime = simpleDateFormat.format(curDt);
			curDt = simpleDateFormat.parse(currentTime); 	
			long curSec = curDt.getTime();
			RoomData currRoom = null;
			String curOpeId = null;
			String roomId = AccountPrefs.getCurrentRoomId(context);
			if (roomId != null) {
				currRoom = GuideDataAccess.getRoomData(contentResolver, roomId);
				if (currRoom == null) {
					return;
				}
				curOpeId = currRoom.getOperatorId();
			} else {
				return;
			}
			// This returns only when there is neither an operator in TvGuideHelper nor an operator
			// id on the room.
			if (!TvGuideHelper.hasOperator() && curOpeId == null) {
				return;
			}			
			List<ProgramAlarm> list = GuideDataAccess.getProgramList(contentResolver, currRoom.getGroupId());
			if (null != list && list.size() > 0) {
				for (int i=0;i<list .size(); i++) {
					ProgramAlarm pa = (ProgramAlarm)list.get(i);
					if (pa == null) {
						continue;
					}
					// A start time that fails to parse jumps to the catch below and ends the loop,
					// so later alarms in the list are not handled.
					Date paDt = simpleDateFormat.parse(pa.timeStart);
						long paSec = paDt.getTime();
						// Alarms that have already started are deleted; the others are armed
						// again, since the system forgets its alarms on a restart.
						if (paSec < curSec) {
							String paKey = pa.alarmId;
							if (paKey != null && paKey.length() > 0) {
								GuideDataAccess.deleteProgram(contentResolver, paKey);
							}
						} else {
							scheduleAlarm(pa, context);
						}										
					}
				}
		} catch (ParseException e) {
			logger.logError("ParseException e: " + e.toString());
		}
	}
}
