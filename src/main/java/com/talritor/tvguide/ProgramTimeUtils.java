/*
 * Time and file helpers for the programme guide. Time strings in "yyyy-MM-dd HH:mm:ss" are parsed
 * with one shared formatter in the default time zone. The results classify a programme as past,
 * live or upcoming, pick the list entry that is on now or overlaps a window most, and produce
 * progress percentages and countdown text. Separate helpers size icons from the screen width,
 * derive the alarm request code that cancelAlarm must reproduce, delete expired icon files, read a
 * text file and collect channel ids from JSON.
 */
package com.talritor.tvguide;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProgramTimeUtils {

    private static Logger2 logger = LoggerFactory.getLogger();
    /**
     * Every time string handled by the parsing methods must match this pattern. Other input raises
     * ParseException, which each method handles in its own way.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Half the screen width minus 20 dp: a 720-px screen at density 2 gives 360-40 = 320.
     */
    public static int getCenterX(Context context) {
        int deltaX = (int) (20 * DeviceUtils.getDensity(context));
        int screenCenterX = DeviceUtils.getScreenWidth(context) / 2;
        int resultX = screenCenterX - deltaX;
        return resultX;
    }
    
    /**
     * Concatenates instance, operator and channel ids. A string of up to nine characters is parsed
     * whole. A longer one is split after nine characters, each part is parsed with -1 as the
     * fallback, and the two are summed. For example, "1234567890123" splits into "123456789" and
     * "0123". A null item logs an error and returns -1.
     */
    public static int getAlarmRequestCode(ProgramAlarm programAlarmDataItem) {
        int PA_RC = -1;
        
        if (programAlarmDataItem == null) {
            logger.logError("ProgramAlarmDataItem is null,invaild param");
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(programAlarmDataItem.instanceId).append(programAlarmDataItem.operatorId)
                    .append(programAlarmDataItem.channelId);
            String programID = buffer.toString();
            if (programID.length() > 9) {
                String right = programID.substring(9);
                String left = programID.substring(0, 9);
                int rightId = DeviceUtils.parseIntOrDefault(right, -1);
                int leftId = DeviceUtils.parseIntOrDefault(left, -1);
                PA_RC = leftId + rightId;
                
            } else {
                PA_RC = DeviceUtils.parseIntOrDefault(programID, -1);
            }
        }
        
        return PA_RC;
    }

    /**
     * -1 已过时 0 直播中 1 将播
     */
    public static int getTimeStatus(String timeStart, String timeEnd) {
        // A null or empty bound gives -1. A parse failure returns
        // getStatusRelativeToNow(timeStart).
        try {
            if (timeStart == null || timeStart.length() <= 0) {
                return -1;
            }

            if (timeEnd == null || timeEnd.length() <= 0) {
                return -1;
            }

            // Now is read once and compared with both parsed bounds. Both ends are inclusive, so a
            // start or end equal to now counts as live (0). Start 10:00 and end 11:00 at 11:30
            // gives -1. A future start is passed on to getStatusRelativeToNow, which returns 1 for
            // it.
            Calendar calendar = Calendar.getInstance();
            long currentTS = calendar.getTimeInMillis();

            Date beginDate = dateFormat.parse(timeStart);
            long beginTS = beginDate.getTime();

            Date endDate = dateFormat.parse(timeEnd);
            long endTS = endDate.getTime();

            // 当前时间晚于、等于开始时间
            if (beginTS <= currentTS) {
                // 当前时间早于、等于结束时间
                if (endTS >= currentTS) {
                    return 0;
                } else {
                    // 当前时间晚于结束时间
                    return -1;
                }
            } else {
                // 当前时间早于开始时间
                return getStatusRelativeToNow(timeStart);
            }
        } catch (ParseException ex) {
            logger.logError(ex.toString());
            return getStatusRelativeToNow(timeStart);
        }
    }

    /**
     * Returns the index of the first item with the largest overlap with the window. The strict
     * comparison keeps the earliest index on ties. An overlap of 0 or -1 (disjoint or unparseable)
     * never beats the starting 0, so with no real overlap the result is -1. Example: window
     * 20:00-21:00 against items 19:30-20:15 (15 min) and 20:15-21:30 (45 min) gives 1. Every item
     * must be a ProgramEventDefinitionItem.
     */
    public static int findBestOverlapIndex(String beginTime, String endTime, List itemList) {
        int maxOverlapIndex = -1;
        long maxOverlapDuration = 0;

        if (itemList != null && itemList.size() > 0) {
            int index = 0;
            Iterator itemIterator = itemList.iterator();
            while (itemIterator.hasNext()) {
                ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) itemIterator.next();
                long overlapDuration = getOverlapMillis(beginTime, endTime, item.timeStart, item.timeEnd);
                if (maxOverlapDuration < overlapDuration) {
                    maxOverlapIndex = index;
                    maxOverlapDuration = overlapDuration;
                }

                index++;
            }
        }

        return maxOverlapIndex;
    }

    /**
     * Returns the first item whose range contains now, or -1 for a null or empty list or when none
     * does.
     */
    public static int findCurrentIndex(List itemList) {
        if (itemList == null || itemList.size() <= 0) {
            return -1;
        }

        int index = 0;
        Iterator itemIterator = itemList.iterator();
        while (itemIterator.hasNext()) {
            ProgramEventDefinitionItem item = (ProgramEventDefinitionItem) itemIterator.next();
            // Entries with unparseable times count as not current and are passed over.
            if (isInRange(item.timeStart, item.timeEnd)) {
                return index;
            }

            index++;
        }

        return -1;
    }

    /**
     * Overlap of two ranges in milliseconds. A missing or unparseable bound, or disjoint ranges,
     * gives -1.
     */
    private static long getOverlapMillis(String firstStartTime, String firstEndTime, String secondStartTime,
            String secondEndTime) {
        if (firstStartTime == null || firstStartTime.length() <= 0) {
            return -1;
        }

        if (firstEndTime == null || firstEndTime.length() <= 0) {
            return -1;
        }

        if (secondStartTime == null || secondStartTime.length() <= 0) {
            return -1;
        }

        if (secondEndTime == null || secondEndTime.length() <= 0) {
            return -1;
        }

        // Ranges that only touch, where one ends exactly as the other starts, pass the disjoint
        // check and fall into a partial-overlap case that returns 0.
        try {
            Date beginDate_second = dateFormat.parse(secondStartTime);
            long beginTS_second = beginDate_second.getTime();

            Date endDate_second = dateFormat.parse(secondEndTime);
            long endTS_second = endDate_second.getTime();

            Date beginDate_first = dateFormat.parse(firstStartTime);
            long beginTS_first = beginDate_first.getTime();

            Date endDate_first = dateFormat.parse(firstEndTime);
            long endTS_first = endDate_first.getTime();

            // 两段时间不重叠
            if (endTS_second < beginTS_first || endTS_first < beginTS_second) {
                return -1;
            }

            // second包含first
            if (beginTS_second <= beginTS_first && endTS_first <= endTS_second) {
                return endTS_first - beginTS_first;
            }

            // first包含second
            if (beginTS_first <= beginTS_second && endTS_second <= endTS_first) {
                return endTS_second - beginTS_second;
            }

            // second在左边，与first部分重叠
            if (beginTS_second <= beginTS_first && beginTS_first <= endTS_second && endTS_second <= endTS_first) {
                return endTS_second - beginTS_first;
            }

            // first在左边，与second部分重叠
            if (beginTS_first <= beginTS_second && beginTS_second <= endTS_first && endTS_first <= endTS_second) {
                return endTS_first - beginTS_second;
            }

            return -1;
        } catch (ParseException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Parses only a leading "yyyy-MM-dd", because DateFormat.parse ignores trailing text, so a
     * full date-time string also works. It returns the localised weekday name from string
     * resources, or "" if the date cannot be parsed.
     */
    public static String getWeekdayName(Context context, String eventDate) {
        try {
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar myDate = Calendar.getInstance();
            Date targetDate = myFormat.parse(eventDate);
            myDate.setTime(targetDate);

            int weekdayYear = myDate.get(Calendar.DAY_OF_WEEK);
            switch (weekdayYear) {
            case Calendar.SUNDAY:
                return context.getString(R.string.Sunday);
            case Calendar.MONDAY:
                return context.getString(R.string.Monday);
            case Calendar.TUESDAY:
                return context.getString(R.string.Tuesday);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.Wednesday);
            case Calendar.THURSDAY:
                return context.getString(R.string.Thursday);
            case Calendar.FRIDAY:
                return context.getString(R.string.Friday);
            case Calendar.SATURDAY:
                return context.getString(R.string.Saturday);
            default:
                return "";
            }
        } catch (ParseException e) {
            logger.logError(e.toString());
            return "";
        }
    }

    /**
     * Inclusive on both ends. A parse failure logs and returns false.
     */
    private static boolean isInRange(String timeStart, String timeEnd) {
        try {
            Calendar calendar = Calendar.getInstance();
            long currentTS = calendar.getTimeInMillis();

            Date dtStart = dateFormat.parse(timeStart);
            long tsBegin = dtStart.getTime();

            Date dtEnd = dateFormat.parse(timeEnd);
            long tsEnd = dtEnd.getTime();

            if (tsBegin <= currentTS && currentTS <= tsEnd) {
                return true;
            }
        } catch (ParseException ex) {
            logger.logError(ex.toString());
        }

        return false;
    }

    /**
     * Strictly after now: a start equal to now, a null or empty string, or an unparseable string
     * all give false.
     */
    public static boolean isFuture(String timeStart) {
        if (timeStart == null) {
            return false;
        }

        if (timeStart.length() <= 0) {
            return false;
        }

        try {
            Calendar calendar = Calendar.getInstance();
            long currentTS = calendar.getTimeInMillis();

            Date beginDate = dateFormat.parse(timeStart);
            long beginTS = beginDate.getTime();

            if (beginTS > currentTS) {
                return true;
            }
        } catch (ParseException ex) {
            logger.logError(ex.toString());
        }

        return false;
    }

    /**
     * Returns the "will start after" resource with "{0}" replaced by the whole minutes until
     * start, or "" when that is negative or the input is unusable.
     */
    public static String getMinutesUntil(Context context, String timeStart) {
        try {
            String text = "";

            if (timeStart == null || timeStart.length() <= 0) {
                return text;
            }

            Calendar calendar = Calendar.getInstance();
            long currentTS = calendar.getTimeInMillis();

            Date beginDate = dateFormat.parse(timeStart);
            long beginTS = beginDate.getTime();

            long deltaTS = beginTS - currentTS;
            // Integer division truncates toward zero. A start 90 s ahead shows 1, and one 30 s
            // past still shows 0, because -30000/60000 is 0. One 61 s past gives -1 and so "".
            int deltaMinute = (int) (deltaTS / (1000 * 60));
            if (deltaMinute >= 0) {
                String target = context.getString(R.string.format_will_start_after).replace("{0}", deltaMinute + "");
                return target;
            }
        } catch (ParseException ex) {
            logger.logError(ex.toString());
        }

        return "";
    }

    /**
     * Status from the start time alone: 1 if it is still ahead, 0 if it began at most 30 minutes
     * ago, and -1 if earlier. Started 40 minutes ago gives -1. An unparseable start gives 0.
     */
    private static int getStatusRelativeToNow(String timeStart) {
        Calendar calendar = Calendar.getInstance();
        long nowInMillis_replace = calendar.getTimeInMillis();
        
        try {
            Date date = dateFormat.parse(timeStart);
            long startTimeInMillis = date.getTime();

            // 将播
            if (startTimeInMillis > nowInMillis_replace) {
                return 1;
            }

            long msDiff = nowInMillis_replace - startTimeInMillis;

            if (msDiff > 30 * 60 * 1000) {
                return -1;
            } else {
                return 0;
            }
        } catch (ParseException e) {
            logger.logError(e.toString());
        }

        return 0;
    }

    /**
     * Reads the file line by line and joins the lines with no separator, so "a\nb" becomes "ab". A
     * null or empty name, a missing file or a read error gives "".
     */
    public static String readFileText(String fileName) {
        try {
            if (fileName == null || fileName.length() <= 0) {
                return "";
            }

            InputStream inputStream = new FileInputStream(new File(fileName));
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();

            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }

                    stringBuffer.append(line);
                }
            } finally {
                // Closing the outermost reader in finally also closes the wrapped stream, even
                // when a read fails.
                bufferedReader.close();
            }

            return stringBuffer.toString();
        } catch (FileNotFoundException ex) {
            logger.logError(ex.toString());
        } catch (IOException ex) {
            logger.logError(ex.toString());
        }

        return "";
    }

    /**
     * Checks each direct entry of the icons directory, taking its time from FileUtils.getFileTime
     * and deleting it when DeviceUtils.isExpired(120, time) is true. It returns quietly if the
     * path is empty or is not an existing directory.
     */
    public static void deleteExpiredIcons() {
        String iconDirPath = AppStorage.getIconsDir();
        if (iconDirPath == null || iconDirPath.length() <= 0) {
            logger.logError("iconDirPath is null ");
            return;
        }
        File fileDirectory = new File(iconDirPath);
        if (!fileDirectory.exists()) {
            return;
        }

        if (!fileDirectory.isDirectory()) {
            return;
        }

        File[] fileArray = fileDirectory.listFiles();
        if (fileArray == null || fileArray.length <= 0) {
            return;
        }

        for (int i = 0; i < fileArray.length; i++) {
            String fileDate = null;
            if (fileArray[i] == null || fileArray[i].getName() == null || fileArray[i].getName().length() <= 0) {
                logger.logError("fileArray is null");
                continue;
            } else {
                String image_name = fileArray[i].getAbsolutePath();
                fileDate = FileUtils.getFileTime(image_name);
            }

            if (DeviceUtils.isExpired(120, fileDate)) {
                logger.logIfEnabled("start del hasExpired Icon file ");
                fileArray[i].delete();
            }
        }
    }

    /**
     * Cancels a programme alarm broadcast. PendingIntent matches on the intent action and the
     * request code, so this only cancels an alarm registered with the same action and the code
     * getAlarmRequestCode derives from the same ids. A negative code skips the cancel.
     */
    public static void cancelAlarm(Context context, ProgramAlarm programAlarmDataItem) {
        // 取消节目预约提醒
        Intent intentAlarm = new Intent("com.szboqrs.tvguide.programalarm.action");

        int PA_RC = ProgramTimeUtils.getAlarmRequestCode(programAlarmDataItem);

        if (PA_RC < 0) {
            return;
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, PA_RC, intentAlarm, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
    
    /**
     * 0.625 of getCenterX's width: a 720-px screen at density 2 gives (int)(0.625*320) = 200.
     */
    public static int getCenterHeight(Context context) {
        return (int) (0.625 * (DeviceUtils.getScreenWidth(context) / 2
                - (int) (20 * DeviceUtils.getDensity(context))));
    }

    /**
     * Elapsed share of the range as a whole percent, truncated. 30 minutes into a 60-minute
     * programme gives 50. Before the start the value is negative and -1 is returned. After the
     * end, values above 100 are returned as they are. Missing or unparseable bounds also give -1.
     */
    public static int getProgressPercent(String sTime, String eTime) {
        try {
            if (sTime == null || sTime.length() <= 0) {
                return -1;
            }

            if (eTime == null || eTime.length() <= 0) {
                return -1;
            }

            Calendar calendar = Calendar.getInstance();
            long currentTS = calendar.getTimeInMillis();

            Date dtBegin = dateFormat.parse(sTime);
            long tsBegin = dtBegin.getTime();
            Date dtEnd = dateFormat.parse(eTime);
            long tsEnd = dtEnd.getTime();

            long played = currentTS - tsBegin;

            long dur = tsEnd - tsBegin;

            int pr = (int) (100.0F * played / dur);

            if (pr < 0) {
                return -1;
            }

            return pr;
        } catch (ParseException ex) {
            logger.logError(ex.toString());
        }

        return -1;
    }

    /**
     * Expects a JSON array of objects, each holding a "channelid" string. Duplicates collapse in
     * the set, so [{"channelid":"5"},{"channelid":"5"}] yields {"5"}. Null or blank input gives an
     * empty set. A JSONException, such as an entry without "channelid", stops the loop but keeps
     * the ids already added.
     */
    public static Set parseChannelIds(String jsonString) {
        Set<Comparable> channelIds = new HashSet<Comparable>();

        if (jsonString == null) {
            logger.logError("jsonString : " + jsonString);
            return channelIds;
        }

        String tempJson = jsonString.trim();
        if (tempJson.length() <= 0) {
            logger.logError("tempJson : " + tempJson);
            return channelIds;
        }

        try {
            JSONArray jdataArray = new JSONArray(tempJson);

            int count = jdataArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject channelJsonObj = jdataArray.getJSONObject(i);
                String tempStr = channelJsonObj.getString("channelid");

                if (tempStr != null && tempStr.length() > 0) {
                    channelIds.add(tempStr);
                } else {
                    logger.logError("tempStr is null ");
                }
            }
        } catch (JSONException ex) {
            logger.logError(ex.toString());
        }

        return channelIds;
    }

    /**
     * Adds 3 600 000 ms using its own formatter, so "... 23:30:00" moves to the next day at
     * "00:30:00". Null, empty or unparseable input gives "".
     */
    public static String addOneHour(String TIME) {
        if (TIME != null && TIME.length() > 0) {
            String SDATE = "";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(TIME);
                long ts = date.getTime() + 3600000;
                date.setTime(ts);
                SDATE = sdf.format(date);
                return SDATE;
            } catch (Exception e) {
                logger.logError("e : " + e.toString());
                return SDATE;
            }
        }

        return "";
    }

}
