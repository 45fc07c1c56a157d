/*
 * Static helpers for the program guide screens: clearing old cached channel icons, reading a file
 * or a JSON channel list, sizing icons, and building the comma-joined channel id string. Most
 * methods parse "yyyy-MM-dd HH:mm:ss" strings through the shared sdf formatter and compare them
 * with the current clock. They classify a channel event as finished, playing or upcoming, compute
 * its progress percentage and minutes until start, and find the playing or most-overlapping event
 * in a list. Alarm cancellation derives an integer request code from an alarm item with
 * getNotficationId and cancels the matching AlarmManager broadcast. The class keeps no state
 * beyond the logger and the shared formatter, so calls need no particular order.
 */
package com.talritor.tvguide.program;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.R;
import com.talritor.tvguide.common.LocalFileMng;
import com.talritor.tvguide.program.definitionItem.ProgramAlarmDataItem;
import com.talritor.tvguide.program.definitionItem.ProgramEventDefinitionItem;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class ProgramGuideMng {

	private static Logger2 log = LoggerFactory.getLogger();
	private final static int DEFAULT_DELETE_FILE_SECONDS = 10 * 60;

	
	/**
	 * Walks the icon cache directory and deletes each entry whose last-modified time passes
	 * Utils.hasTimeElapsed with 120 as its first argument. A missing path, a missing directory, a
	 * plain file or an empty listing returns without deleting anything.
	 */
	public static void delHasElapsedIconFile() {
		String iconDirPath = LocalFileMng.getSaveIconPath();
		if (iconDirPath == null || iconDirPath.length() <= 0) {
			log.logError("iconDirPath is null ");
			return;
		}
		File file = new File(iconDirPath);
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}
		File[] fileArray = file.listFiles();
		long oldDateInMillis;
		if (fileArray == null || fileArray.length <= 0) {
			return;
		}
		for (int i = 0; i < fileArray.length; i++) {
			// Entries with an empty name are logged and skipped so one bad entry does not stop the
			// rest of the sweep.
			if (fileArray[i] == null || fileArray[i].getName() == null
					|| fileArray[i].getName().length() < 1) {
				log.logError("fileArray is null");
				continue;
			}
			oldDateInMillis = FileUtils.lastModified(fileArray[i].getAbsolutePath());
			if (Utils.hasTimeElapsed(120, oldDateInMillis)) {
				log.logInfo("start del hasExpired Icon file ");
				fileArray[i].delete();
			}
		}
		
	}

	
	/**
	 * Returns the whole file as one string, built from every line appended with its line
	 * terminator dropped, so a file holding "a\nb" gives "ab". A null or empty path, a missing
	 * file or a read error all give "".
	 */
	public static String file2String(String filePath) {
		String s = "";
		InputStreamReader isr = null;
		try {
			if (filePath != null && filePath.length() >= 1) {
				isr = new InputStreamReader(new FileInputStream(new File(
						filePath)));
				BufferedReader br = new BufferedReader(isr);
				StringBuffer tempSb = new StringBuffer();
				String tempData;
				while ((tempData = br.readLine()) != null) {
					tempSb.append(tempData);
				}
				// The result is assigned only after the loop ends, so an IOException in the middle
				// of reading leaves s as "", not partial text.
				s = tempSb.toString();
			}
		} catch (FileNotFoundException e) {
			log.logError(e.toString());
		} catch (IOException e) {
			log.logError(e.toString());
		} finally {
			// Closing the reader also closes the FileInputStream it wraps, and it runs on the
			// success path and on both error paths.
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					log.logError(e.toString());
				}
			}
		}
		return s;
	}
	
	/**
	 * Parses a JSON array of objects and collects each object's "channelid" string into a set, so
	 * duplicate ids collapse into one entry. Null or blank input gives an empty set.
	 */
	public static Set<String> fromJson2Set(String jsonString) {
		Set<String> chanIdSet = new HashSet<String>();
		if (jsonString == null) {
			log.logError("jsonString : " + jsonString);
			return chanIdSet;
		}
		String tempJson = jsonString.trim();
		if (tempJson.length() < 1) {
			log.logError("tempJson : " + tempJson);
			return chanIdSet;
		}
		try {
			JSONArray chanArray = new JSONArray(tempJson);
			int mArrayLength = chanArray.length();
			for (int i = 0; i < mArrayLength; i++) {
				// A missing key or a non-object element throws JSONException, which ends the loop;
				// ids collected before that element stay in the returned set.
				String tempStr = chanArray.getJSONObject(i).getString("channelid");
				if (tempStr == null || tempStr.length() < 1) {
					log.logError("tempStr is null ");
					continue;
				}
				chanIdSet.add(tempStr);
			}
		} catch (JSONException e) {
			log.logError(e.toString());
		}
		return chanIdSet;
	}
	/**
	 * Height-to-width ratio for icons: getIconH is 0.625 times the width that getIconW computes.
	 */
	private final static double WHScale = 0.625;
	/**
	 * Half the screen width minus 20 density-scaled pixels; for example a width of 1080 at density
	 * 3 gives 540 - 60 = 480.
	 */
	public static int getIconW(Context context) {
		
		return Utils.getScreenWidth(context) / 2 - (int)(20*Utils.getScreenDensity(context));
	}
	public static int getIconH(Context context) {
		
		// Same width formula as getIconW, scaled by WHScale and truncated; the 480 example above
		// gives a height of 300.
		return (int)(WHScale * (Utils.getScreenWidth(context) / 2 - (int)(20*Utils.getScreenDensity(context))));
	}
	/**
	 * 传递频道ID 给主控件
	 * @param channelIdsSb
	 * @param bundle
	 * @param dataSourceList
	 * @return
	 */
	public static String passChannelListToControllerActivity(
			StringBuffer channelIdsSb, Bundle bundle,
			List<GuideChannelInfo> dataSourceList) {
		// Joins the channelid of every non-null list entry with commas and returns the joined
		// string; a null or empty list gives "".
		StringBuffer channelIdsSb1 = new StringBuffer();
		if (dataSourceList == null || dataSourceList.size() < 1) {
			log.logError("dataSourceList is null ");
			return "";
		}
		final int size = dataSourceList.size();
		boolean appended = false;
		for (int i = 0; i < size; i++) {
			GuideChannelInfo channelItem = dataSourceList.get(i);
			if (channelItem == null) {
				log.logError("channelItem is null ");
				continue;
			}
			// The appended flag puts a comma only between ids, so [null, A, B] with ids 1 and 2
			// gives "1,2" with no leading comma.
			if (appended) {
				channelIdsSb1.append(",");
			}
			channelIdsSb1.append(channelItem.channelid);
			appended = true;
		}
		return channelIdsSb1.toString();
	}

	/**
	 * Parses a "yyyy-MM-dd" string and returns the localized weekday name from string resources;
	 * unparseable input gives "".
	 */
	public static String getWeek(Context context, String tempDate) {
		String weekString = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(tempDate));
			switch (c.get(Calendar.DAY_OF_WEEK)) {
			case (Calendar.SUNDAY):
				weekString = context.getString(R.string.program_sunday);
				break;
			case (Calendar.MONDAY):
				weekString = context.getString(R.string.program_monday);
				break;
			case (Calendar.TUESDAY):
				weekString = context.getString(R.string.program_tuesday);
				break;
			case (Calendar.WEDNESDAY):
				weekString = context.getString(R.string.program_wednesday);
				break;
			case (Calendar.THURSDAY):
				weekString = context.getString(R.string.program_thursday);
				break;
			case (Calendar.FRIDAY):
				weekString = context.getString(R.string.program_friday);
				break;
			case (Calendar.SATURDAY):
				weekString = context.getString(R.string.program_saturday);
				break;
			}
		} catch (ParseException e) {
			log.logError(e.toString());
		}

		return weekString;

	}

	/**
	 * 通过ProgramAlarmDataItem取消通知
	 * 
	 * @param alarmItem
	 */
	public static void cancelAlarmFromSystem(Context context, ProgramAlarmDataItem alarmItem) {

		// AlarmManager.cancel matches pending intents by intent action and request code, so this
		// cancels only a broadcast registered with PROGRAM_BROADCAST_ACTION and the same id from
		// getNotficationId.
		Intent intent = new Intent(ProgramItemConst.PROGRAM_BROADCAST_ACTION);
		int notificationId = getNotficationId(alarmItem);
		// A null item yields -1, which returns here without calling AlarmManager.
		if (notificationId < 0) {
			return;
		}
		
		PendingIntent pi = PendingIntent.getBroadcast(context,
				notificationId, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}

	/**
	 * 获得通知的ID
	 * @param alarmItem
	 * @return
	 */
	public static int getNotficationId(ProgramAlarmDataItem alarmItem) {
		// -1 marks a null item; callers treat any negative value as no id.
		int notificationId = -1;
		if (alarmItem == null) {
			log.logError("ProgramAlarmDataItem is null,invaild param");
			return notificationId;
		}
		// Concatenates instid, operatorid and channelid as text; for example "12", "34" and "5678"
		// give "12345678", which is 8 characters and is converted whole.
		StringBuffer sb = new StringBuffer();
		sb.append(alarmItem.instid);
		sb.append(alarmItem.operatorid);
		sb.append(alarmItem.channelid);
		String tempStr = sb.toString();
		// Longer strings are split after the ninth character and the two numeric halves are added:
		// "1234567890" gives 123456789 + 0 = 123456789. The split keeps each piece short; each
		// piece is converted by Utils.String2Int with -1 passed as its fallback.
		if (tempStr.length() > 9) {
			String temp = tempStr.substring(9);
			String before = tempStr.substring(0,9);
			notificationId = Utils.String2Int(temp, -1)
					+ Utils.String2Int(before, -1);
		} else {
			notificationId = Utils.String2Int(tempStr, -1);
		}
		return notificationId;
	}
	
	/**
	 * 改变频道事件历史时间
	 * 
	 * @param tempSTime
	 */
	private final static long CHANNEL_INTERVAL_CHANGE_SECONDS = 60 * 60 * 1000;
	/**
	 * Adds one hour (3,600,000 ms) to a "yyyy-MM-dd HH:mm:ss" time and formats it again, so
	 * 23:30:00 comes back as 00:30:00 on the next day. Null, empty or unparseable input gives "".
	 */
	public static String changeChannelEndTime(String tempSTime) {
		String tempS = "";
		if (tempSTime == null || tempSTime.length() < 1) {
			return tempS;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date;
			date = format.parse(tempSTime);
			date.setTime(date.getTime() + CHANNEL_INTERVAL_CHANGE_SECONDS);
			tempS = format.format(date);
		} catch (Exception e) {
			log.logError("e : " + e.toString());
		}
		return tempS;
	}

	private static final long ONE_MINUTE = 1000 * 60;
	/**
	 * Shared formatter that the status, countdown, overlap and progress methods below use for
	 * every "yyyy-MM-dd HH:mm:ss" parse.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * 用于获取时间类型，是播放中，还是预播或已播，分三种状态
	 * 
	 * @param timeS
	 *            频道事件开始时间(yyyy-MM-dd HH:mm:ss)
	 * @param timeE
	 *            频道事件结束时间(yyyy-MM-dd HH:mm:ss)
	 * @return -1:已播， 0：播放中，1：预播
	 */
	public static int getChannelType(String timeS, String timeE) {
		int type = -1;
		if ((timeS == null) || (timeS.length() <= 0) || (timeE == null)
				|| (timeE.length() <= 0)) {
			// A missing start or end time counts as already finished.
			return -1;
		}
		try {

			Calendar cal = Calendar.getInstance();

			long nowDate = cal.getTimeInMillis();
			long startDateInMillis = sdf.parse(timeS).getTime();
			long endDateInMillis = sdf.parse(timeE).getTime();
			// Every branch, and the parse-failure path, returns compareTime(timeS), so the result
			// comes from the start time alone; the end time only has to be non-empty.
			if (startDateInMillis <= nowDate) {
				if (endDateInMillis >= nowDate) {
					type = compareTime(timeS);
				} else {
					type = compareTime(timeS);
				}
			} else {
				type = compareTime(timeS);
			}

		} catch (ParseException e) {
			log.logError(e.toString());
			return compareTime(timeS);
		}

		return type;
	}

	/**
	 * Returns 1 when the start time is after now, 0 when it started at most 30 minutes ago, and -1
	 * when it started longer ago. For a start of 10:00, now at 10:20 gives 0 and now at 10:45
	 * gives -1. Unparseable input gives 0.
	 */
	private static int compareTime(String timeS) {

		int type = 0;
		Calendar cal = Calendar.getInstance();
		long nowTimeInMillis = cal.getTimeInMillis();

		try {
			long startTimeInMillis = sdf.parse(timeS).getTime();

			if (startTimeInMillis > nowTimeInMillis) {
				type = 1;
			} else {
				long sub = nowTimeInMillis - startTimeInMillis;
				long interval = 30 * ONE_MINUTE;
				if (sub > interval) {
					type = -1; // 已经播完了
				}

			}
		} catch (ParseException e) {
			log.logError(e.toString());
		}

		return type;
	}

	/**
	 * 根据当前的时间判断频道事件是否还未开播
	 * 
	 * @param startTime
	 *            频道事件开始时间(yyyy-MM-dd HH:mm:ss)
	 * @return true表示未开播，false表示已经开播
	 */
	public static boolean isComingProgram(String startTime) {

		// 根据当前时间判断开始播的时间
		try {
			// Returns true only when the parsed start is strictly after the current time; null,
			// empty or unparseable input gives false.
			if (startTime == null || startTime.length() <= 0) {
				return false;
			}
			Calendar cal = Calendar.getInstance();

			long nowTimeInMills = cal.getTimeInMillis();
			long timeInMillis = sdf.parse(startTime).getTime();
			if (timeInMillis > nowTimeInMills) {
				return true;
			}

		} catch (ParseException e) {
			log.logError(e.toString());
		}

		return false;
	}

	/**
	 * 获取广播时间与当前时间的差时间
	 * 
	 * @param time
	 * @return
	 */
	public static String getBroadcastingTime(Context context, String time) {
		// Minutes from now until the start, filled into the program_minutes_after template at
		// "{0}"; a start that is already past, an empty time or unparseable input gives "".
		String timeStr = "";
		try {
			if ((time == null) || (time.length() <= 0)) {
				return timeStr;
			}
			Calendar cal = Calendar.getInstance();

			long nowDate = cal.getTimeInMillis();
			long startDateInMillis = sdf.parse(time).getTime();
			// Integer division truncates toward zero, so a start 90 seconds away shows 1 and one
			// that began 30 seconds ago also gives 0 and still shows "0".
			int minutes = (int) ((startDateInMillis - nowDate) / ONE_MINUTE);
			if (minutes >= 0) {
				String aftermsg = context.getString(R.string.program_minutes_after);
				timeStr = aftermsg.replace("{0}", minutes + "");
			}

		} catch (ParseException e) {
			log.logError(e.toString());
		}

		return timeStr;
	}

	/**
	 * 获取当前播放中的索引编号 -1表示没有数据
	 * @param listData
	 * @return
	 */
	public static int getCurrentPlayingIndex(List<ProgramEventDefinitionItem> listData) {

		// Returns the index of the first event whose start and end enclose the current time,
		// inclusive at both ends, or -1 when none does or the list is empty.
		if ((listData == null) || (listData.size() < 1))
			return -1;
		int i = 0;

		for (ProgramEventDefinitionItem item : listData) {
			String start = item.timestart;
			String end = item.timeend;
			if (isPlaying(start, end))
				return i;
			i++;
		}

		return -1;
	}

	/**
	 * 获取播放时间最长的节目
	 * @param listData
	 * @return
	 */
	public static int getPreviousAndNextPlayingIndex(String timeS, String timeE, List<ProgramEventDefinitionItem> listData) {
		
		// Returns the index of the event that overlaps the timeS to timeE window the longest,
		// measured by getMaxIndex. Because max starts at 0 and the comparison is strict, events
		// with no overlap or zero overlap are never chosen, ties keep the earlier index, and -1
		// means nothing overlapped.
		if ((listData == null) || (listData.size() < 1))
			return -1;
		int i = 0;
		int index = -1;
		long max = 0;
		for (ProgramEventDefinitionItem item : listData) {
			String progTimeStart = item.timestart;
			String progTimeEnd = item.timeend;
			long tmpMax = (long) getMaxIndex(timeS, timeE, progTimeStart, progTimeEnd);
			if (max < tmpMax) {
				max = tmpMax;
				index = i;
			}
		
			i++;
		}
		
		return index;
	}
	/**
	 * Returns, in milliseconds, how much the program interval [progTimeStart, progTimeEnd]
	 * overlaps the window [timeS, timeE], or -1 when they are disjoint or an argument is empty.
	 * For a window of 20:00 to 21:00 and a program of 19:30 to 20:20, the program covers the
	 * window start, so the result is 20:20 - 20:00 = 1,200,000 ms.
	 */
	private static long getMaxIndex(String timeS, String timeE, String progTimeStart, String progTimeEnd) {
		long maxLen = -1;

		if ((timeS == null) || (timeS.length() <= 0) || (timeE == null)
				|| (timeE.length() <= 0) || (progTimeStart == null || progTimeStart.length() <= 0) || (progTimeEnd == null || progTimeEnd.length() <= 0)) {
			return maxLen;
		}
		try {
			long a0InMillis = sdf.parse(progTimeStart).getTime();
			long a1InMillis = sdf.parse(progTimeEnd).getTime();
			long xInMillis = sdf.parse(timeS).getTime();
			long yInMillis = sdf.parse(timeE).getTime();
			// The checks run in order: disjoint, window inside program, program inside window,
			// program covering the window start, program covering the window end. Together they
			// handle every ordering of the four times.
			if ( a1InMillis < xInMillis || yInMillis < a0InMillis) {
				return maxLen;
			} else if ( a0InMillis <= xInMillis && yInMillis <= a1InMillis) {
				maxLen = yInMillis - xInMillis;
			} else if ( xInMillis <= a0InMillis && a1InMillis <= yInMillis) {
				maxLen = a1InMillis - a0InMillis;
			} else if ( a0InMillis <= xInMillis && xInMillis <= a1InMillis && a1InMillis <= yInMillis) {
				maxLen = a1InMillis - xInMillis;
			} else if ( xInMillis <= a0InMillis && a0InMillis <= yInMillis && yInMillis <= a1InMillis) {
				maxLen = yInMillis - a0InMillis;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return maxLen;
	}
	
	/**
	 * True when the current time lies within start and end inclusive; an unparseable time gives
	 * false.
	 */
	private static boolean isPlaying(String startTime, String endTime) {

		boolean isBroadcasting = false;
		// 根据当前时间判断开始播的时间
		try {

			Calendar cal = Calendar.getInstance();

			long nowDate = cal.getTimeInMillis();
			long startDateInMillis = sdf.parse(startTime).getTime();
			long endDateInMillis = sdf.parse(endTime).getTime();

			if (startDateInMillis <= nowDate && nowDate <= endDateInMillis)
				isBroadcasting = true;

		} catch (ParseException e) {
			log.logError(e.toString());
		}

		return isBroadcasting;

	}

	/**
	 * 获取播放百分比
	 * 
	 * @param timeStart
	 * @param timeEnd
	 * @return
	 */
	public static int getRateOfProgress(String timeStart, String timeEnd) {
		// Percentage of the event elapsed, truncated: a 20:00 to 21:00 event at 20:15 gives 100 *
		// 15 / 60 = 25. A start in the future gives a negative value that becomes -1; after the
		// end the value goes above 100 and is not capped. Empty or unparseable times give -1.
		int progress = -1;
		try {
			if ((timeStart == null || timeStart.length() <= 0)
					|| (timeEnd == null || timeEnd.length() <= 0)) {
				return progress;
			}
			Calendar cal = Calendar.getInstance();

			long nowDate = cal.getTimeInMillis();
			long startDateInMillis = sdf.parse(timeStart).getTime();
			long endDateInMillis = sdf.parse(timeEnd).getTime();
			progress = (int) (100.0F * (nowDate - startDateInMillis) / (endDateInMillis - startDateInMillis));

			if (progress < 0) {
				progress = -1;
			}
		} catch (ParseException e) {
			log.logError(e.toString());
		}

		return progress;
	}
	
	
}
