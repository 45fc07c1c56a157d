/*
 * Holds shared helpers for the TV guide: format checks for phone numbers, e-mail and account
 * flags, SDK-version gates for showing play and alarm icons, and arithmetic on "yyyy-MM-dd
 * HH:mm:ss" time strings through one shared static formatter. It also builds alarm ids and a
 * confirm dialog that can wipe local caches. The dialog works in two steps. The five-argument
 * showDeviceDialog stores a one-shot flag in is_Exit. The next four-argument call reads that flag
 * and clears it. The positive button can then run clearAllCaches, which clears preferences, starts
 * file deletion on a background thread, and deletes database rows on the calling thread.
 */
package com.talritor.tvguide.common;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.account.ClientConfigMng;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.ResourceInitMng;
import com.talritor.common.util.Utils;
import com.talritor.tvguide.R;
import com.talritor.tvguide.database.TVGuideDBHelper;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.definitionItem.ProgramDefinitionItem;
import com.talritor.tvguide.program.definitionItem.ProgramInstDefinitionItem;
import com.talritor.tvguide.setting.definitionitem.GuideChannelInfo;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TVGuideUtils {
	/**
	 * Minimum sdkVersion from ClientConfigMng for the gate methods below; below it they return
	 * false or do nothing.
	 */
	private static final int SDKVERSION = 9;
    private static Logger2 log = LoggerFactory.getLogger();
	/**
	 * Shared formatter for every full timestamp parsed or produced in this class, so all time
	 * strings must match this pattern.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final int      REQUEST_CODE_ADD_DEVICE                           = 44444;
	public static final int      REQUEST_CODE_DEVICE_EXCEPTION                     = 4445;
	/*需要建群*/
	public static final int      REQUEST_CODE_NEW_ROOM                             = 4446;
	private static SimpleDateFormat tempformat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Used only by getEndTime(); 10,800,000 ms.
	 */
	private static final long THREE_HOURS = 1000*60*60*3;
	private static final long ONE_DAY = 1000*60*60*24;

	/**
	 * 判断手机号码的格式
	 * 
	 * @param fPhoneNum
	 *            String
	 */
	public static boolean isMobileNumber(String fPhoneNum) {
		// Only the listed three-digit prefixes count, and the string must be exactly 11
		// characters. The argument must be non-null because length() is called directly.
		boolean result = false;
		int[] nums =  {133,142,144,146,148,149,153,180,181,189,
						130,131,132,141,143,145,155,156,185,186,
						134,135,136,137,138,139,140,147,150,151,152,157,158,159,182,183,187,188};
		
		do {
			if (11 != fPhoneNum.length()) {
				break;
			}
			String first3Str = fPhoneNum.substring(0,3);
			int num;
			try {
				// A non-numeric prefix such as "1a3" ends the check with false instead of
				// throwing.
				num = Integer.parseInt(first3Str);
			} catch (NumberFormatException e) {
				break;
			}
			for(int item:nums){
				if(item == num){
					return true;
				}
			}
			
		} while (false);
		return result;
	}
	/*
	 * 邮箱验证
	 */
	public static boolean isEMail(String str){  
        Pattern pattern = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");  
        Matcher matcher = pattern.matcher(str);  
        return matcher.matches();  
    } 

	/*
	 * 是否为正式账号
	 */
	public static boolean isFormalAccount(String userName, String userPhone){
		// Returns true if the user name is itself a valid mobile number. It also returns true if
		// the name contains ".com" and the separate phone field is a valid mobile number. Both
		// empty gives false.
		if ((userName!=null && userName.length() > 0) || (userPhone!=null && userPhone.length() > 0)) {
			if (userName != null && isMobileNumber(userName)) {
				return true;
			}
			if (userName != null && userName.contains(".com") && isMobileNumber(userPhone)) {
				return true;
			}
		}
		return false;
	}
	//判断该账号是否是要登陆过得
	public static boolean isModiFormalAccount(String userStatus){
		// True only for "1", compared ignoring case; null, empty and any other value give false.
		if(null!=userStatus && !userStatus.equalsIgnoreCase("") && userStatus.equalsIgnoreCase("1")){
			return true;
		}
		return false;
	}
	/*
	 * 判断是否视频聊聊返回的数据-聊聊与机顶盒同屏数据
	 */
	public static boolean isSocial(String socialVision) {
		//视频聊聊音乐闹钟跳转:0(默认):表示不支持;1:支持
		boolean  isSocial = true;
		// Empty or null means the feature is absent; only "1" turns it on.
		if (socialVision == null || socialVision.length()<1){
			return false;
		}
		if(!socialVision.equalsIgnoreCase("1")){//无视频聊聊
			isSocial = false;
		}
		return isSocial;
	}
	
	/** 
	 * 描述：对邮箱、手机号 编码
	 *
	 */
	public static String UrlToUTF8(String enStr) {  
		// Null or empty input gives "" rather than null. An encoding failure also leaves "" after
		// logging.
		String dnStr = ""; 
		if (enStr == null || enStr.length()<1){
			return dnStr;
		}
		try {  
			dnStr = URLEncoder.encode(enStr, "UTF-8");  
		} catch (UnsupportedEncodingException e) {  
			log.logError("e : " + e.toString());
		}     
		return dnStr;  
	} 
    /**
     * 获取星期几的名称
     * @param weekIndex
     * @return
     */
    public static String getWeekName(Context context, int weekIndex) {
    	String weekName = "";
    	// Indexes follow Calendar order shifted to zero (0 = Sunday). Any value outside 0..6
    	// returns "".
    	switch(weekIndex) {
    	case 0:
    		weekName = context.getString(R.string.program_sunday);
    		break;
    	case 1:
    		weekName = context.getString(R.string.program_monday);
    		break;
    	case 2:
    		weekName = context.getString(R.string.program_tuesday);
    		break;
    	case 3:
    		weekName = context.getString(R.string.program_wednesday);
    		break;
    	case 4:
    		weekName = context.getString(R.string.program_thursday);
    		break;
    	case 5:
    		weekName = context.getString(R.string.program_friday);
    		break;
    	case 6:
    		weekName = context.getString(R.string.program_saturday);
    		break;
    	}
    	return weekName;
    }

	/**
	 * Converts a full timestamp to epoch millis. A null, empty or unparsable value falls back to
	 * the current time rather than failing.
	 */
	private static long getStartTime(String timeS) {
		long time;
		try {
			if (timeS != null && timeS.length() > 0) {
				Date startDate = format.parse(timeS);
				time = startDate.getTime();
			} else {
				log.logError("timeS is null ");
				time = Calendar.getInstance().getTimeInMillis();
			}
		} catch (ParseException e) {
			log.logError(e.toString());
			time = Calendar.getInstance().getTimeInMillis();
		}
		return time;
	}

	public static String generateAlarmId(String instId, String operatorId,
			String groupId, String channelId, String startTime) {
		String alarmId = null;

		do {
			// Every id needs instId, channelId and startTime. It also needs either a group id
			// known to UserGuideConst or a non-empty operatorId; otherwise the result is null.
			if (instId == null || instId.length() < 1
					|| !(UserGuideConst.groupIdExist() || (operatorId != null && operatorId.length() >= 1))
					|| channelId == null || channelId.length() < 1
					|| startTime == null || startTime.length() < 1) {
				log.logError("ProgramAlarmDataItem is null,invaild param");
				break;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(instId).append("_");
			// A real group id wins over the operator. With instId "5", groupId "7" and channelId
			// "12", the id is "5_g7_12_<start millis>". With groupId "-1" or empty, the operator
			// id takes the group's place without the "g".
			if(!TextUtils.isEmpty(groupId) && !groupId.equals("-1"))
				sb.append("g").append(groupId);
			else
				sb.append(operatorId);
			sb.append("_").append(channelId).append("_")
					.append(getStartTime(startTime));
			alarmId = sb.toString();
		} while (false);

		return alarmId;
	}

	public static void resetLayoutParams(Context context, View view) {
		if (view == null) {
            log.logDebug("view is null ");
        } else {
        	ViewGroup.LayoutParams viewParams = view.getLayoutParams();
    		// Half the screen width minus 15 dp, with a 16:10 height. With width 1080 and density
    		// 3, this gives 540 − 45 = 495 wide and (int)(495 × 0.625) = 309 high. The view must
    		// already have layout params.
    		int width = Utils.getScreenWidth(context)/2 - (int)(15*Utils.getScreenDensity(context));
    		int height = (int)(width*0.625);
    		viewParams.width = width;
    		viewParams.height = height;
    		view.setLayoutParams(viewParams);
        }
	}

	public static String replaceStr(String str, String strFrom, String strTo) {
		do {
			// An empty replacement is rejected, so this cannot be used to delete text; the input
			// comes back unchanged.
			if (str == null || str.length() < 1 || strFrom == null
					|| strFrom.length() < 1 || strTo == null
					|| strTo.length() < 1) {
				log.logError("Invalid param. str: " + str + ", strFrom: " + strFrom
						+ ", strTo: " + strTo);
				break;
			}
			StringBuffer sb = new StringBuffer(str.length() + strTo.length()
					+ 20);
			// Replaces only the first match. ("a-b-c", "-", "+") gives "a+b-c".
			int idx = str.indexOf(strFrom);
			if (idx >= 0) {
				sb.append(str.substring(0, idx)).append(strTo)
						.append(str.substring(strFrom.length() + idx));
				str = sb.toString();
			}
		} while (false);
		return str;
	}

	public static String calculateEndTime(String paramTime) {
		String timeS = "";
		try {
			if (paramTime != null && paramTime.length() > 0) {
				Date date = format.parse(paramTime);
				// Adds a fixed two hours, so "…10:30:00" becomes "…12:30:00". A null, empty or
				// unparsable input returns "".
				long time = date.getTime() + 7200000;

				date.setTime(time);
				timeS = format.format(date);
			} else {
				log.logError("paramTime is null ");
			}
		} catch (ParseException e) {
			log.logError("e : " + e.toString());
		}
		return timeS;
	}

	/**
	 * 判断超时--提醒或者定时关机
	 * 
	 * @param timeS
	 *            格式：yyyy-MM-dd HH:mm:ss
	 * @param currTime
	 * @return
	 */
	public static boolean isTimeOut(String timeS, long currTime) {
		// Starts as true, so null, empty or unparsable input counts as timed out.
		boolean isTimeOut = true;
		do {
			if (timeS == null || timeS.length() <= 0) {
				break;
			}
			try {
				Date date = format.parse(timeS);
				long timeOut = 10000;
				long time = date.getTime();
				// Within 10 seconds either way counts as not timed out. A time 8 s ahead returns
				// false; one 11 s behind returns true.
				long timeDiff = Math.abs(time - currTime);
				if (timeDiff > timeOut) {
					isTimeOut = true;
				} else {
					isTimeOut = false;
				}
			} catch (ParseException e) {
				log.logError("parse time failed, ex: " + e.toString());
			}

		} while (false);
		return isTimeOut;
	}

	/**
	 * 获取节目的结束时间
	 * 
	 * @param timeS
	 * @return
	 */
	public static String getEndTime(String timeS) {
		String endTimeS = "";
		try {
			if (timeS != null && timeS.length() > 0) {
				Date date = format.parse(timeS);
				// Adds a fixed 30 minutes as a default programme length. It returns "" on null,
				// empty or unparsable input.
				long time = date.getTime() + 30 * 60 * 1000;

				date.setTime(time);
				endTimeS = format.format(date);
			} else {
				log.logError("timeS is null ");

			}
		} catch (ParseException e) {
			log.logError("e : " + e.toString());
		}
		return endTimeS;
	}

	public static boolean isOrNotLiveTelevisionSource(Context contex, int playPaused,
			String progSTime, String progETime) {

		boolean flag = false;
		
		
		do {
			int  sdkVersion = ClientConfigMng.o(contex).sdkVersion;
			if (sdkVersion < SDKVERSION)
				break;
			if ((progSTime == null || progSTime.length() < 1)
					|| (progETime == null || progETime.length() < 1)) {
				log.logError("progSTime is null or progETime is null ");
				break;
			}

			long phoneCurrTimeInMillis = Calendar.getInstance()
					.getTimeInMillis();

			long progSTimeInMillis;
			long progETimeInMillis;
			try {
				progSTimeInMillis = format.parse(progSTime).getTime();
				progETimeInMillis = format.parse(progETime).getTime();

				// True only when the device clock lies within [start, end], both ends included,
				// and playPaused is exactly 1. A parse failure of either bound leaves false.
				if ((progSTimeInMillis <= phoneCurrTimeInMillis)
						&& (phoneCurrTimeInMillis <= progETimeInMillis)
						&& (1 == playPaused)) {
					flag = true;
				}
			} catch (ParseException e) {
				log.logError("e : " + e.toString());
			}

		} while (false);

		return flag;
	}

	public static boolean isOrNotClickTelevisionInstSource(
			Context context,
			ArrayList<ProgramInstDefinitionItem.Vod> vodUrlList) {
		boolean flag = false;
		do {
			int  sdkVersion = ClientConfigMng.o(context).sdkVersion;
			if (sdkVersion < SDKVERSION)
				break;
			// Whether any VOD entry exists decides the result; the entries themselves are not
			// inspected.
			if (vodUrlList != null && vodUrlList.size() > 0) {

				log.logInfo("instVodUrlList.size() is not null");
				flag = true;
			} else {
				log.logInfo("instVodUrlList.size() is null");
			}

		} while (false);
		return flag;
	}

	public static boolean isOrNotClickTelevisionInfoSource(
			Context context,
			ArrayList<ProgramDefinitionItem.Vod> vodUrlList) {
		boolean flag = false;
		do {
			int  sdkVersion = ClientConfigMng.o(context).sdkVersion;
			if (sdkVersion < SDKVERSION)
				break;
			// Same check as the instance variant, for the programme-level VOD list type.
			if (vodUrlList != null && vodUrlList.size() > 0) {

				log.logInfo("instVodUrlList.size() is not null");
				flag = true;
			} else {
				log.logInfo("instVodUrlList.size() is null");
			}

		} while (false);
		return flag;
	}
	
	public static boolean isOrNotClickChannelSource(
			Context context, ArrayList<GuideChannelInfo.Vod> liveStreamingURL2) {
		boolean flag = false;
		
		int  sdkVersion = ClientConfigMng.o(context).sdkVersion;
		if (sdkVersion < SDKVERSION)
			return flag;
		// True when at least one live-stream entry exists and the SDK gate passes.
		if (liveStreamingURL2 != null && liveStreamingURL2.size() > 0) {
			flag = true;
		} 
		
		return flag;
	}
	
	public static boolean isAlarmProgram(
			Context context, int vodUrls) {
		boolean flag = false;
		do {
			int  sdkVersion = ClientConfigMng.o(context).sdkVersion;
			if (sdkVersion < SDKVERSION)
				break;
			// Despite the parameter name, this is a flag: only 1 marks the programme as an alarm
			// candidate.
			if (vodUrls == 1) {
				flag = true;
			} 
		} while (false);
		return flag;
	}

	public static void isShowLiveTelevisionSource(Context context, int flag,
			ImageView imageView, int itemId) {
		int  sdkVersion = ClientConfigMng.o(context).sdkVersion;
		// Below the SDK gate the image view is left untouched, keeping whatever visibility it had.
		if (sdkVersion < SDKVERSION)
			return;
		// 1：有直播，0:没有
		if (1 == flag) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(itemId);
		} else {
			imageView.setVisibility(View.INVISIBLE);
			// INVISIBLE keeps the icon's space in the layout. Resource 0 clears the image.
			imageView.setImageResource(0);
		}
	}
	/**
	 * One-shot flag handed from the five-argument overload to the next four-argument call, then
	 * reset there.
	 */
	private static boolean is_Exit = false;
    public static Dialog showDeviceDialog(final Context context, final String title, final String message,ProgramGuideCallback.RemoteControllerCallback cb, boolean isExit) {
    	is_Exit = isExit;
    	return showDeviceDialog(context,title, message, cb);
    }
	
	/**
	 * Public status flag, set true when the dialog opens without the clear option and again when
	 * the background file deletion finishes.
	 */
	public static boolean delSuccess = false;
    public static Dialog showDeviceDialog(final Context context, final String title, final String message,final ProgramGuideCallback.RemoteControllerCallback callback) {
    	// Builds the dialog without showing it; the caller must call show().
    	final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_dialog_layout);

        final LinearLayout lyout = (LinearLayout) dialog.findViewById(R.id.common_dialog_clear_lyout);
        final CheckBox cb = (CheckBox) dialog.findViewById(R.id.common_dialog_clear_cb);
        
        // Shows the clear-cache row only when the five-argument overload requested it. The flag is
        // consumed at once, so a later plain call hides the row again.
        if(is_Exit) {
        	lyout.setVisibility(View.VISIBLE);
        	is_Exit = false;
        } else {
        	delSuccess = true;
        	lyout.setVisibility(View.GONE);
        }
        
        TextView titleTxtv = (TextView) dialog.findViewById(R.id.common_dialog_title_tv);
        titleTxtv.setText(title);
        
        TextView msgTxtv = (TextView) dialog.findViewById(R.id.common_dialog_msg_tv);
        msgTxtv.setText(message);

        TextView positiveBtn = (TextView) dialog.findViewById(R.id.common_dialog_positive_btn);
        
        TextView negativeBtn = (TextView) dialog.findViewById(R.id.common_dialog_negative_btn);
   
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                	// Caches are cleared only when the checkbox is visible and checked, and only
                	// when a callback is present. The box is unchecked afterwards so a reused
                	// dialog starts cleared.
                	if(cb.getVisibility() == View.VISIBLE && cb.isChecked()) {
                		Log.d("", "begin to clear caches::");
                		clearAllCaches(context);
                		cb.setChecked(false);
                	}
                    callback.dialogDismissOkCallback();
                }
            }
        });

        // Cancel only resets the checkbox and notifies the callback. Neither listener calls
        // dismiss here.
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                	cb.setChecked(false);
                	Log.d("", "begin to clear caches::" + cb.isChecked());
                    callback.dialogDismissCancelCallback();
                }
            }
        });
        
        // Not cancelable, so back and outside taps do nothing; only the two buttons react.
        dialog.setCancelable(false);
        
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.color.dialog_common_bg);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 300 dp converted to pixels with the screen density.
        lp.width = (int)(300*Utils.getScreenDensity(context));
        return dialog;
    }

    /**
     * 返回当前系统时间.
     */
    public static String getStartTime() {
        // The current time in the shared format, which the parsing methods read back.
        Date nowDate = new Date();

        String todayStr = format.format(nowDate);
        
        return todayStr;
    }

    /**
     * 返回当前系统时间的后一天，时分秒“00:00:00”.
     */
    public static String getEndTime() {
        String nextDayStr = "";
        try {
            Date nowDate = new Date();
            // Moves forward 24 hours and keeps only the date, giving the next midnight.
            nowDate.setTime(nowDate.getTime() + 24 * 60 * 60 * 1000);
            
            tempformat.format(nowDate);
            nextDayStr = tempformat.format(nowDate) + " 00:00:00";
            Date dToday = format.parse(nextDayStr);
            Date dTHours = format.parse(getStartTime());
            
            long dTToday = Math.abs(dToday.getTime() - dTHours.getTime());
            // If that midnight is under three hours away, the end becomes now plus three hours. At
            // 22:30 the next midnight is 1.5 h away, so 01:30 of the next day is returned; at
            // 20:00 it stays "… 00:00:00".
            if(dTToday < THREE_HOURS){
            	nowDate.setTime(dTHours.getTime() + 3 * 60 * 60 * 1000);
            	nextDayStr = format.format(nowDate);
            	log.logInfo("nextDayStr : " + nextDayStr);
            } 
        } catch (ParseException ex) {
            log.logDebug("ex : " + ex.toString());
            nextDayStr = "";
        }
        return nextDayStr;
    }
    
	/**
	 * File deletion runs on a new thread, while the database deletes and resource resets run at
	 * once on the caller's thread. The latter can therefore finish before the files are gone.
	 */
	private static void delectAllData(Context context) {
		new Thread(new Runnable() {
            @Override
            public void run() {
            	String filePathStr = LocalFileMng.getSaveFilePath();
            	Log.d("", "end to clear caches 1111::" + filePathStr);
                 // Nothing is deleted when no save path is configured, and delSuccess then stays
                 // as it was.
                 if (filePathStr != null && filePathStr.length() > 0) {
                	 Log.d("", "end to clear caches 1111::");
                     FileUtils.deleteDir(LocalFileMng.getSaveIconPath());
                     FileUtils.deleteDir(filePathStr);
                     Log.d("", "end to clear caches::");
                     delSuccess = true;
                 } 
            }

        }).start();
		
        TVGuideDBHelper.deleteRoomData(
                context.getContentResolver(), null);
        TVGuideDBHelper.deleteVideoPlayingCfg(context.getContentResolver());
		// Resets the current ids and the request count held by ResourceInitMng.
		ResourceInitMng.instance().setCurMushroomId("");
		ResourceInitMng.instance().setCurGeckoId("");
		ResourceInitMng.instance().setRequestCnt(-1);
	}
	
	private static void clearAllCaches(Context context) {
		// commit() writes the cleared preferences synchronously before the data deletion starts.
		SharedPreferences shared = context.getSharedPreferences(
 				"tvguide_shared_preference", Context.MODE_PRIVATE);
 		SharedPreferences.Editor editor = shared.edit();
 		editor.clear();
 		editor.commit();
 		delectAllData(context);
	}
}
