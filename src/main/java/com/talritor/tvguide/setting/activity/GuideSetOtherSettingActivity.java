/*
 * Runs the other-settings screen. onCreate measures the icon cache directory and shows its size,
 * hides rows depending on whether the Play Store package is installed and on a socialVersion flag,
 * and attaches one shared click listener to the header and to each row. The static helpers build
 * the confirm dialog and start the runnables for the background work; OtherSettingHandler receives
 * numbered messages from these paths. onPrepareState handles the reply to "set_check_version" and
 * chooses between showUpdateDialog with parsed data, showUpdateDialog with null, or an
 * install-ready message. The dialogs are kept in fields so that onDestroy can dismiss them.
 */
package com.talritor.tvguide.setting.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.SelectionListener;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.CacheClearRunnable;
import com.talritor.tvguide.CacheSyncRunnable;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.GuideSetOtherSettingClickListener;
import com.talritor.tvguide.GuideSetOtherSettingConfirmListener;
import com.talritor.tvguide.GuideSetOtherSettingDismissListener;
import com.talritor.tvguide.GuideTextData;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.OtherSettingHandler;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.UpdateCheckCallback;
import com.talritor.tvguide.VersionCheckRunnable;
import com.talritor.tvguide.activity.WelcomActivity;

import java.io.File;
import java.text.DecimalFormat;

public class GuideSetOtherSettingActivity extends BasicActivity {

	// general
	private Context context;
	private TextView cacheSizeText;
	private ProgressBar progressBar = null;
	private Dialog mainDialog = null;
	private Dialog subDialog = null;
	private ViewGroup updateRow = null;
	/**
	 * Returns the byte total of f. A plain file gives its own length, a directory gives the sum
	 * over its entries with recursion into each subdirectory, and a null f gives 0. onCreate calls
	 * it for each directory below the icon folder.
	 */
	private long getFileSize(File f) {
		long size = 0;
		if (f != null) {
			if (f.isFile()) {
				size = f.length();
			} else {
				File flist[] = f.listFiles();
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isFile()) {
						size = size + flist[i].length();
					} else {
						size = size + getFileSize(flist[i]);
					}
				}
			}
		}
		return size;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new OtherSettingHandler(this);

	private View.OnClickListener clickListener = new GuideSetOtherSettingClickListener(
			this);

	private SelectionListener updateListener = new UpdateCheckCallback(this);

	/**
	 * Each setter returns the value it stores, so a caller can assign the value and use it in the
	 * same expression.
	 */
	public static Dialog setMainDialog(GuideSetOtherSettingActivity activity,
			Dialog dialog) {
		activity.mainDialog = dialog;
		return dialog;
	}

	/**
	 * Builds a dialog but does not show it. Comparing clearData to true unboxes it, so clearData
	 * must not be null. True shows the clear-data text; false shows the logout text, left-aligned
	 * with 10 px side padding.
	 */
	public static Dialog buildConfirmDialog(
			final GuideSetOtherSettingActivity activity, Boolean clearData) {
		final Dialog dialog = new Dialog(activity.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_msg);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_msg_title);
		TextView messageView = (TextView) dialog.findViewById(R.id.dialog_msg_content);
		titleView.setText(R.string.clear_data);
		if (clearData == true)
			messageView.setText(R.string.clear_data_msg);
		else {
			messageView.setText(R.string.logout_msg);
			messageView.setGravity(Gravity.LEFT);
			messageView.setPadding(10, 0, 10, 0);
		}
		TextView btnOK = (TextView) dialog.findViewById(R.id.btn_command);
		TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_dismiss);
		btnOK.setOnClickListener(new GuideSetOtherSettingConfirmListener(
				activity, dialog, clearData));
		btnCancel.setOnClickListener(new GuideSetOtherSettingDismissListener(
				activity, dialog));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_pixelatedgray);
		dialogWindow.setGravity(Gravity.CENTER);
		android.view.WindowManager.LayoutParams lp = dialogWindow
				.getAttributes();
		// The width is 300 scaled by the screen density, e.g. a density of 1.5 gives 450.
		lp.width = (int) (300 * DeviceUtils.getDensity(activity.context));
		return dialog;
	}

	public static ProgressBar getProgressBar(GuideSetOtherSettingActivity activity) {
		return activity.progressBar;
	}

	/**
	 * Chooses the first unit the size stays below: under 1024 is bytes, under 1024² is KB, under
	 * 1024³ is MB, and anything larger is GB, always shown with one decimal. For example, 1536
	 * becomes 1536 / 1024.0 = 1.5, giving "1.5KB", and 500 gives "500.0B".
	 */
	private static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1024 * 1024) {
			double kbsize = size / 1024.0;
			return df.format(kbsize) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			double mbsize = size / (1024.0 * 1024);
			return df.format(mbsize) + "MB";
		} else {
			double gbsize = size / (1024.0 * 1024 * 1024);
			return df.format(gbsize) + "GB";
		}
	}

	public static Dialog getMainDialog(GuideSetOtherSettingActivity activity) {
		return activity.mainDialog;
	}

	public static Dialog setSubDialog(GuideSetOtherSettingActivity activity,
			Dialog dialog) {
		activity.subDialog = dialog;
		return dialog;
	}

	public static Context getContext(GuideSetOtherSettingActivity activity) {
		return activity.context;
	}

	public static Dialog getSubDialog(GuideSetOtherSettingActivity activity) {
		return activity.subDialog;
	}

	public static TextView getCacheSizeText(GuideSetOtherSettingActivity activity) {
		return activity.cacheSizeText;
	}

	/**
	 * Starts VersionCheckRunnable on a new thread and returns without waiting for it.
	 */
	public static void startClearCache(GuideSetOtherSettingActivity activity) {
		new Thread(new VersionCheckRunnable(activity)).start();
	}

	/**
	 * Starts CacheClearRunnable on a new thread and returns without waiting for it.
	 */
	public static void startClearData(GuideSetOtherSettingActivity activity) {
		new Thread(new CacheClearRunnable(activity)).start();
	}

	/**
	 * CacheSyncRunnable runs on its own thread. The room and video-config deletions and the
	 * AppConfig2 resets then run on the calling thread without waiting for it, and only after them
	 * is WelcomActivity started with source "guide_adapter" and this screen finished.
	 */
	public static void logoutAndRestart(GuideSetOtherSettingActivity activity) {
		new Thread(new CacheSyncRunnable(activity)).start();
		GuideDataAccess.deleteRoom(activity.context.getContentResolver(),
				null);

		GuideDataAccess.clearVideoCfgs(activity.context.getContentResolver());

		AppConfig2.clearLocalState();
		AppConfig2.clearLocalState();
		AppConfig2.clearLocalState();

		Intent intent = new Intent(activity.context, WelcomActivity.class);
		intent.putExtra("source", "guide_adapter");
		activity.startActivity(intent);
		activity.finish();
	}

	public static Handler getHandler(GuideSetOtherSettingActivity activity) {
		return activity.handler;
	}

	public static RequestManager getManager(GuideSetOtherSettingActivity activity) {
		return activity.manager;
	}

	@Override
	protected final void onPrepareState(Bundle b) {
		// Only bundles whose action is "set_check_version" are handled; a null bundle or any other
		// action does nothing.
		if (b != null) {
			String actionName = b.getString("action_name");
			String jsonData = b.getString("return_request_data");
			int errCode = b.getInt("err_code");

			if ("set_check_version".equals(actionName)) {
				// Message 3 is sent before errCode is checked, so the handler receives it on every
				// reply to this action, whether it succeeded or failed.
				handler.sendEmptyMessage(3);

				// On success, an update is offered only when the reply parses into data with a
				// non-empty version and a non-empty url, and that version is newer than the
				// installed version name. The check time is recorded only for valid parsed data,
				// and every other success path shows showUpdateDialog with null.
				if (errCode == 0) {

					if (jsonData == null) {
						// not have a new version.
						TvGuideHelper.showUpdateDialog(context, null,
								updateListener);
					} else {
						// parse data
						GuideTextData update = TvGuideHelper
								.parseUpdateInfo(jsonData);

						// Check the version validity
						if (!((null == update) || (null == update.version) || (1 > update.version
								.length()))
								&& (null != update.url)
								&& (1 <= update.url.length())) {

							// record updated time
							AppStorage.saveTvGuideString(context,
									"check_app_version_time",
									DeviceUtils.getCurrentTimeString());

							// check if updated
							String appVer = DeviceUtils
									.getAppVersionName(context);
							// The versions are compared part by part, numerically,
							// against the installed version name.
							if (TvGuideHelper.compareVersions(update.version, appVer) > 0) {

								// show dialog
								if (!TvGuideHelper.isApkReadyToInstall(context,
										update)) {
									// The dialog receives the parsed update only when the APK is
									// not yet ready to install.
									TvGuideHelper.showUpdateDialog(context,
											update, updateListener);
								} else {// ready to setup
									// When the package is already ready, message 12 goes to the
									// handler in place of a dialog.
									Message msg = new Message();
									msg.what = 12;
									handler.sendMessage(msg);
								}
							} else {

								// not have a new version.
								TvGuideHelper.showUpdateDialog(context, null,
										updateListener);
							}
						} else {

							// not have a new version.
							TvGuideHelper.showUpdateDialog(context, null,
									updateListener);
						}
					}
				} else {
					// errCode -3 sends message 5, and any other nonzero code sends message 6.
					if (-3 == errCode) {
						// network is null.
						handler.sendEmptyMessage(5);
					} else {
						// server has disabled.
						handler.sendEmptyMessage(6);
					}

				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ActivityStack push here is matched by removeActivity in onDestroy.
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main_other_setting);
		// context must be set here because buildConfirmDialog, logoutAndRestart and onPrepareState
		// all read it.
		context = this;
		ActivityStack.getInstance().pushActivity(this);

		cacheSizeText = (TextView) findViewById(R.id.guide_setting_clear_data_cache_size);

		// A plain file at this path reports its own length. A directory sums its entries,
		// recursing through getFileSize, and an empty directory sums to 0 and shows "0.0B". A null
		// listFiles, as for a missing path, shows "0.0MB", while 3145728 bytes would show "3.0MB".
		final File folder = new File(AppStorage.getIconsDir());
		long fileSize = 0;
		String sizeText;
		if (folder.isFile()) {
			sizeText = formatSize(folder.length());
		} else {
			File flist[] = folder.listFiles();
			if (flist != null) {
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isFile()) {
						fileSize = fileSize + flist[i].length();
					} else {
						fileSize = fileSize + getFileSize(flist[i]);
					}
				}
				sizeText = formatSize(fileSize);
			} else {
				sizeText = "0.0MB";
			}
		}

		cacheSizeText.setText(sizeText);

		// bottom progress bar
		progressBar = (ProgressBar) this.findViewById(R.id.guide_data_loading);
		progressBar.setVisibility(ProgressBar.GONE);

		// title
		TextView titleText = (TextView) findViewById(R.id.header_title_text);
		titleText.setText(R.string.other_settings_title);

		// Without the com.android.vending package (Google Play), the view with id
		// other_setting_regist_user_relative is hidden. The local updateRow here is a different
		// view from the field of the same name that is set below.
		if (!TvGuideHelper.isPackageInstalled(context, "com.android.vending")) {
			RelativeLayout updateRow = (RelativeLayout) findViewById(R.id.other_setting_regist_user_relative);
			updateRow.setVisibility(View.GONE);
		}

		// The update row is visible only when isFlagOnStrict accepts AppConfig2's socialVersion,
		// and it is hidden otherwise.
		updateRow = (ViewGroup) findViewById(R.id.other_setting_update_relative);

		// not show update in some version
		if (TvGuideUtils.isFlagOnStrict(AppConfig2.getInstance(context).socialVersion))
			updateRow.setVisibility(View.VISIBLE);
		else
			updateRow.setVisibility(View.GONE);

		// back
		final ViewGroup backRow = (ViewGroup) findViewById(R.id.header_cancel);
		// The same clickListener instance serves the back area and every settings row, including
		// rows that may have been hidden.
		backRow.setOnClickListener(clickListener);

		// setting rows
		((RelativeLayout) findViewById(2131099988)).setOnClickListener(clickListener);
		((RelativeLayout) findViewById(2131099983)).setOnClickListener(clickListener);
		((RelativeLayout) findViewById(2131099985)).setOnClickListener(clickListener);
		((RelativeLayout) findViewById(2131099986)).setOnClickListener(clickListener);
		updateRow.setOnClickListener(clickListener);
		((RelativeLayout) findViewById(2131099987)).setOnClickListener(clickListener);
		((RelativeLayout) findViewById(R.id.other_setting_regist_user_relative)).setOnClickListener(clickListener);
		((RelativeLayout) findViewById(2131099991)).setOnClickListener(clickListener);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		// Both dialogs are dismissed and cleared before super.onDestroy, so no dialog window
		// outlives the activity.
		if (mainDialog != null) {
			mainDialog.dismiss();
			mainDialog = null;
		}
		if (subDialog != null) {
			subDialog.dismiss();
			subDialog = null;
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens GuideSetActivity and finishes this screen, and the key event is still passed
		// to super.onKeyDown; every other key goes straight to super.
		case KeyEvent.KEYCODE_BACK:
			// back to the settings page
			startActivity(new Intent(this, GuideSetActivity.class));
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
