/*
 * Runs the sign-in screen, which accepts a phone number and password or hands off to third-party
 * sign-in. Server replies come back to onPrepareState as a Bundle, and its action_name value picks
 * the branch. A successful registration starts an "action_user_auto_login" request with the stored
 * credentials, and that reply comes back through the same method. Loading and failure dialogs are
 * driven by messages posted to the handler. The static accessors that take the activity expose its
 * handler, input fields, request manager and flags to the objects it builds with this. onCreate
 * pushes the screen on ActivityStack and marks AppConfig2 pending, and onDestroy undoes both.
 */
package com.talritor.tvguide.setting.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.UnionLoginClickListener;
import com.talritor.tvguide.UserUnionLoginClickListener;
import com.talritor.tvguide.UserUnionLoginContactsSyncTask;
import com.talritor.tvguide.UserUnionLoginHandler;
import com.talritor.tvguide.UserUnionLoginLogoutClickListener;
import com.talritor.tvguide.UserUnionLoginSubmitClickListener;
import com.talritor.tvguide.XmlResponseParser;

public class UserUnionLoginActivity extends BasicActivity {
	private Context context;

	private Dialog progressDialog;
	private Dialog errorDialog;

	private EditText phoneEditText;
	private EditText passwordEditText;
	private boolean fromSource;

	private Logger2 loginService = LoggerFactory.getLogger();
	/**
	 * Read from the "view_from_register" extra and 0 when absent; 1 sends a successful login on to
	 * UserInfoDetailActivity, and 1 or 4 hide the title and home button.
	 */
	private int viewFrom = 0;
	/**
	 * Taken from the "isLogOut" extra and read again in onResume and onRestart; it can be null, so
	 * every check tests null first.
	 */
	private String logoutFlag = "";

	@Override
	protected final void onPrepare() {

	}

	@Override
	protected final void onPrepareState(Bundle bundle) {
		// With no bundle there is no reply to handle.
		if (null == bundle) {
			return;
		}

		String categoryName = bundle.getString("category_name");
		String actionName = bundle.getString("action_name");
		// Bundle.getInt gives 0 for a missing key, and the branches below treat 0 as success.
		int errCode = bundle.getInt("err_code");
		int taskId = bundle.getInt("task_id");

		loginService.logDebug("category: " + categoryName + ", action: " + actionName + ", errCode: " + errCode
				+ ", taskId: " + taskId);

		//检验登录
		if ("action_manual_user_login".equalsIgnoreCase(actionName)) {

			// 102: dismiss the loading dialog
			handler.sendEmptyMessage(102);
			if (errCode == 0) {// 登录成功
				String fmSocialVersion = AppConfig2.getInstance(context).socialVersion;
				if (TvGuideUtils.isFlagOnStrict(fmSocialVersion)) {
					handler.sendEmptyMessage(5);
				}

				AccountPrefs.putAccountValue(context, "status", "3");

				Toast.makeText(this, getResources().getString(R.string.user_login_success), Toast.LENGTH_SHORT).show();

				// With viewFrom 1 the user goes on to the detail screen; otherwise the caller gets
				// RESULT_OK. The screen finishes in both cases.
				if (viewFrom == 1) {
					Intent intent = new Intent(context, UserInfoDetailActivity.class);
					intent.putExtra("isManualUserLogin", true);
					startActivity(intent);

				} else {
					setResult(RESULT_OK);
				}
				finish();

			} else {
				// Any nonzero errCode leaves the screen open with the failure dialog, so the user
				// can try again.
				notifyIfBackground();
			}
			return;
		}

		//注册用户
		if (actionName.equalsIgnoreCase("action_user_register")) {
			StringBuffer errorMessage = new StringBuffer();
			// parseStatusResponse fills errorMessage and returns whether the registration reply
			// reports success.
			if (XmlResponseParser.parseStatusResponse(context, bundle.getString("return_request_data"), errorMessage)) {
				// 101: show the loading dialog
				handler.sendEmptyMessage(101);
				// Signs in with the credentials already stored in AccountPrefs. Using the
				// "action_user_auto_login" action sends the reply to the branch below.
				String username = AccountPrefs.getAccountValue(context, "username");
				String password = AccountPrefs.getAccountValue(context, "password");
				manager.requestManualLogin("action_user_auto_login", username, password);
			} else {
				handler.sendEmptyMessage(102);
				// Clearing the stored user info on failure drops the credentials that the
				// auto-login step would otherwise read.
				AccountPrefs.clearUserInfo(context);
				notifyIfBackground();
			}
			return;
		}

		//自动登录
		if (actionName.equalsIgnoreCase("action_user_auto_login")) {
			// On success the auto-login returns RESULT_OK and closes the screen. On failure it
			// clears stored info and shows the failure dialog.
			handler.sendEmptyMessage(102);
			if (errCode == 0) {
				setResult(RESULT_OK);
				finish();
			} else {
				handler.sendEmptyMessage(102);
				AccountPrefs.clearUserInfo(context);
				notifyIfBackground();
			}
		}

	}

	/**
	 * Keeps at most one failure dialog by dismissing the one held in errorDialog before creating
	 * the next.
	 */
	private void notifyIfBackground() {

		if (errorDialog != null) {

			// 关闭上次对话框
			errorDialog.dismiss();
			errorDialog = null;
		}
		errorDialog = DialogFactory.createMessageDialog(context, R.string.user_login_dialog_title, R.string.message_login_failed);
		errorDialog.show();
	}

	/**
	 * Field initializers run when the activity is constructed, so the handler already exists when
	 * onCreate and onPrepareState post to it.
	 */
	private Handler handler = new UserUnionLoginHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loginService.logDebug("requestCode: " + requestCode);
		// Request codes 1000 and 1001 behave the same: an OK result from either child is passed up
		// and the screen closes. Any other result keeps the screen open.
		if (1000 == requestCode && RESULT_OK == resultCode) {
			this.setResult(RESULT_OK);
			this.finish();
		} else if (1001 == requestCode && RESULT_OK == resultCode) {
			this.setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_union_login);
		context = this;
		ActivityStack.getInstance().pushActivity(this);
		// Paired with clearPending in onDestroy.
		AppConfig2.getInstance(context).markPending();
		Intent intent = getIntent();
		if (intent != null) {

			viewFrom = intent.getIntExtra("view_from_register", 0);// 正常进入
			fromSource = intent.getBooleanExtra("source", false);
			logoutFlag = intent.getStringExtra("isLogOut");

			// 闹钟应用跳入登陆界面
			boolean isCommingFromAlarm = intent.getBooleanExtra("is_from_alarm", false);
			String alarmItemInfo = intent.getStringExtra("programalarm_item_string");
			String alarmId = intent.getStringExtra("alarm_id");

		}
		TextView tvTitle = (TextView) findViewById(R.id.title_text);
		ViewGroup homeButton = (ViewGroup) findViewById(R.id.home_button_group);

		ViewGroup closeGroup = (ViewGroup) findViewById(R.id.activity_close_btn);
		TextView tvTitleSub = (TextView) findViewById(R.id.user_login_title_name_tv);

		tvTitle.setText(R.string.user_login_title);
		tvTitleSub.setText(R.string.user_login_dialog_title);

		// ---------------- mobile layout -----start--------------
		phoneEditText = (EditText) findViewById(R.id.phone_text);

		passwordEditText = (EditText) findViewById(R.id.password_text);
		closeGroup.setOnClickListener(new UserUnionLoginLogoutClickListener(this));
		if (viewFrom == 1 || viewFrom == 4) {
			tvTitle.setVisibility(View.INVISIBLE);
			homeButton.setVisibility(View.INVISIBLE);
		}

		String name = AccountPrefs.getDisplayName(context);
		String phone = AccountPrefs.getAccountValue(context, "phone");
		if(name != null && name.length() > 0)	AccountPrefs.hasNoContact(context);

		// The saved phone is filled in only when it is non-empty and hasNoContact reports false.
		if(phone != null && phone.length() > 0 && !AccountPrefs.hasNoContact(context))
		{
			phoneEditText.setText(phone);
		}

		homeButton.setOnClickListener(new UserUnionLoginSubmitClickListener(this));

		Button submit_username = (Button) findViewById(R.id.username_login_btn);
		// This one listener serves both the login button and the forgot-password link, so it has
		// to tell them apart by the clicked view.
		submit_username.setOnClickListener(loginClickListener);

		TextView forget_password = (TextView) findViewById(R.id.login_forget_password_tv);
		forget_password.setOnClickListener(loginClickListener);

		// ---------------- mobile layout -----end--------------

		handler.sendEmptyMessage(102);
		ViewGroup qqLayout = (ViewGroup) findViewById(R.id.qq_login_btn);
		ViewGroup sina_login = (ViewGroup) findViewById(R.id.sina_login_btn);
		ViewGroup renren_login = (ViewGroup) findViewById(R.id.renren_login_btn);
		TextView register_username = (TextView) findViewById(R.id.login_register_tv);
		ViewGroup loginRenrenGroup = (ViewGroup) findViewById(R.id.common_progress_bar_lay);
		// One listener handles all three third-party buttons and the register link.
		qqLayout.setOnClickListener(thirdPartyClickListener);
		sina_login.setOnClickListener(thirdPartyClickListener);
		renren_login.setOnClickListener(thirdPartyClickListener);
		register_username.setOnClickListener(thirdPartyClickListener);

		loginRenrenGroup.setVisibility(View.INVISIBLE);
	}

	/**
	 * Created at construction, like the handler, so it is ready when onCreate attaches it.
	 */
	private View.OnClickListener loginClickListener = new UserUnionLoginClickListener(this);

	@Override
	protected void onDestroy() {
		// Undoes the push onto ActivityStack made in onCreate.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
		AppConfig2.getInstance(context).clearPending();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			// An "isTrue" flag is only logged. The key event always falls through to the
			// superclass.
			if (logoutFlag != null && logoutFlag.equals("isTrue")) {
				Log.i("logout", "logout keyBack: " + logoutFlag);
			}

			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shares the progressDialog slot with showDialogIfNeeded and showMessageDialog, so each call
	 * dismisses whatever the others last showed before it shows its own dialog.
	 */
	public static void showWaitDialog(UserUnionLoginActivity operator, Context context) {
		if (operator.progressDialog != null) {
			operator.progressDialog.dismiss();
			operator.progressDialog = null;
		}
		operator.progressDialog = TvGuideHelper.createNoNetDialog(context);
		operator.progressDialog.show();
	}

	private View.OnClickListener thirdPartyClickListener = new UnionLoginClickListener(this);

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		Intent intent = getIntent();
		if (intent != null) {
			// getIntent returns the launch intent unless setIntent replaced it, so the flag is
			// reread from that intent.
			logoutFlag = intent.getStringExtra("isLogOut");
		}
		super.onResume();
	}

	@Override
	protected void onRestart() {
		Intent intent = getIntent();
		if (intent != null) {
			logoutFlag = intent.getStringExtra("isLogOut");
		}
		super.onRestart();
	}

	public static int getActivityState(UserUnionLoginActivity operator) {
		// BasicActivity keeps no state of its own: a screen that is finishing counts as state 1.
		return operator.isFinishing() ? 1 : 0;
	}

	/**
	 * With showDialog false, this only dismisses the current dialog.
	 */
	public static void showDialogIfNeeded(UserUnionLoginActivity operator, boolean showDialog) {
		if (operator.progressDialog != null) {
			operator.progressDialog.dismiss();
			operator.progressDialog = null;
		}

		if (showDialog) {
			operator.progressDialog = DialogFactory.createLoadingDialog(operator, null);
			operator.progressDialog.show();

		}
	}

	public static void showMessageDialog(UserUnionLoginActivity operator, int messageId) {
		if (operator.progressDialog != null) {
			operator.progressDialog.dismiss();
			operator.progressDialog = null;
		}
		// The message dialog is held in progressDialog, so the next loading call also dismisses
		// it.
		operator.progressDialog = DialogFactory.createMessageDialog(operator.context, R.string.base_confirm_dialog_title, messageId);
		operator.progressDialog.show();

	}

	public static Handler getHandler(UserUnionLoginActivity operate) {
		return operate.handler;
	}

	//获取登陆电话号码
	public static EditText getPhoneEditText(UserUnionLoginActivity unionLoginActivity) {
		return unionLoginActivity.phoneEditText;
	}

	public static EditText getPasswordEditText(UserUnionLoginActivity unionLoginActivity) {
		return unionLoginActivity.passwordEditText;
	}

	/**
	 * Returns the same manager as getRequestSender.
	 */
	public static RequestManager getRequestClient(UserUnionLoginActivity unionLoginActivity) {
		return unionLoginActivity.manager;
	}

	//获取不同页面进入的Flag进行区分跳转
	public static int getViewFrom(UserUnionLoginActivity unionLoginActivity) {
		return unionLoginActivity.viewFrom;
	}

	/**
	 * Accepts exactly eleven digits with a leading 1. For example, "12345678901" passes, while
	 * "1234567890" (ten digits) and null fail.
	 */
	public static boolean isValidPhone(String phone) {
		if (null != phone)
			return phone.matches("^1\\d{10}$");
		return false;
	}

	public static Context getContext(UserUnionLoginActivity unionLoginActivity) {
		return unionLoginActivity.context;
	}

	public static void startLoginTask(UserUnionLoginActivity userUnionLoginActivity) {

		// The sync task runs on its own thread and the call returns at once. Any UI work the task
		// does has to be posted back to the main thread.
		Thread syncContactsThread = new Thread(new UserUnionLoginContactsSyncTask(userUnionLoginActivity));
		syncContactsThread.start();

	}

	public static String getLogoutFlag(UserUnionLoginActivity userUnionLoginActivity) {
		return userUnionLoginActivity.logoutFlag;
	}

	public static Logger2 getLoginService(UserUnionLoginActivity userUnionLoginActivity) {
		return userUnionLoginActivity.loginService;
	}

	public static RequestManager getRequestSender(UserUnionLoginActivity userUnionLoginActivity) {
		return userUnionLoginActivity.manager;
	}

}
