/*
 * Wraps WeiboTime, which splits a created_at string into month, day, year, hour and minute fields
 * and formats them for display.
 */
package com.talritor.tvguide.share.sinaweibo.data;

import android.content.Context;

import com.talritor.tvguide.R;
import com.talritor.tvguide.share.MyTimeUtil;

public class BaseClass {
    
    public static class WeiboTime {
        // month: 6，day: 5，time: 07:16
        private static String MONTH_NAME = "";
        private static String DAY_NAME = "";
        public int month = 0;
        public int day = 0;
        public int year = 0;
        public String time = "";
        public int hour = 0;
        public int minute = 0;
        
        /**
         * Splits on single spaces and reads tokens by position: for "Fri Sep 21 17:24:52 +0800
         * 2012" it yields month from "Sep", day 21, time "17:24", hour 17, minute 24 and year
         * 2012, skipping the zone token; fewer than six tokens or non-numeric parts throw.
         */
        public boolean parseTime(String timestr) throws Exception {
            
            /** example: Fri Sep 21 17:24:52 +0800 2012*/
            String[] result = timestr.split(" ");
            month = MyTimeUtil.getMonthByString(result[1]);
            day = Integer.valueOf(result[2]);
            time = result[3];
            // 将时间去省秒
            time = time.substring(0, time.lastIndexOf(":"));
            String[] timeArr = time.split(":");
            hour = Integer.valueOf(timeArr[0]);
            minute = Integer.valueOf(timeArr[1]);
            year = Integer.valueOf(result[5]);
            
            return true;
        }
        
        /**
         * Loads the labels first, then zero-pads both numbers around them, so month 6 and day 5
         * give "06", the month label, "05", the day label.
         */
        public String getMonthAndDay(Context context) {
            initConstString(context);
            return String.format("%02d" + MONTH_NAME + "%02d" + DAY_NAME, month, day);
        }
        
        
        public String getHourAndMinute() {
            return time;
        }
        
        /**
         * 读取“月”、“日”的资源字符串(只读取一次)
         * @param context 用户获取常量字符串的上下文
         */
        public static void initConstString(Context context) {
            if (MONTH_NAME.equals("")) {
                MONTH_NAME = context.getString(R.string.program_month);
                DAY_NAME = context.getString(R.string.program_day);
            }
        }
    }
    
}
