/*
 * Static helpers for the guide client: they build relative request paths for the server actions,
 * show the app's standard dialogs, and drive the self-update flow. currentOperatorId is shared
 * state read by hasOperator and the channel-list builders, with "-1" or an empty string meaning no
 * operator is chosen. In the update flow, parseUpdateInfo yields version, url and desc;
 * showUpdateDialog or isApkReadyToInstall then store the version and prompt text, and
 * showDownloadedApkDialog later reads that text back, with its confirm button calling installApk.
 * Each dialog uses a no-title window, a transparent background, centered placement and a width
 * scaled from 300 by the device density.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class TvGuideHelper {
	private static Logger2 logger = LoggerFactory.getLogger();
	
	/**
	 * Operator chosen for channel queries; "-1" or an empty string means none, as tested by
	 * hasOperator. It is public mutable state, so whatever sets it changes every later
	 * channel-list URL.
	 */
	public static String currentOperatorId = "-1";
	public static boolean isEnabled = false;
	
	public static String getGuideListUrl() {	
		return "/tvguide/guidecat/list.action";
	}
	
	/**
	 * Appends passport, hashed device id, screen size and density as query values exactly as
	 * returned, with from fixed at 1; none of these values is URL-encoded here.
	 */
	public static String getMoreAppUrl(Context context) {
		String borqsPassport = AccountPrefs.getPassport(context);
		long devId = DeviceUtils.getDeviceIdHash(context);
		String deviceId = "" + devId;
		String resolution = DeviceUtils.getScreenSize(context);
		float scale = DeviceUtils.getDensity(context);
		
		return "/tvguide-support/moreapp.action" + "?from=1&borqsPassport=" + borqsPassport + "&devid=" + deviceId + "&res=" + resolution + "&scale=" + scale;
	}
	
	public static String getFeedbackUrl(Context context, int problemId) {
		String borqsPassport = AccountPrefs.getPassport(context);
		long devId = DeviceUtils.getDeviceIdHash(context);
		String deviceId = "" + devId;
		String resolution = DeviceUtils.getScreenSize(context);
		float scale = DeviceUtils.getDensity(context);
		int problem = problemId;
		
		// Only the model name is encoded; e.g. release 4.4 gives android4.4/tvguide/ followed by
		// the encoded model.
		String clientPlatform = "android" + Build.VERSION.RELEASE + "/tvguide/" + TvGuideUtils.urlEncode(Build.MODEL);
		String clientVer = DeviceUtils.getAppVersionName(context);
		
		return "/tvguide-support/feedback.action" + "?from=1&borqsPassport=" + borqsPassport + "&devid=" + deviceId + "&res=" + resolution + "&scale=" + scale + "&problem=" + problem + "&clientPlatform=" + clientPlatform + "&clientVer=" + clientVer;
	}
	
	/**
	 * Returns a channel-list path, or an empty string when no operator is set and both ids are
	 * empty. A set operator or a non-empty operatorId takes precedence, so familyId is used only
	 * when neither is present.
	 */
	public static String getChannelListUrl(Context context, String operatorId, String familyId) {
		String url;
		
		if (hasOperator() || !isEmpty(operatorId) || !isEmpty(familyId)) {
			if (hasOperator() || !isEmpty(operatorId)) {
				url = getChannelListByOperator(context, operatorId);
			} else if (!isEmpty(familyId)) {
				url = "/tvguide-api/sw/getChannelListByFamilId.action" + "?familyid=" + familyId;
			} else {
				logger.logError("familyid is zero ");
				url = "";
			}
		} else {
			url = "";
		}
		
		return url;
	}
		
	/**
	 * Reads the whole stream in 2048-byte chunks into memory and decodes it as UTF-8 only at the
	 * end, so multibyte characters split across chunk boundaries still decode correctly. A null
	 * stream or any read or decode error gives an empty string, and a non-null input stream is
	 * closed here in every case, so callers must not reuse it.
	 */
	public static String readStreamToString(InputStream inputStream) {
		String dataString;
		
		if (inputStream == null) {
			dataString = "";
		} else {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();				
			byte[] buffer = new byte[2048];
			
			try {
				int readed = 0;
				
				while ((readed = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, readed);
				}
				
				dataString = new String(outputStream.toByteArray(), "UTF-8");
				
			} catch (UnsupportedEncodingException ex) {
				logger.logError("UnsupportedEncodingException: " + ex.toString());
				dataString = "";
			} catch (IOException ex) {
				logger.logError("IOException: " + ex.toString());
				dataString = "";
			} finally {					
				// The input stream is closed before the buffer; if that close throws, the buffer
				// close is skipped, which has no effect on an in-memory byte stream.
				try {
					inputStream.close();
					outputStream.flush();
					outputStream.close();
				} catch (IOException ex) {
					logger.logError(ex.toString());
				}	
			}
		}
		
		return dataString;
	}	
		
	/**
	 * The icon URL is encoded so any reserved characters it holds stay inside the single iconurl
	 * value.
	 */
	public static String getUpdateUserInfoUrl(String iconUrl) {
		return "/ucenter/basic/updateuserinfo.action" + "?iconurl=" + TvGuideUtils.urlEncode(iconUrl);
	}
	
	/**
	 * Selects by program when programId has at least one character, otherwise by instance; unlike
	 * getPostEmotionUrl, the chosen id is not encoded.
	 */
	public static String getEmotionListUrl(String programId, String instanceId) {
		String url;
		
		if (programId != null && 1 <= programId.length()) {
			url = "/tvguide/guide/emotionlist.action" + "?progid=" + programId;
		} else {
			url = "/tvguide/guide/emotionlist.action" + "?instid=" + instanceId;
		}
		
		return url;
	}
	
	/**
	 * Same program-or-instance choice as getEmotionListUrl, but the emotion text and the chosen id
	 * are both URL-encoded.
	 */
	public static String getPostEmotionUrl(String emotion, String programId, String instanceId) {
		String url;
		
		if (programId != null && 1 <= programId.length()) {
			url = "/tvguide/guide/postemotion.action" + "?emotions=" + TvGuideUtils.urlEncode(emotion) + "&progid=" + TvGuideUtils.urlEncode(programId);
		} else {
			url = "/tvguide/guide/postemotion.action" + "?emotions=" + TvGuideUtils.urlEncode(emotion) + "&instid=" + TvGuideUtils.urlEncode(instanceId);
		}
		
		return url;
	}
	
	/**
	 * A null or empty id requests the unfiltered list; otherwise true picks the provinceid
	 * parameter and false picks cityid.
	 */
	public static String getOperatorListUrl(String id, boolean isProvincelist) {
		String url;
		
		if (!isEmpty(id)) {
			if (isProvincelist) {
				url = "/tvguide/operator/operatorlist.action" + "?provinceid=" + id;
			} else {
				url = "/tvguide/operator/operatorlist.action" + "?cityid=" + id;
			}
		} else {
			url = "/tvguide/operator/operatorlist.action";
		}
		
		return url;
	}
	
	/**
	 * A null updateData shows a single-button notice that no update is needed. Otherwise the text
	 * replaces {0} in the template with the new version and appends desc on a new line when it is
	 * longer than two characters. Both the version and the full text are saved so
	 * showDownloadedApkDialog can show the same words later, and the confirm button hands url,
	 * listener and updateData to ItemSelectClickListener.
	 */
	public static void showUpdateDialog(Context context, GuideTextData updateData, final SelectionListener listener) {
		final Dialog dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_base);
		
		TextView dialogContentTextView = (TextView)dialog.findViewById(R.id.dialog_content);
		TextView confirmButton = (TextView)dialog.findViewById(R.id.base_ok);
		TextView cancelButton =(TextView) dialog.findViewById(R.id.base_cancle);
		
		if (updateData == null) {
		 	String netVersion = context.getResources().getString(R.string.not_need_update);
			dialogContentTextView.setText(netVersion);
			// Hiding cancel leaves only the confirm button, which here just closes the notice.
			cancelButton.setVisibility(View.GONE);
			confirmButton.setOnClickListener(new UpdateNoticeCloseListener(dialog));
		} else {
			String dialogText = context.getResources().getString(R.string.need_update_dialog_text);
			String newVersion = updateData.version;
			String url = updateData.url;
			String desc = updateData.desc;
			String dialogContent = dialogText.replace("{0}", newVersion);
			
			// Descriptions of length 0 to 2 are dropped, e.g. "ok" is not shown but "fix" is.
			if (desc != null && 2 < desc.length()) {
				dialogContent = dialogContent + "\n" + desc;
			}
			
			dialogContentTextView.setText(dialogContent);
			dialogContentTextView.setGravity(Gravity.LEFT);
			dialogContentTextView.setPadding(10, 0, 10, 0);
			AppStorage.saveTvGuideString(context, "download_apk_version", newVersion);
			AppStorage.saveTvGuideString(context, "new_apk_description", dialogContent);	
			confirmButton.setOnClickListener(new ItemSelectClickListener(context, url, listener, updateData, dialog));
		}
		
		// Set in both branches; when updateData is null the button is hidden, so this listener
		// matters only for the update prompt.
		cancelButton.setOnClickListener(new DialogDismissClick(dialog));
		
		Window window = dialog.getWindow();
		
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setGravity(Gravity.CENTER);		
		// Width is 300 multiplied by the value DeviceUtils.getDensity returns, e.g. 1.5 gives 450
		// pixels; the cast drops any fraction.
		window.getAttributes().width = (int)(300 * DeviceUtils.getDensity(context));
		dialog.show();				
		// Touching outside the window cancels this dialog; the setting is applied after show,
		// while the dialog is already visible.
		dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Shows the prompt text saved earlier under new_apk_description; confirm installs the
	 * downloaded package and cancel just closes the dialog.
	 */
	public static void showDownloadedApkDialog(Context context, boolean isAutoDownload) {
		final Dialog dialog =  new Dialog(context);
		String dialogContent = AppStorage.getTvGuideString(context, "new_apk_description");
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_base_title);

		TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialog_title);
		
		dialogTitle.setText(R.string.prompt);
		
		TextView dialogContentTextView = (TextView)dialog.findViewById(R.id.dialog_content);		
		
		dialogContentTextView.setText(dialogContent);
		dialogContentTextView.setGravity(Gravity.LEFT);
		dialogContentTextView.setPadding(10, 0, 10, 0);
 
		TextView confirmButton = (TextView)dialog.findViewById(R.id.base_ok);
		TextView cancelButton =(TextView) dialog.findViewById(R.id.base_cancle);
		
		confirmButton.setOnClickListener(new InstallApkClickListener(dialog, context));
		cancelButton.setOnClickListener(new ApkUpdateCancelListener(dialog));
		
		Window window = dialog.getWindow();
		
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setGravity(Gravity.CENTER);		
		window.getAttributes().width = (int)(300 * DeviceUtils.getDensity(context));
		dialog.show();
	}
	
	/**
	 * Cancels through reqManager every request whose id is in the set; a null or empty set does
	 * nothing, so reqManager may be null then. Each element must be an Integer, or the cast throws
	 * ClassCastException.
	 */
	public static void forEachId(Set idset, RequestManager reqManager) {
		if (idset != null && idset.size() > 0) {
			Iterator id = idset.iterator();
			
			while (id.hasNext()) {
				int reqId = (Integer) id.next();
				reqManager.cancelRequest(reqId);
			}
		}
	}
	

	/**
	 * Decides whether a downloaded package for updateData.version can be installed now. The result
	 * is true only when the package file exists, the offered version is newer than the installed
	 * one, the stored download version equals it exactly and the stored status is
	 * download_apk_success. Along the way it re-saves the version and prompt text, and every false
	 * result deletes the package file.
	 */
	public static boolean isApkReadyToInstall(Context context, GuideTextData updateData) {
		boolean result = false;
		String apkFile = AppStorage.getNewVersionApkPath();
		
		if (FileUtils.exists(apkFile)) {
			String downloadApkVersion = AppStorage.getTvGuideString(context, "download_apk_version");
			String downloadApkStatus = AppStorage.getTvGuideString(context, "download_apk_status");
			String localVersion = DeviceUtils.getAppVersionName(context);
			// updateData must be non-null here; only its version and desc are read.
			String newVersion = updateData.version;
			
			// A missing or not-newer version makes the stored package stale, e.g. offered 2.1
			// against installed 2.1 compares to 0 and the file is deleted.
			if (newVersion != null && 0 < newVersion.length() && compareVersions(newVersion, localVersion) > 0) {
				String dialogText = context.getResources().getString(R.string.need_update_dialog_text);
				String desc = updateData.desc;
				String dialogContent = dialogText.replace("{0}", newVersion);
						
				if (desc != null && 2 < desc.length()) {
					dialogContent = dialogContent + "\n" + desc;
				}
						
				AppStorage.saveTvGuideString(context, "download_apk_version", newVersion);
				AppStorage.saveTvGuideString(context, "new_apk_description", dialogContent);
						
				// compareTo == 0 is an exact string match, so 2.1 and 2.1.0 count as different
				// downloads even though compareVersions calls them equal.
				if (downloadApkVersion != null && 0 < downloadApkVersion.length() 
						&& newVersion.compareTo(downloadApkVersion) == 0 
						&& downloadApkStatus != null && downloadApkStatus.equalsIgnoreCase("download_apk_success")) {
					String newVersionApk = AppStorage.getNewVersionApkPath();
								
					if (FileUtils.exists(newVersionApk)) {
						result = true;
					} else {
						// Marks the status failed so a later check will not accept this download.
						AppStorage.saveTvGuideString(context, "download_apk_status", "download_apk_failed");
						FileUtils.deleteFile(apkFile);
					}
				} else {					
					AppStorage.saveTvGuideString(context, "download_apk_status", "download_apk_failed");
					FileUtils.deleteFile(apkFile);
				}
			} else {
				FileUtils.deleteFile(apkFile);
			}
		} else {
			FileUtils.deleteFile(apkFile);
		}	
		
		return result;
	}
	
	/**
	 * Compares dot-separated versions part by part and returns negative, zero or positive; both
	 * arguments must be non-null. Missing trailing parts count as 0, so 1.0 equals 1, and numeric
	 * parts compare as integers, so 1.10 is greater than 1.9. When either part is not an integer
	 * the two parts compare as strings, whose result can be any signed value rather than just -1
	 * or 1, e.g. 2b against 2a. The first differing part decides.
	 */
	public static int compareVersions(String first, String second) {
		String[] a = first.split("\\.");
		String[] b = second.split("\\.");
		
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String p = i < a.length ? a[i].trim() : "0";
			String q = i < b.length ? b[i].trim() : "0";
			int d;
			
			try {
				int x = Integer.parseInt(p);
				int y = Integer.parseInt(q);
				d = x < y ? -1 : (x > y ? 1 : 0);
			} catch (NumberFormatException ex) {
				d = p.compareTo(q);
			}
			
			if (d != 0) {
				return d;
			}
		}
		
		return 0;
	}
	
	/**
	 * True when the package manager knows packageName; NameNotFoundException is the ordinary
	 * not-installed result.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			
			if (packageInfo != null) {
				installed = true;
			} else {
				installed = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		
		return installed;
	}
	
	public static String getUpdateUrl() {
		return "/tvguide/guidecat/update.action";
	}
	
	/**
	 * Builds the query through four successive UrlUtils.replaceUrlParam calls, each taking the
	 * previous call's result, for softName, osName, language and osVer. Language is en when
	 * DeviceUtils.isEnglish is true, otherwise zhcn.
	 */
	public static String getClientVersionUrl(Context context) {
		String language;
		
		if (DeviceUtils.isEnglish()) {
			language = "en";
		} else {
			language = "zhcn";
		}
		
		String softName = "tvguide";
		String osName = "android";
		String osVer = "u";
		String oldUrl = "/oms/phone/clientVersion.action";
		String newUrl = UrlUtils.replaceUrlParam(oldUrl, "softName", softName);
		oldUrl = newUrl;
		newUrl = UrlUtils.replaceUrlParam(oldUrl, "osName", osName);
		oldUrl = newUrl;
		newUrl = UrlUtils.replaceUrlParam(oldUrl, "language", language);
		oldUrl = newUrl;
		newUrl = UrlUtils.replaceUrlParam(oldUrl, "osVer", osVer);
		
		return newUrl;
	}
	
	/**
	 * Uses the operator path only when currentOperatorId names an operator or operatorId is
	 * non-empty, and returns an empty string otherwise; the room id goes only to the check call
	 * and the log line, not into the URL.
	 */
	public static String getChannelListUrlByRoom(Context context, String operatorId) {
		String url;
		String roomId = AccountPrefs.getCurrentRoomId(context);
		
		GuideDataAccess.logInvalidRoomId(context.getContentResolver(), roomId);
		
		// && binds tighter than ||, so this reads (operator set) or (operatorId non-empty), the
		// same test as hasOperator() || !isEmpty(operatorId).
		if (!TextUtils.isEmpty(currentOperatorId) && !currentOperatorId.equals("-1") || !TextUtils.isEmpty(operatorId)) {			
			url = getChannelListByOperator(context, operatorId);
			Log.i("roomId", "roomId: " + roomId);
		} else {
			url = "";
		}
		
		return url;
	}
	
	/**
	 * The comment text is encoded so spaces and symbols in it stay within the one txt value.
	 */
	public static String getCommentPostUrl(String comment) {
		String commentEncode = TvGuideUtils.urlEncode(comment);
		return "/tvguide/support/syscommentpost.action" + "?txt=" + commentEncode;
	}
	
	public static void showToast(Context context, int message) {		
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the dialog without showing it, so the caller must call show. With a network present
	 * it returns the service-unreachable dialog; otherwise it offers a Wi-Fi settings button and a
	 * cancel button.
	 */
	public static Dialog createNoNetDialog(Context context) {
		Dialog dialog;
		MobeeLog.logWarning("creatNoNetDialog() " + context.getClass().getSimpleName());
		if (DeviceUtils.isNetworkAvailable(context)) {
			dialog = TvGuideHelper.showServiceUnreachableDialog(context);			
		} else {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_base_title);
			
			TextView dialogTitle = (TextView)dialog.findViewById(R.id.dialog_title);
			dialogTitle.setText(R.string.network_connect);
			
			TextView contentTextView = (TextView)dialog.findViewById(R.id.dialog_content);
			contentTextView.setText(R.string.nonetwork_clickwifi);
			
			TextView confirmButton = (TextView)dialog.findViewById(R.id.base_ok);
			confirmButton.setText(R.string.wifi_settings);
			
			TextView cancelButton = (TextView)dialog.findViewById(R.id.base_cancle);
			cancelButton.setText(R.string.cancel);
			
			confirmButton.setOnClickListener(new WifiSettingsClickListener(context, dialog));
			cancelButton.setOnClickListener(new NoNetCancelListener(dialog));
			
			Window window = dialog.getWindow();
			
			window.setBackgroundDrawableResource(R.color.transparent);
			window.setGravity(Gravity.CENTER);
			window.getAttributes().width = (int)(300 * DeviceUtils.getDensity(context));
		}
		
		return dialog;
	}

	/**
	 * Prefers the stored group_id and falls back to an operatorid value only when group_id is
	 * null, empty or "-1". The operator id is currentOperatorId when operatorId is empty and an
	 * operator is set, and operatorId otherwise, e.g. operatorId "" with currentOperatorId "7"
	 * gives ?operatorid=7. With no operator set and a null operatorId it logs and returns an empty
	 * string.
	 */
	private static String getChannelListByOperator(Context context, String operatorId) {
		String url;
		
		if (hasOperator() || operatorId != null) {
			String groupId = AppStorage.getMsiString(context, "group_id");
			
			if (groupId != null && !"".equals(groupId) && !groupId.equals("-1")) {
				url = "/tvguide/channel/channellist.action" + "?groupid=" + groupId;
			} else {
				url = "/tvguide/channel/channellist.action" + "?operatorid=" + (isEmpty(operatorId) && hasOperator() ? currentOperatorId : operatorId);
			}
		} else {
			logger.logError("Network parameter errors");
			url = "";
		}
		
		return url;
	}

	/**
	 * A null or empty channelId yields an empty string, the same no-request value the other
	 * builders here return.
	 */
	public static String getScheduleUrl(String channelId) {
		String url;
		
		if (channelId != null && 0 < channelId.length()) {
			url = "/tvguide/channel/scheduleaweek.action" + "?channelid=" + channelId;
		} else {
			url = "";
		}

		return url;
	}

	/**
	 * True only when currentOperatorId is non-empty and not the "-1" marker.
	 */
	public static boolean hasOperator() {
		return !TextUtils.isEmpty(currentOperatorId) && !currentOperatorId.equals("-1");
	}

	/**
	 * Parses update XML into version, url and desc, matching tag names case-sensitively. Null or
	 * empty input returns an empty GuideTextData, while malformed XML or a read failure returns
	 * null, so callers must handle both. The object is created at START_DOCUMENT, the parser's
	 * first event, so it exists before any tag is seen.
	 */
	public static GuideTextData parseUpdateInfo(String updateInfo) {
		GuideTextData guideText;
		
		if (updateInfo == null || 1 > updateInfo.length()) {
			guideText = new GuideTextData();
		} else {		
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(updateInfo));				
				int event = parser.getEventType();
				guideText = null;
				
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_DOCUMENT:
						guideText = new GuideTextData();
						break;
						
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						
						if ("version".equals(name)) {
							guideText.version = parser.nextText();
						} else if ("url".equals(name)){
							guideText.url = parser.nextText();
						} else if ("level".equals(name)){
							// level, size and time are consumed with nextText and discarded so the
							// parser moves past their text.
							parser.nextText();
						} else if ("size".equals(name)) {
							parser.nextText();
						} else if ("time".equals(name)) {
							parser.nextText();
						} else if ("desc".equals(name)) {
							guideText.desc = parser.nextText();
						}
						
						break;
					}
					
					event = parser.next();
				}
			} catch (XmlPullParserException ex) {
				logger.logException(ex);
				guideText = null;
			} catch (IOException ex) {
				logger.logException(ex);
				guideText = null;
			}
		}
		
		return guideText;
	}
	
	public static void installApk(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.parse("file://" + AppStorage.getNewVersionApkPath()), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Builds the tips dialog for a server error but does not show it; its close button only
	 * dismisses it.
	 */
	public static Dialog showServerErrorDialog(Context context) {
		MobeeLog.logWarning("showNotAccessServerDialog() " + context.getClass().getSimpleName());
		Dialog dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_tips);
		
		TextView title = (TextView)dialog.findViewById(R.id.tips_title);
		title.setText(R.string.my_space_title);
		
		TextView content = (TextView)dialog.findViewById(R.id.tips_content);
		content.setVisibility(View.VISIBLE);
		content.setText(R.string.my_space_title);
		content.setTextColor(context.getResources().getColor(R.color.my_space_nics_gray));
		
		TextView closeButton = (TextView)dialog.findViewById(R.id.dialog_close);
		closeButton.setOnClickListener(new NoAccessCloseListener(dialog));
		
		Window window = dialog.getWindow();
		
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setGravity(Gravity.CENTER);		
		window.getAttributes().width = (int)(300 * DeviceUtils.getDensity(context));
		
		return dialog;
	}
	
	/**
	 * Maps a classification id to its display name from the cached category XML. Only the first
	 * comma-separated id is used, e.g. "12,34" looks up "12", and the first category whose childId
	 * matches it, ignoring case, wins. An empty id, a missing or unopenable file, or no match
	 * returns an empty string.
	 */
	public static String getGuideClassify(String classifyId) {
		String classify = "";
		
		if (classifyId != null && 0 < classifyId.length()) {
			String[] classifyIds = classifyId.split(",");
			
			if (classifyIds.length > 0) {
				classifyId = classifyIds[0];
			}
			
			String guideClassifyPath = AppStorage.getGuideCatXmlPath();			
			boolean isFileExist = FileUtils.exists(guideClassifyPath);
			
			if (isFileExist) {
				InputStream inputStream = FileUtils.openStream(guideClassifyPath);
				
				if (inputStream != null) {			
					// readStreamToString closes the opened stream, so no close is needed here.
					ArrayList cats = GuideCatParser.parseXmlCats(TvGuideHelper.readStreamToString(inputStream), new StringBuffer());
					
					if (cats != null && cats.size() > 0) {
						Iterator iterator = cats.iterator();
						
						while (iterator.hasNext()) {
							GuideCatItem guideClassify = (GuideCatItem) iterator.next();
							
							if (guideClassify != null && !TextUtils.isEmpty(guideClassify.childId)&& guideClassify.childId.equalsIgnoreCase(classifyId)) {
								classify = guideClassify.childName;
								break;
							}
						}
					}
				}
			} else {
				logger.logIfEnabled("guideClassifyPath file is not exist ");
			}
		}
		
		return classify;
	}
	
	/**
	 * Same tips-dialog layout as showServerErrorDialog but with the unreachable text, returned
	 * without being shown.
	 */
	public static Dialog showServiceUnreachableDialog(Context context) {
		MobeeLog.logWarning("showNotAccessServerDialog() isServiceUnreachable");
		Dialog dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_tips);

		TextView dialogTitleTextView = (TextView)dialog.findViewById(R.id.tips_title);
		dialogTitleTextView.setText(R.string.my_space_title_unreach);
		
		TextView dialogContentTextView = (TextView)dialog.findViewById(R.id.tips_content);
		dialogContentTextView.setVisibility(View.VISIBLE);
		dialogContentTextView.setText(R.string.my_space_title_unreach);
		dialogContentTextView.setTextColor(context.getResources().getColor(R.color.my_space_nics_gray));
		
		TextView dialogClose = (TextView)dialog.findViewById(R.id.dialog_close);		
		dialogClose.setOnClickListener(new UnreachableCloseListener(dialog));
		
		Window window = dialog.getWindow();
		
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setGravity(Gravity.CENTER);		
		window.getAttributes().width = (int)(300 * DeviceUtils.getDensity(context));
		
		return dialog;
	}

	/**
	 * Empty means null or zero length; a string of spaces counts as non-empty.
	 */
	public static boolean isEmpty(String text) {
		return text == null || 1 > text.length();
	}

	/**
	 * Shows the grade prompt at once with three choices: open settings, open the graded-upload
	 * screen, or close it for later.
	 */
	public static void showGradeDialog(Context context) {
		final Dialog dialog = new Dialog(context);		
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_guide_set_grade);

		TextView gotoSettingsTextView = (TextView)dialog.findViewById(R.id.setting_tv);
		TextView gradeTextView = (TextView)dialog.findViewById(R.id.grade_tv);
		TextView laterTextView = (TextView)dialog.findViewById(R.id.later_tv);
		
		gotoSettingsTextView.setOnClickListener(new SettingsNavigateClickListener(dialog, context));
		gradeTextView.setOnClickListener(new GradedUploadClickListener(dialog, context));
		laterTextView.setOnClickListener(new DialogCancelListener(dialog));
		
		Window window = dialog.getWindow();
		
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setGravity(Gravity.CENTER);		
		window.getAttributes().width = (int)(300 * DeviceUtils.getDensity(context));
		dialog.show();
	}
}
