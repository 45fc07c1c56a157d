/*
 * Static helpers used across the API for package lookup, hashing, lenient parsing, cache-file
 * checks, timing, preferences and image URLs; most catch failures, log them through SepgLog and
 * return a default instead of throwing. The timing pair shares one static map: timeBegin stores a
 * start time per task name, and timeEnd reads it, logs the elapsed time and removes it. The
 * preference helpers all use one private SharedPreferences file named "sepg".
 */
package com.obbetia.sepg.api.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

public class SepgUtil {
	/**
	 * If the package lookup throws, the empty string is returned instead of an exception.
	 */
	public static String getPackageName( Context mContext ){
		String package_name = "";
		try{
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			package_name = info.packageName;
		}catch ( Exception ex ){
			SepgLog.w( "" + ex.getMessage() );
		}
		return package_name;
	}	
	
	
	/**
	 * Inputs longer than 16 characters keep characters 5 to 15, so a value in yyyy-MM-dd HH:mm:ss
	 * form (19 characters) becomes MM-dd HH:mm; shorter input is returned unchanged, and a null
	 * input is caught and returned as null.
	 */
	public static String timeSubHM( String time_string ){
		String ret_time = time_string;
		try{
			if( time_string.length() > 16 ){
				ret_time = time_string.substring( 5, 16 );
			}
		}catch( Exception ex ){
			SepgLog.w( "" + ex.getMessage() );
		}
		return ret_time;
	}
	

	/**
	 * Returns 32 lowercase hex characters, two per digest byte, or "" if MD5 is unavailable.
	 */
	public static String md5( String inStr ) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		}catch (Exception e) {
			SepgLog.w( "" + e.getMessage() );
			return "";
		}
		byte[] byteArray = inStr.getBytes(Charset.forName("UTF-8"));
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for ( int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff maps negative bytes to 0..255, and the zero pad keeps each byte at
			// two digits, so 0x0a becomes "0a" rather than "a".
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	

	/**
	 * Every character except digits and '-' is stripped, so "a1-2" becomes "1-2", which fails
	 * parseInt and yields 0; "true" in any case gives 1, and null, digit-free or out-of-range
	 * input gives 0.
	 */
	public static int IntegerValue(String str) {
		int num = 0;
		try {
			if (str != null) {
				String tmp = str.replaceAll("[^\\d\\-]", "");
				if (str.trim().toLowerCase().equals("true")) {
					tmp = "1";
				} else if (tmp.equals(""))
					tmp = "0";
				num = Integer.parseInt(tmp);
			}
		} catch (Exception e) {
			SepgLog.w("" + e.getMessage());
		}
		return num;
	}
	
	/**
	 * A file of 0 or 1 bytes counts as not ready and is deleted, so a later call sees no file at
	 * all.
	 */
	public static boolean isBitmapReady( String cache_file_path ){
		boolean isBitmapReady = false;
		File cacheFile = new File( cache_file_path );
		if( cacheFile.exists() ){
			if( cacheFile.length() > 1 ){
				isBitmapReady = true;
			}else{
				cacheFile.delete();
			}
		}
		return isBitmapReady;
	}
	
	/**
	 * Created lazily on the first dateToStr call and then shared by every later call.
	 */
	static SimpleDateFormat mSdf = null;
	public String dateToStr(Date date ){
		if( mSdf == null ){
			mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			
		}
		return mSdf.format( date );
	}
	
	/**
	 * Task name to start time in milliseconds, kept as a decimal string.
	 */
	static TreeMap<String, String>	map = new TreeMap<String, String>();
	
	public static void timeBegin( String task_name ){
		try{
			String time1 = System.currentTimeMillis()+"";
			// A name that is already running loses its old start time with a warning, so only the
			// latest begin is measured.
			if( map.containsKey( task_name ) ){
				SepgLog.w("WeUseTime force remove " + task_name );
				map.remove( task_name );
			}
			map.put( task_name, time1 );
		}catch( Exception ex ){
			SepgLog.e( "WeUseTime " + ex.getMessage() );
		}
	}
	public static void timeEnd( String task_name ){ 
		try{
			if( map.containsKey( task_name ) ){
				long time1 = Long.parseLong( map.get( task_name ) );
				long time2 = System.currentTimeMillis();
				long t = time2 - time1;
				// Milliseconds become seconds: 6200 ms gives 6.2 and logs at warn with "W", 1500
				// ms logs at info with "I", and 1000 ms or less logs at debug.
				double time = (double)t/1000;
				
				String message = "Sepg-> excute_use_time " + task_name + " " + String.format("%.5f", time ) + " seconds";
				if( time > 5 ){
					message += " W";
					SepgLog.w( "WeTime " + message );
				}else if( time > 1 ){
					message += " I";
					SepgLog.i( "WeTime " + message );
				}else{
					SepgLog.d( "WeTime " + message );
				}
			}
		}catch( Exception ex ){
			SepgLog.e( "WeUseTime " + ex.getMessage() );
		}finally{
			// The entry is removed even if logging failed, so the name can be started again; a
			// timeEnd with no matching timeBegin logs nothing.
			try {
				if( map.containsKey( task_name ) ){
					map.remove( task_name );
				}
			} catch ( Exception e) {
				SepgLog.e( "WeUseTime " + e.getMessage() );
			}
		}
	}
	
    public static void writePref(Context ctx, String key, int value) {
	    SharedPreferences settings = ctx.getSharedPreferences("sepg",
	            Context.MODE_PRIVATE);
	    SharedPreferences.Editor settingsEditor = settings.edit();
	    settingsEditor.putInt(key, value);
	    // commit writes synchronously before returning.
	    settingsEditor.commit();
    }
    public static void writePref(Context ctx, String key, long value) {
	    SharedPreferences settings = ctx.getSharedPreferences("sepg",
	            Context.MODE_PRIVATE);
	    SharedPreferences.Editor settingsEditor = settings.edit();
	    settingsEditor.putLong(key, value);
	    settingsEditor.commit();
    }
    public static int readPrefInt(Context ctx, String key) {
	    SharedPreferences settings = ctx.getSharedPreferences("sepg",
	            Context.MODE_PRIVATE);
	    // A missing key reads as 0, so a stored 0 cannot be told apart from an unset key.
	    return settings.getInt(key, 0);
    }
    public static long readPrefLong(Context ctx, String key) {
	    SharedPreferences settings = ctx.getSharedPreferences("sepg",
	            Context.MODE_PRIVATE);
	    return settings.getLong(key, 0);
    }

	public static String picUrlAddParams( String picUrl, int width, int height, boolean isZoomNotCut ) {
		return picUrlAddParams(picUrl, width, height, isZoomNotCut, false);
	}
	/**
	 * Size and mode are added only when width and height are both positive; every parameter starts
	 * with '&', so "x?id=1" with 100, 80, true, false becomes "x?id=1&w=100&h=80&m=s".
	 */
	public static String picUrlAddParams( String picUrl, int width, int height, boolean isZoomNotCut, boolean isJustThubm ) {
		String retUrl = picUrl;
		if( width > 0 && height > 0 ){
			retUrl += "&w=" + width + "&h=" + height;
			
			if( isZoomNotCut ){
				retUrl += "&m=s";	//缩放
			}else{
				retUrl += "&m=c";	//裁剪
			}
		}
		if( isJustThubm ){
			retUrl += "&thumb=true";	//只取缩略图
		}
		
		return retUrl;
	}
}
