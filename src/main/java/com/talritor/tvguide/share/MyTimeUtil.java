/*
 * Turns a post's publish time into a relative label such as minutes, hours or days ago.
 * getHourOffset measures the hours between now and a BaseClass.WeiboTime whose month is 1-based.
 * getShowTimeString then picks a resource string by that hour count. isEqualDay and
 * getMonthByString help compare and parse those times.
 */
package com.talritor.tvguide.share;

import android.content.Context;

import com.talritor.tvguide.R;
import com.talritor.tvguide.share.sinaweibo.data.BaseClass;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/***
 * 实时显示微博更新时间
 *
 */
public class MyTimeUtil {
	
	public static Map<String,Integer> monthMap=new HashMap<String,Integer>();
	static{
		monthMap.put("Jan",1 );
		monthMap.put("Feb",2);
		monthMap.put("Mar",3 );
		monthMap.put("Apr",4 );
		monthMap.put("May",5 );
		monthMap.put("Jun",6 );
		monthMap.put("Jul",7 );
		monthMap.put("Aug",8 );
		monthMap.put("Sep",9 );
		monthMap.put("Oct",10);
		monthMap.put("Nov",11);
		monthMap.put("Dec",12);
	}
	
	/**
	 * Keys are case-sensitive three-letter English abbreviations: "Mar" gives 3, while "mar" or
	 * any unknown key gives 0.
	 */
	public static int getMonthByString(String monthStr){
		Object obj=monthMap.get(monthStr);
		if(obj!=null){
			return ((Integer)obj).intValue();
		}
		return 0;
	}
	
	/**
	 * 计算是否和当前时间是同一天发布（天数相同）
	 */
	public static boolean isEqualDay(long currentTime,BaseClass.WeiboTime weiboTime){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		int currentYear=calendar.get(Calendar.YEAR);
		int currentMonth=calendar.get(Calendar.MONTH);
		// Calendar months start at 0, so one is added to compare with the 1-based WeiboTime month.
		currentMonth+=1;
		int currentDay=calendar.get(Calendar.DAY_OF_MONTH);
		if(currentYear==weiboTime.year && currentMonth==weiboTime.month  && currentDay==weiboTime.day){
			return true;
		}
		return false;
	}
	
	public static float getHourOffset(long currentTime,BaseClass.WeiboTime weiboTime){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		int currentYear=calendar.get(Calendar.YEAR);
		int currentMonth=calendar.get(Calendar.MONTH);
		int currentDay=calendar.get(Calendar.DAY_OF_MONTH);
		int currentHour=calendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute=calendar.get(Calendar.MINUTE);
		
		
		
		// The post time is read in the default time zone, the same one Calendar.getInstance used
		// for currentTime.
		calendar.set(Calendar.YEAR, weiboTime.year);
		calendar.set(Calendar.MONTH, weiboTime.month-1);//这里的月份是从0开始的
		calendar.set(Calendar.DAY_OF_MONTH,weiboTime.day);
		calendar.set(Calendar.HOUR_OF_DAY,weiboTime.hour);
		calendar.set(Calendar.MINUTE,weiboTime.minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		long weiboTimeMillis=calendar.getTimeInMillis();
		
		long value=currentTime-weiboTimeMillis;
		// A post time at or after currentTime returns 0, which getShowTimeString shows as just
		// published.
		if(value<=0){
			return 0.0f;
		}
		// Converts milliseconds to fractional hours: 90 minutes gives 5400000 / 3600000 = 1.5.
		return (float)(value*1.0/(3600*1000));
	}
	
	
	public static String getShowTimeString(Context context,float hourTimeOffset){
		String str="";
		float f=hourTimeOffset;
		// Under 0.1 hours (6 minutes) shows the just-published text; otherwise values truncate
		// down, so 0.5 gives 30 minutes, 5.7 gives 5 hours and 50 gives 2 days.
		if(f<0.1){
			str=context.getResources().getString(R.string.publish_time_just);
		}else if(f<1){
			int minute=(int)(f*60);
			str=String.valueOf(String.valueOf(minute));
			str+=context.getResources().getString(R.string.publish_time_minute);
		}else if(f<24){
			int hour=(int)(f);
			str=String.valueOf(String.valueOf(hour));
			str+=context.getResources().getString(R.string.publish_time_hour);
		}else{
			int day=(int)(f/24);
			str=String.valueOf(String.valueOf(day));
			str+=context.getResources().getString(R.string.publish_time_day);
		}
		return str;
	}
	

}
