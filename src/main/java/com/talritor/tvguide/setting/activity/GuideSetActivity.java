/*
 * Shows the account and settings screen of the guide. onCreate records the room id and user id
 * present at start, loads a rounded background into a soft reference, finds the views, and starts
 * DelayedRefreshRunnable on a new thread. The static initViews flags a stored room id that has no
 * room data, wires each settings row to a listener made with this activity, and calls
 * refreshUserInfo. refreshUserInfo shows the name and then uses a cached avatar, starts a
 * download, or just sends a message to the handler. Child screens can set the category and sort
 * flags; back returns them with setResult and finishes, broadcasting first if the room id changed.
 */
package com.talritor.tvguide.setting.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.common.service.RequestServiceCallback;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.AvatarDownloadCallback;
import com.talritor.tvguide.ImageUtil;
import com.talritor.tvguide.CustomizationCategoryClickListener;
import com.talritor.tvguide.CustomizationChannelClickListener;
import com.talritor.tvguide.DelayedRefreshRunnable;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.GuideSetMessageHandler;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MySelfShowTypeOneClickListener;
import com.talritor.tvguide.MySelfShowTypeThreeClickListener;
import com.talritor.tvguide.MySelfShowTypeTwoClickListener;
import com.talritor.tvguide.OtherSettingClickListener;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TitleBarBackClickListener2;
import com.talritor.tvguide.UserLoginClickListener;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;
import com.talritor.tvguide.social.widget.CircularImage;

import java.lang.ref.SoftReference;

public class GuideSetActivity extends BasicActivity {

	private Logger2 logger = LoggerFactory.getLogger();
	private ProgressBar progressBar =null;
	private TextView titleView = null;
	private RelativeLayout loginPanel = null;
	private LinearLayout loggedInPanel = null;
	/**
	 * Room id at creation; notifyIfBackground compares the current one against it to decide on the
	 * broadcast.
	 */
	private String initialRoomId = null;
	/**
	 * Like sortChanged, it only ever goes from false to true, through onActivityResult for request
	 * 102, and is returned to the caller on exit.
	 */
	private boolean categoryChanged = false;
	private Dialog loginDialog = null;
	private Dialog logoutDialog = null;
	private boolean sortChanged = false;
	/**
	 * Read in onCreate and reread by refreshUserInfo; it also ends the key under which the avatar
	 * path is cached.
	 */
	private String userId = "";
	public Bitmap userIcon = null  ;
	private ViewGroup topBar;
	private ViewGroup accountLayer;
	private TextView nameView;
	private TextView statusView;
	private CircularImage avatarView;
	private TextView cacheView = null;
	/**
	 * A SoftReference lets the garbage collector drop the background bitmap under memory pressure;
	 * onRestart loads it again.
	 */
	public SoftReference backgroundRef;

	@SuppressLint("HandlerLeak")
	private Handler handler = new GuideSetMessageHandler(this);
	private Context context;
	private RequestServiceCallback downloadCallback;
	/**
	 * The download callback is made once per instance and passed to every avatar download it
	 * starts.
	 */
	public GuideSetActivity() {
		this.downloadCallback = new AvatarDownloadCallback(this);
	}

	/**
	 * Setters return their argument so a caller can assign and use it in one expression.
	 */
	public static Dialog setLoginDialog(GuideSetActivity guideSetActivity,
			Dialog loginDialog) {
		guideSetActivity.loginDialog = loginDialog;
		return loginDialog;
	}

	public static Handler getHandler(GuideSetActivity tvGuideSetActivity) {
		return tvGuideSetActivity.handler;
	}

	public static Dialog setLogoutDialog(GuideSetActivity guideSetActivity,
			Dialog logoutDialog) {
		guideSetActivity.logoutDialog = logoutDialog;
		return logoutDialog;
	}

	/**
	 * Static and taking the activity; it uses fields that onCreate fills, such as accountLayer,
	 * loginPanel and loggedInPanel, without null checks, so it must run after onCreate.
	 */
	public static void initViews(GuideSetActivity tvGuideSetActivity) {
		String roomIdString = AccountPrefs
				.getCurrentRoomId(tvGuideSetActivity.context);
		// A stored room id that is non-empty but has no room data is logged as invalid, and the
		// panels switch to the account-not-exist text; a null or empty id skips this.
		if ((roomIdString != null) && (roomIdString.length() > 0)
				&& (GuideDataAccess.getRoomData(
						tvGuideSetActivity.context.getContentResolver(),
						roomIdString) == null)) {
			GuideDataAccess.logInvalidRoomId(tvGuideSetActivity.context
					.getContentResolver(), roomIdString);
			tvGuideSetActivity.loginPanel
					.setVisibility(View.VISIBLE);
			TextView tempTextView = (TextView) tvGuideSetActivity
					.findViewById(R.id.d_title);
			
			tempTextView.setVisibility(View.GONE);
			tvGuideSetActivity.loggedInPanel
					.setVisibility(View.VISIBLE);
			TextView textView = (TextView) tvGuideSetActivity
					.findViewById(R.id.dialog_second_title);
			textView.setText(R.string.account_not_exist);
		}
		

		tvGuideSetActivity.accountLayer
				.setOnClickListener(new TitleBarBackClickListener2(
						tvGuideSetActivity));

		// Fills in the user's name and avatar before the rows get their listeners.
		tvGuideSetActivity.refreshUserInfo();

		RelativeLayout showTypeOneLayout = (RelativeLayout) tvGuideSetActivity
				.findViewById(R.id.tv_guide_list);
		showTypeOneLayout
				.setOnClickListener(new MySelfShowTypeOneClickListener(
						tvGuideSetActivity));

		RelativeLayout showTypeTwoLayout = (RelativeLayout) tvGuideSetActivity
				.findViewById(R.id.td_reminder_list);
		showTypeTwoLayout
				.setOnClickListener(new MySelfShowTypeTwoClickListener(
						tvGuideSetActivity));

		RelativeLayout showTypeThreeLayout = (RelativeLayout) tvGuideSetActivity
				.findViewById(R.id.td_collect_list);
		showTypeThreeLayout
				.setOnClickListener(new MySelfShowTypeThreeClickListener(
						tvGuideSetActivity));

		RelativeLayout userLoginLayout = (RelativeLayout) tvGuideSetActivity
				.findViewById(R.id.normal_liner_bg);
		userLoginLayout
				.setOnClickListener(new UserLoginClickListener(
						tvGuideSetActivity));

		RelativeLayout categoryLayout = (RelativeLayout) tvGuideSetActivity
				.findViewById(R.id.normal_update_bg);
		categoryLayout
				.setOnClickListener(new CustomizationCategoryClickListener(
						tvGuideSetActivity));

		RelativeLayout channelLayout = (RelativeLayout) tvGuideSetActivity
				.findViewById(R.id.normal_preview_bg);
		channelLayout
				.setOnClickListener(new CustomizationChannelClickListener(
						tvGuideSetActivity));

		RelativeLayout otherSettingLayout = (RelativeLayout) tvGuideSetActivity
				.findViewById(R.id.pages_guide_bg);
		otherSettingLayout
				.setOnClickListener(new OtherSettingClickListener(
						tvGuideSetActivity));
		
	}

	public static ProgressBar getProgressBar(
			GuideSetActivity tvGuideSetActivity) {
		return tvGuideSetActivity.progressBar;
	}

	/**
	 * Broadcasts tvguide_room_id_change only when both room ids are non-null and differ: a start
	 * id of 5 and a current id of 7 broadcasts, and a null start id never does. It then returns
	 * both change flags with RESULT_OK and finishes.
	 */
	private void notifyIfBackground() {
		
		String tempCurrentRoomId = AccountPrefs.getCurrentRoomId(this.context);
		if ((tempCurrentRoomId != null) && (this.initialRoomId != null)
				&& (!tempCurrentRoomId.equals(this.initialRoomId))) {
			sendBroadcast(new Intent("tvguide_room_id_change"));
		}

		Intent resultIntent = new Intent();
		resultIntent.putExtra("program_again_disable_guide_classify",
				this.categoryChanged);
		resultIntent.putExtra("is_sorted_guideclassify", this.sortChanged);
		this.logger.logIfEnabled("isChangeCatID: " + this.categoryChanged
				+ ", isSort: " + this.sortChanged);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	public static Dialog getLoginDialog(GuideSetActivity mGuideSetActivity) {
		return mGuideSetActivity.loginDialog;
	}


	/**
	 * Stops at the first case that applies. If isLoggedIn reports true, it shows the guest label
	 * and sends 15. With no usable portrait id or user id it sends 15, a cached icon sends 14, and
	 * otherwise it starts a download.
	 */
	private void refreshUserInfo()
	  {
	if (AccountPrefs.isLoggedIn(this.context)) {
		this.nameView.setText(R.string.guest);
		this.statusView.setVisibility(View.VISIBLE);
		this.handler.sendEmptyMessage(15);
		return;
	}
	String tempNickname = AccountPrefs.getAccountValue(this,
			"nickname");
	this.userId = AccountPrefs.getAccountValue(this.context, "userid");
	// A null or empty nickname falls back to the username.
	if ((tempNickname == null) || ("".equals(tempNickname))) {
		tempNickname = AccountPrefs.getAccountValue(this, "username");
	}
	this.nameView.setText(tempNickname);
	this.statusView.setVisibility(View.GONE);
	String userPortraitId = AccountPrefs.getAccountValue(this,
			"portrait_id");
	String tempUserIcon = AccountPrefs.getAccountValue(this,
			"portrait_version");
	// A portrait id of 0 counts as no portrait, the same as null or empty.
	if ((TextUtils.isEmpty(userPortraitId))
			|| ("0".equals(userPortraitId))
			|| (this.userId == null) || (this.userId.length() <= 0)) {
		this.handler.sendEmptyMessage(15);
		return;
	}
	
	// Each user id has its own stored path because the user id is appended to the key.
	String tempIconPath = AppStorage
			.getTvGuideString(this, "user_icon_path"
					+ this.userId);
			if (tempIconPath != null) {
				// On OutOfMemoryError, a garbage collection is requested and the error is logged,
				// and userIcon keeps its previous value.
				try {
					this.userIcon = BitmapFactory
							.decodeFile(tempIconPath);
				} catch (OutOfMemoryError outOfMemoryError) {
					System.gc();
					Log.d("", "userIcon decodeFile OutOfMemoryError:"
							+ outOfMemoryError.getMessage());
				}
	}
	// userIcon is a field, so a bitmap kept from an earlier call, such as one before onRestart,
	// also leads to message 14 even when no file was read this time.
	if (this.userIcon != null) {
		this.handler.sendEmptyMessage(14);
		return;
	}
	
 // The portrait key is the id and version joined by an underscore: id 12 and version 3 give 12_3,
 // and a null version appends the text null.
 String iconUrlString = ApiUrls2
			.getDownloadPortraitUrl(new StringBuilder().append(
					userPortraitId).append("_")
					.append(tempUserIcon).toString());
	String tempUserIconString = AppStorage
			.getPortraitIconUri(this.userId);
			// manager comes from BasicActivity; a negative id means the download did not start,
			// and that is only logged.
			int downlaodId = this.manager.downloadFile(iconUrlString,
					tempUserIconString, false, false, false,
					this.downloadCallback);
			if (downlaodId < 0)
				this.logger.logError("start download user icon failed");
	
	}
	
	public static Context getContext(GuideSetActivity guideSetActivity) {
		return guideSetActivity.context;
	}

	public static Dialog getLogoutDialog(GuideSetActivity guideSetActivity) {
		return guideSetActivity.logoutDialog;
	}

	public static TextView getCacheView(GuideSetActivity guideSetActivity) {
		return guideSetActivity.cacheView;
	}

	public static CircularImage getAvatarView(GuideSetActivity tvGuideSetActivity) {
		return tvGuideSetActivity.avatarView;
	}

	public static Logger2 getLogger(GuideSetActivity guideSetActivity) {
		return guideSetActivity.logger;
	}

	/**
	 * Static entry to notifyIfBackground, so outside code ends the screen with the same result and
	 * broadcast.
	 */
	public static void finishWithResult(GuideSetActivity tvGuideSetActivity) {
		tvGuideSetActivity.notifyIfBackground();
	}

	/**
	 * Opens the union login screen with three extras marking this screen as the source.
	 */
	public static void openUnionLogin(GuideSetActivity tvGuideSetActivity) {
		Intent loginIntent = new Intent(tvGuideSetActivity.context,
				UserUnionLoginActivity.class);
		loginIntent.putExtra("isFromGuideSetActivity", true);
		loginIntent.putExtra("view_from_register", 1);
		loginIntent.putExtra("source", true);
		tvGuideSetActivity.startActivity(loginIntent);
	}

	public static String getUserId(GuideSetActivity tvGuideSetActivity) {
		return tvGuideSetActivity.userId;
	}


	@Override
	protected final void onPrepare() {
		
	}

	/**
	 * Only logs the action, error code and task id from the bundle; a null bundle is ignored.
	 */
	@Override
	protected final void onPrepareState(Bundle data) {
		if (data != null) {
			String actionName = data.getString("action_name");
			String returnRequestData = data.getString("return_request_data");
			int errCode = data.getInt("err_code");
			int taskId = data.getInt("task_id");
			this.logger.logIfEnabled("action: " + actionName + ", errCode: "
					+ errCode + ", taskId: " + taskId);
		}
	}

	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK; for request 103, any other result code, or missing data or extras, ends
		// the handling.
		if (103 == requestCode) {
			if ((-1 != resultCode)||(data == null) ) 
				return;
			Bundle extras = data.getExtras();
			if (extras == null) 
				return;
			String roomName = extras.getString("guide_set_room_name");
			String roomId = extras.getString("guide_set_room_id");
			
		} else if ((102 == requestCode) &&  (-1 == resultCode) ) {
				if (data == null) 
					return;
				Bundle dataBundle = data.getExtras();
				if (dataBundle == null)
					return;
				boolean categoryPref = dataBundle.getBoolean("program_again_disable_guide_classify",
						false);
				boolean sortedGuideClassify = dataBundle.getBoolean("is_sorted_guideclassify",
						false);
				
				if (categoryPref)
					categoryChanged = true;
				if (sortedGuideClassify)
					sortChanged = true;
			}
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guide_set);
		this.context = this;
		ActivityStack.getInstance().pushActivity(this);
		// Kept so the screen can tell at exit whether the room changed while it was open.
		this.initialRoomId = AccountPrefs.getCurrentRoomId(this.context);
		this.userId = AccountPrefs.getAccountValue(this.context, "userid");
		this.backgroundRef = new SoftReference(ImageUtil.loadRoundedBitmap(
				this.context, R.drawable.list_bg,0.0F));

		this.accountLayer = ((ViewGroup) findViewById(R.id.td_channel_list));
		this.titleView = ((TextView) findViewById(R.id.dialog_video_desc_back));
		topBar = ((ViewGroup) findViewById(R.id.dialog_video_desc_back_image));
		this.loginPanel = ((RelativeLayout) findViewById(R.id.dialog_face_body));
		this.loggedInPanel = ((LinearLayout) findViewById(R.id.dialog_first_detail_bottom));
		this.progressBar = ((ProgressBar) findViewById(R.id.dialog_buy_pro_five_title));
		this.nameView = ((TextView) findViewById(R.id.dialog_second_body));
		this.statusView = ((TextView) findViewById(R.id.dialog_first_detail_bottom_two));
		this.avatarView = ((CircularImage) findViewById(R.id.user_icon));

		titleView.setVisibility(View.INVISIBLE);
		topBar.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.dialog_our_app_text))
				.setText(R.string.account_top_str);
		this.progressBar.setVisibility(View.GONE);
		// Started only after every view above is found and set up.
		new Thread(new DelayedRefreshRunnable(this)).start();
	}

	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		// Dialogs are dismissed before super.onDestroy so they do not outlive the activity's
		// window.
		if (this.loginDialog != null) {
			this.loginDialog.dismiss();
			this.loginDialog = null;
		}
		if (this.logoutDialog != null) {
			this.logoutDialog.dismiss();
			this.logoutDialog = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches the default handling; it goes through notifyIfBackground so the
		// caller receives the flags.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notifyIfBackground();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		// Runs on each return to this screen, reloading the background the soft reference may have
		// dropped and showing current account values.
		this.backgroundRef = new SoftReference(ImageUtil.loadRoundedBitmap(this.context,
				R.drawable.list_bg,0.0F));
		refreshUserInfo();
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		
	}

	protected void onStart() {
		super.onStart();
	}
	
}
