/*
 * Static helpers for the guide screens: a confirm dialog whose check-box row is switched by a
 * one-shot flag, date and time parsing and formatting with two shared formats, alarm-key building,
 * phone, e-mail and flag checks, URL encoding, and VOD icon visibility gated on AppConfig2 osLevel
 * 9 or above. createConfirmDialogWithFlag must set showCheckBoxLayout right before
 * createConfirmDialog reads and resets it. cacheCleared is shared with CacheClearTask, which sets
 * it after deleting the caches.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TvGuideUtils {

	private static Logger2 log = LoggerFactory.getLogger();

	/**
	 * Shared by every parse and format below; input must match this pattern including seconds, or
	 * parsing throws ParseException.
	 */
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * One-shot: set by createConfirmDialogWithFlag and reset to false by the next
	 * createConfirmDialog that shows the row.
	 */
	private static boolean showCheckBoxLayout = false;

	/**
	 * 创建一个确认或者取消的对话框
	 * 
	 */
	public static Dialog createConfirmDialog(Context context, String title,
			String message, ActionCallback callback) {
		Dialog confirmDialog = new Dialog(context);
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmDialog.setContentView(R.layout.confirm_dialog);
		LinearLayout linearLayout = (LinearLayout) confirmDialog
				.findViewById(R.id.operation1Layout);
		CheckBox operation1 = (CheckBox) confirmDialog
				.findViewById(R.id.operation1);
		// The row holding the clear-cache check box is shown only when the flag was set, and the
		// flag is reset so a later plain call hides it; the hidden case also sets cacheCleared.
		if (showCheckBoxLayout) {
			linearLayout.setVisibility(View.VISIBLE);
			showCheckBoxLayout = false;
		} else {
			cacheCleared = true;
			linearLayout.setVisibility(View.GONE);
		}

		TextView titleTextView = (TextView) confirmDialog
				.findViewById(R.id.confirmTitle);
		titleTextView.setText(title);
		TextView messageTextView = (TextView) confirmDialog
				.findViewById(R.id.message);
		messageTextView.setText(message);
		TextView btnConfirm = (TextView) confirmDialog
				.findViewById(R.id.confirmBtn);
		TextView btnCancel = (TextView) confirmDialog
				.findViewById(R.id.cancelBtn);
		// The confirm listener clears caches only when the check box row is visible and ticked;
		// both listeners end by notifying the callback.
		btnConfirm.setOnClickListener(new ClearCacheClickListener(callback,
				operation1, context));
		btnCancel.setOnClickListener(new CancelClickListener(callback,
				operation1));
		// 点击外部，对话框不消失,并且不可取消
		confirmDialog.setCancelable(false);
		Window window = confirmDialog.getWindow();
		window.setBackgroundDrawableResource(R.drawable.btn_bg1);

		// Set gravity to center
		window.setGravity(Gravity.CENTER);
		LayoutParams lp = window.getAttributes();

		// Set dialog width
		int width = (int) (300 * DeviceUtils.getDensity(context));
		// 300 density-independent pixels: at density 1.5 the width is 450 pixels.
		lp.width = width;

		return confirmDialog;
	}

	/**
	 * Set true by CacheClearTask once the directories are deleted, and by createConfirmDialog
	 * whenever it hides the check box row.
	 */
	public static boolean cacheCleared = false;

	public static Dialog createConfirmDialogWithFlag(Context context,
			String title, String message, ActionCallback callback,
			boolean showLayout) {
		showCheckBoxLayout = showLayout;
		return createConfirmDialog(context, title, message, callback);
	}

	public static String getCurrentDateTime() {
		final Date now = new Date();
		return dateTimeFormat.format(now);
	}

	/**
	 * Indexes 0 to 6 map to fixed channel titles; any other index gives "".
	 */
	public static String getLabelByIndex(Context context, int index) {
		String label = "";
		switch (index) {
		case 0:
			label = context.getString(R.string.title_beijing_satellite_tv);
			break;
		case 1:
			label = context.getString(R.string.title_central_tv_station);
			break;
		case 2:
			label = context.getString(R.string.title_north_east_satellite_tv);
			break;
		case 3:
			label = context
					.getString(R.string.title_shenzhen_satellite_channel);
			break;
		case 4:
			label = context.getString(R.string.title_dongfang_satellite_channel);
			break;
		case 5:
			label = context.getString(R.string.title_jiangsu_satellite_channel);
			break;
		case 6:
			label = context
					.getString(R.string.title_guangdong_satellite_channel);
			break;
		default:
			break;
		}
		return label;
	}

	/**
	 * Returns null, and logs, when programId, date or time is empty, or when channelId is empty
	 * outside operator mode. A groupId that is empty or "-1" keeps the channelId, otherwise "g"
	 * plus groupId is used: programId "p1" with groupId "4" gives "p1_g4_" then the date, "_" and
	 * the milliseconds. Those milliseconds come from parseTimeMillis, which falls back to the
	 * current clock when the time cannot be parsed.
	 */
	public static String buildAlarmKey(String programId, String channelId,
			String groupId, String date, String time) {
		String key = null;
		if (programId == null || programId.length() <= 0
				|| (!TvGuideHelper.hasOperator() && (channelId == null || channelId
						.length() <= 0)) || date == null || date.length() <= 0
				|| time == null || time.length() <= 0) {
			log.logError("ProgramAlarmDataItem is null,invaild param");
		} else {
			StringBuffer procedure = new StringBuffer();
			procedure.append(programId).append("_");
			if (TextUtils.isEmpty(groupId) || groupId.equals("-1")) {
				procedure.append(channelId);
			} else {
				procedure.append("g").append(groupId);
			}
			// 拼写闹钟key值，格式如下：programId_channelId(或g+groupId)_date_时间毫秒数
			procedure.append("_").append(date).append("_")
					.append(parseTimeMillis(time));
			key = procedure.toString();
		}
		return key;
	}

	/**
	 * Width is half the screen minus 15 dp and height 5/8 of the width: a 720-pixel screen at
	 * density 2 gives 360 - 30 = 330 wide and 206 high.
	 */
	public static void resizeViewToHalfScreen(Context context, View view) {
		if (view == null) {
			log.logWarning("view is null ");
		} else {
			LayoutParams lp = view.getLayoutParams();
			int tileWidth = (DeviceUtils.getScreenWidth(context) / 2)
					- (int) (15 * DeviceUtils.getDensity(context));
			lp.width = tileWidth;
			lp.height = (int) ((5 / (double) 8) * tileWidth);
			view.setLayoutParams(lp);
		}
	}

	/**
	 * Visibility 1 shows the image with the given resource id; anything else hides it but keeps
	 * its space and clears the image. Below OS level 9 nothing changes.
	 */
	public static void setIconVisibility(Context context, int visibility,
			ImageView img, int id) {
		if (AppConfig2.getInstance(context).osLevel >= 9) {
			if (visibility == 1) {
				img.setVisibility(View.VISIBLE);
				img.setImageResource(id);
			} else {
				img.setVisibility(View.INVISIBLE);
				img.setImageResource(0);
			}
		}
	}

	/**
	 * False below OS level 9 whatever the list holds; otherwise true for a non-null, non-empty
	 * list. hasVodUrlListAlt and isVodUrlListAvailable give the same result.
	 */
	public static boolean hasVodUrlList(Context context,
			ArrayList instVodUrlList) {
		boolean hasVodUrlList = false;
		if (AppConfig2.getInstance(context).osLevel >= 9) {
			if (instVodUrlList != null && instVodUrlList.size() > 0) {
				log.logInfo("instVodUrlList.size() is not null");
				hasVodUrlList = true;
			} else {
				log.logInfo("instVodUrlList.size() is null");
			}
		}
		return hasVodUrlList;
	}

	/**
	 * Only an 11-character string whose first three characters parse as an int found in the array
	 * counts: "13800000000" gives 138, which is listed, so true; a 10-digit string or a
	 * non-numeric prefix gives false.
	 */
	public static boolean isChinaMobileNumber(String inputNumber) {
		int[] mobileNumberArray = { 133, 142, 144, 146, 148, 149, 153, 180,
				181, 189, 130, 131, 132, 141, 143, 145, 155, 156, 185, 186,
				134, 135, 136, 137, 138, 139, 140, 147, 150, 151, 152, 157,
				158, 159, 182, 183, 187, 188 };
		int mobileHeadNumber;
		if (11 == inputNumber.length()) {
			try {
				mobileHeadNumber = Integer.parseInt(inputNumber.substring(0, 3));
			} catch (NumberFormatException ex) {
				return false;
			}
		} else {
			return false;
		}
		for (int number : mobileNumberArray) {
			if (number == mobileHeadNumber) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True also for a null, empty or unparseable string, so only a well-formed time within the
	 * window counts as a match; the window is inclusive, so a difference of exactly 10000 ms still
	 * matches.
	 */
	public static boolean isTimeMismatch(String timeS, long now) {
		boolean mismatch = true;
		long timeMs;
		if (timeS != null && timeS.length() > 0) {
			try {
				Date time = dateTimeFormat.parse(timeS);
				timeMs = time.getTime();

				// 容许10秒的误差
				if (Math.abs(timeMs - now) <= 10000) {
					mismatch = false;
				}
			} catch (ParseException ex) {
				log.logError("parse time failed, ex: " + ex.toString());
			}
		}
		return mismatch;
	}

	public static boolean isValidAccount(String account, String msiAccount) {
		  return ((account != null && account.length() > 0) || (msiAccount != null && msiAccount.length() > 0)) 
				  && account != null && (isChinaMobileNumber(account)
		      || (account.contains(".com") && isChinaMobileNumber(msiAccount)));
		 
	}

	public static String getNextDayTimeStr() {
		String nextDayStr;
		try {
			Date todayDate = new Date();
			todayDate.setTime(todayDate.getTime() + (long) 24 * 60 * 60 * 1000);
			nextDayStr = dateFormat.format(todayDate);
			nextDayStr = dateFormat.format((long) 24 * 60 * 60 * 1000);
			Date nextDayDate = dateTimeFormat.parse(nextDayStr);
			Date currentTime = dateTimeFormat.parse(getCurrentDateTime());
			if (Math.abs(nextDayDate.getTime() - currentTime.getTime()) < 3 * 60 * 60 * 1000) {
				todayDate.setTime(currentTime.getTime() + (long) 3 * 60 * 60 * 1000);
				nextDayStr = dateTimeFormat.format(todayDate);
				log.logIfEnabled("nextDayStr : " + nextDayStr);
			}
		} catch (ParseException ex) {
			log.logWarning("ex : " + ex.toString());
			nextDayStr = "";
		}
		return nextDayStr;
	}

	public static boolean hasVodUrlListAlt(Context context,
			ArrayList instVodUrlList) {
		boolean hasVodUrlList = false;
		if (AppConfig2.getInstance(context).osLevel >= 9) {
			if (instVodUrlList != null && instVodUrlList.size() > 0) {
				log.logInfo("instVodUrlList.size() is not null");
				hasVodUrlList = true;
			} else {
				log.logInfo("instVodUrlList.size() is null");
			}
		}
		return hasVodUrlList;
	}

	/**
	 * Leading and trailing whitespace is allowed; the domain must end in a dot and letters, so
	 * "a.b@c-d.com" matches and "a@b" does not. The pattern is compiled on each call.
	 */
	public static boolean isValidEmail(String sEmail) {
		String str = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
		final Pattern pattern = Pattern.compile(str);
		final Matcher matcher = pattern.matcher(sEmail);
		return matcher.matches();
	}

	/**
	 * Shows iconRes in the view when flag is 1 (the programme has video on demand), otherwise hides
	 * it. Below OS level 9 the view is left as it is.
	 */
	public static void showVodIcon(Context context, int flag, ImageView imageView, int iconRes) {
		if (AppConfig2.getInstance(context).osLevel < 9) {
			return;
		}
		if (1 == flag) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(iconRes);
		} else {
			imageView.setVisibility(View.INVISIBLE);
			imageView.setImageResource(0);
		}
	}

	public static boolean isVodUrlListAvailable(Context context,
			ArrayList instVodUrlList) {
		boolean hasVodUrlList = false;
		if (AppConfig2.getInstance(context).osLevel >= 9) {
			if (instVodUrlList != null && instVodUrlList.size() > 0) {
				hasVodUrlList = true;
			}
		}
		return hasVodUrlList;
	}

	/**
	 * Only "1" is on; null, "", "0" and " 1" are off. isFlagOnStrict gives the same results.
	 */
	public static boolean isFlagOn(String flag) {
		boolean rtn = true;
		if (flag == null) {
			rtn = false;
		} else if (flag.equalsIgnoreCase("")) {
			rtn = false;
		} else {
			if (flag.equalsIgnoreCase("1")) {
				rtn = true;
			} else {
				rtn = false;
			}
		}
		return rtn;
	}

	/**
	 * Name of a day of the week: 0 Sunday, 1 Monday ... 6 Saturday; "" for any other index.
	 */
	public static String getWeekName(Context context, int weekIndex) {
		switch (weekIndex) {
		case 0:
			return context.getString(R.string.program_sunday);
		case 1:
			return context.getString(R.string.program_monday);
		case 2:
			return context.getString(R.string.program_tuesday);
		case 3:
			return context.getString(R.string.program_wednesday);
		case 4:
			return context.getString(R.string.program_thursday);
		case 5:
			return context.getString(R.string.program_friday);
		case 6:
			return context.getString(R.string.program_saturday);
		default:
			return "";
		}
	}

	public static boolean isFlagOnStrict(String flag) {
		boolean rtn = true;
		if (flag == null || flag.length() <= 0) {
			rtn = false;
		} else {
			if (flag.equalsIgnoreCase("1")) {
				rtn = true;
			} else {
				rtn = false;
			}
		}
		return rtn;
	}

	/**
	 * Form encoding in UTF-8, so a space becomes '+': "a b&c" gives "a+b%26c"; null or empty input
	 * gives "".
	 */
	public static String urlEncode(String urlPara) {
		String encodeStr = "";
		if (urlPara != null && urlPara.length() > 0) {
			try {
				encodeStr = URLEncoder.encode(urlPara, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				log.logError("e : " + e.toString());
				encodeStr = "";
			}
		}
		return encodeStr;
	}

	/**
	 * Returns "" for empty or unparseable input; a time of 23:45:00 becomes 00:15:00 on the
	 * following day, since Date carries the rollover.
	 */
	public static String addThirtyMinutes(String timeS) {
		String endTime = "";
		if (timeS != null && timeS.length() > 0) {
			try {
				Date time = dateTimeFormat.parse(timeS);
				time.setTime(time.getTime() + (long) 30 * 60 * 1000);
				endTime = dateTimeFormat.format(time);
			} catch (ParseException e) {
				log.logError("e : " + e.toString());
			}
		} else {
			log.logError("timeS is null ");
		}
		return endTime;
	}

	/**
	 * Falls back to the current time in milliseconds when the string is empty or cannot be parsed,
	 * so buildAlarmKey always gets a number.
	 */
	private static long parseTimeMillis(String timeS) {
		long timeMillis;
		try {
			if (timeS == null || timeS.length() <= 0) {
				log.logError("timeS is null ");
				timeMillis = Calendar.getInstance().getTimeInMillis();
			} else {
				Date time = dateTimeFormat.parse(timeS);
				timeMillis = time.getTime();
			}
		} catch (ParseException ex) {
			log.logError(ex.toString());
			timeMillis = Calendar.getInstance().getTimeInMillis();
		}
		return timeMillis;
	}


	/**
	 * Shows the play badge (resId) on a programme that has VOD addresses, where the platform can
	 * play them (the same OS-level gate as isVodUrlListAvailable); hides it otherwise.
	 */
	public static void setVodIcon(Context context, int hasVodUrls, ImageView view, int resId) {
		if (hasVodUrls > 0 && AppConfig2.getInstance(context).osLevel >= 9) {
			view.setImageResource(resId);
			view.setVisibility(View.VISIBLE);
		} else {
			// Unlike showVodIcon, hiding leaves the previous image in place.
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Puts the default programme picture into a recycled row's icon before its own icon loads.
	 */
	public static void prepareIcon(Context context, ImageView view) {
		view.setImageResource(R.drawable.no_program_icon);
	}
}
