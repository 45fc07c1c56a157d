/*
 * Runs the first-login screen, where an account and password can be typed in and third-party and
 * register entries are offered. Listeners built with this activity reach its inputs, handler,
 * manager and dialogs through the public static methods at the end. onPrepareState handles three
 * actions: a manual login, a registration whose success fires an automatic login with the stored
 * credentials, and that automatic login, whose success starts MainActivity. The
 * UserUnionFirstLoginHandler receives numbered messages around these steps. AppConfig2 is marked
 * pending in onCreate and cleared in onDestroy.
 */
package com.talritor.tvguide.setting.user.activity;

import com.talritor.tvguide.TvGuideHelper;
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
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.UserUnionFirstLoginAutoLoginClickListener;
import com.talritor.tvguide.UserUnionFirstLoginClickListener;
import com.talritor.tvguide.UserUnionFirstLoginContactsSyncTask;
import com.talritor.tvguide.UserUnionFirstLoginHandler;
import com.talritor.tvguide.UserUnionFirstLoginThirdPartyClickListener;
import com.talritor.tvguide.XmlResponseParser;
import com.talritor.tvguide.activity.MainActivity;

/**
 * Activity for the virgin login.
 * 
 */
public class UserUnionFirstLoginActivity extends BasicActivity {

	private EditText		phoneInput, passwordInput;

	private Context			context;

	private Logger2			service				= LoggerFactory.getLogger();

	/**
	 * This comes from the view_from_register extra and defaults to 0. A successful manual login
	 * navigates away only when it is 0.
	 */
	private int				viewFrom			= 0;

	private boolean			sourceFlag			= false;

	private boolean			isFromWelcome		= false;

	/**
	 * This may be null after onCreate, because getStringExtra returns null for a missing extra,
	 * and onKeyDown checks for that.
	 */
	private String			logoutFlag			= "";

	public boolean			isFromAlarm			= false;

	private String			alarmItem			= "";

	private String			alarmId			= "";

	/**
	 * Only notifyIfBackground fills this, always with a message dialog. It is separate from
	 * dialog, which the static helpers manage, so one of each can be showing together; onDestroy
	 * dismisses both.
	 */
	private Dialog			loadingDialog		= null;

	private Handler			handler			= new UserUnionFirstLoginHandler(this);

	private Dialog			dialog				= null;

	/**
	 * The click listener for the login and the submit button.
	 */
	private View.OnClickListener	loginClickListener	= new UserUnionFirstLoginClickListener(this);

	/**
	 * The click listener for the changing the login type.
	 */
	private View.OnClickListener	menuClickListener	= new UserUnionFirstLoginThirdPartyClickListener(this);

	@Override
	protected final void onPrepare() {
		// No need to implement any initialization for UI.
	}

	/**
	 * Every path except a successful registration sends message 102 to the handler. Failures end
	 * in notifyIfBackground, and the registration and auto-login failures also clear the stored
	 * user info first. A null bundle is ignored.
	 */
	@Override
	protected final void onPrepareState(Bundle bundle) {
		if (bundle != null) {
			String action = bundle.getString("action_name");
			String category = bundle.getString("category_name");
			int errorCode = bundle.getInt("err_code");
			bundle.getInt("status_code");
			int task_id = bundle.getInt("task_id");
			service.logIfEnabled("category: " + category + ", action: "
					+ action + ", errCode: " + errorCode + ", taskId: " + task_id);

			//手动登陆
			if ("action_manual_user_login".equalsIgnoreCase(action)) {
				handler.sendEmptyMessage(102);
				if (errorCode == 0) {
					// On success, status "3" is stored and the toast shown whatever viewFrom is.
					// Only viewFrom 0 leaves for MainActivity and sets user_has_register to "1".
					AccountPrefs.putAccountValue(context, "status", "3");
					Toast.makeText(this, getResources().getString(2131427758), Toast.LENGTH_SHORT)
							.show();

					if (viewFrom == 0) {
						if (isFromAlarm) {
							Intent intent = new Intent(context, MainActivity.class);
							intent.putExtra("is_from_alarm", true);
							intent.putExtra("programalarm_item_string", alarmItem);
							intent.putExtra("alarm_id", alarmId);
							startActivity(intent);
							finish();
						} else {
							startActivity(new Intent(context, MainActivity.class));
							finish();
						}
						AccountPrefs.putAccountValue(context, "user_has_register", "1");
					}
				} else {
					notifyIfBackground();
				}
			} 
			//注册的返回结果
			else if (action.equalsIgnoreCase("action_user_register")) {
				StringBuffer buf = new StringBuffer();
				boolean isOK = XmlResponseParser.parseStatusResponse(context, bundle
						.getString("return_request_data"), buf);
				if (isOK) {
					handler.sendEmptyMessage(101);
					// The credentials are read from AccountPrefs, not from the input fields, so
					// they must already be stored when this result arrives. The request reuses the
					// action name that the auto-login branch below handles.
					String username = AccountPrefs.getAccountValue(context, "username");
					String password = AccountPrefs.getAccountValue(context, "password");
					manager.requestManualLogin("action_user_auto_login", username, password);
				} else {
					handler.sendEmptyMessage(102);
					AccountPrefs.clearUserInfo(context);
					notifyIfBackground();
				}
			} 
			//自动登陆的返回结果
			else if (action.equalsIgnoreCase("action_user_auto_login")) {
				handler.sendEmptyMessage(102);
				if (errorCode == 0) {
					// Unlike manual login, this path ignores viewFrom and isFromWelcome. It always
					// sets RESULT_OK, starts MainActivity with the alarm extras when isFromAlarm
					// is set, and finishes.
					setResult(RESULT_OK);
					handler.sendEmptyMessage(5);
					if (isFromAlarm) {
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("is_from_alarm", true);
						intent.putExtra("programalarm_item_string", alarmItem);
						intent.putExtra("alarm_id", alarmId);
						startActivity(intent);
					} else {
						startActivity(new Intent(context, MainActivity.class));
					}
					AccountPrefs.putAccountValue(context, "user_has_register", "1");
					
					this.finish();
				} else {
					handler.sendEmptyMessage(102);
					AccountPrefs.clearUserInfo(context);
					notifyIfBackground();
				}
			}
		}
	}

	/**
	 * Replaces whatever loadingDialog holds with a fixed-title, fixed-body message dialog. It is
	 * the shared failure notice for all three actions in onPrepareState.
	 */
	private void notifyIfBackground() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = DialogFactory.createMessageDialog(context, 2131427861, 2131427888);
		loadingDialog.show();
	}

	/**
	 * Only request codes 1000 and 1001 paired with RESULT_OK pass RESULT_OK on and close this
	 * screen. For example, code 1001 returning RESULT_CANCELED leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		service.logIfEnabled("requestCode: " + requestCode);
		if (1000 == requestCode && RESULT_OK == resultCode) {
			setResult(RESULT_OK);
			this.finish();
		}
		else if(1001 == requestCode && RESULT_OK == resultCode){
			setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(2130903082);

		this.context = this;
		ActivityStack.getInstance().pushActivity(this);
		// This is matched by clearPending at the end of onDestroy, so each instance makes one call
		// of each.
		AppConfig2.getInstance(context).markPending();
		
		Intent intent = this.getIntent();
		if (intent != null) {
			viewFrom = intent.getIntExtra("view_from_register", 0);
			this.sourceFlag = intent.getBooleanExtra("source", false);
			logoutFlag = intent.getStringExtra("isLogOut");
			isFromWelcome = intent.getBooleanExtra("isFromWelcomActivity", false);
			isFromAlarm = intent.getBooleanExtra("is_from_alarm", false);
			alarmItem = intent.getStringExtra("programalarm_item_string");
			alarmId = intent.getStringExtra("alarm_id");
		}
		TextView title = (TextView) findViewById(R.id.textTitle);
		TextView nextText = (TextView) findViewById(R.id.button_text);
		ViewGroup nextButton = (ViewGroup) findViewById(R.id.iconBack);
		title.setText(2131427933);
		nextText.setText(2131427861);

		boolean sourceFlag = this.sourceFlag;
		phoneInput = (EditText) this.findViewById(R.id.login_box_accoun_edit);
		passwordInput = (EditText) this.findViewById(R.id.login_box_pwd_edit);
		if (isFromWelcome) {
			title.setVisibility(View.VISIBLE);
		}
		String nickName = AccountPrefs.getDisplayName(context);
		String phone = AccountPrefs.getAccountValue(context, "phone");
		if (nickName != null && nickName.length() > 0) {
			AccountPrefs.hasNoContact(context);
		}
		// A stored phone number is put into the account field.
		if (phone != null && phone.length() > 0) {
			// The phone is filled in only when hasNoContact returns false; a null or empty stored
			// phone leaves the field blank.
			if (!AccountPrefs.hasNoContact(context)) {
				phoneInput.setText(phone);
			}
		}
		
		// The view found as iconBack, held in nextButton, gets the auto-login listener.
		nextButton.setOnClickListener(new UserUnionFirstLoginAutoLoginClickListener(this));
		((Button) this.findViewById(R.id.textLogin)).setOnClickListener(loginClickListener);
		((TextView) this.findViewById(R.id.textfindpass)).setOnClickListener(loginClickListener);

		// Message 102 is sent once at start-up, the same message that most result paths send.
		this.handler.sendEmptyMessage(102);

		ViewGroup qqRadio = (ViewGroup) this.findViewById(R.id.radio_qq);
		ViewGroup wechatRadio = (ViewGroup) this.findViewById(R.id.radio_wechat);
		ViewGroup weiboRadio = (ViewGroup) this.findViewById(R.id.radio_weibo);
		qqRadio.setOnClickListener(menuClickListener);
		wechatRadio.setOnClickListener(menuClickListener);
		weiboRadio.setOnClickListener(menuClickListener);
		TextView registerView = (TextView) this.findViewById(R.id.user_register);
		registerView.setOnClickListener(menuClickListener);
		ViewGroup loadingGroup = (ViewGroup) findViewById(R.id.progresslayout);
		loadingGroup.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed before the superclass call, so neither stays attached to a
		// destroyed window. clearPending runs last, after super.onDestroy.
		ActivityStack.getInstance().removeActivity(this);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
		AppConfig2.getInstance(context).clearPending();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (logoutFlag != null && logoutFlag.equals("isTrue")) {
					getSelectedIndex();
					Log.i("logout", "logout keyBack: " + logoutFlag);
				}
				if (isFromWelcome) {
					this.finish();
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * getRequesterRef, getRequester and getTaskRequester all return the same inherited manager
	 * field.
	 */
	public static RequestManager getRequesterRef(UserUnionFirstLoginActivity userUnionFirstLoginActivity) {
		return userUnionFirstLoginActivity.manager;
	}

	public static EditText getPhoneInput(UserUnionFirstLoginActivity firstLoginActivity) {
		return firstLoginActivity.phoneInput;
	}

	public static EditText getPasswordInput(UserUnionFirstLoginActivity firstLoginActivity) {
		return firstLoginActivity.passwordInput;
	}

	public static Logger2 getService(UserUnionFirstLoginActivity firstLoginActivity) {
		return firstLoginActivity.service;
	}

	public static int getViewFrom(UserUnionFirstLoginActivity firstLoginActivity) {
		return firstLoginActivity.viewFrom;
	}

	public static RequestManager getRequester(UserUnionFirstLoginActivity firstLoginActivity) {
		return firstLoginActivity.manager;
	}

	public static Handler getHandler(UserUnionFirstLoginActivity loginActivity) {
		return loginActivity.handler;
	}


	/**
	 * Accepts only 11 digits with a leading 1: "13912345678" is true, "139123456789" (twelve
	 * digits) is false, and null is false.
	 */
	public static boolean isValidPhone(String text) {
		return text != null ? text.matches("^1\\d{10}$") : false;
	}

	public static boolean isFromWelcome(UserUnionFirstLoginActivity firstLoginActivity) {
		return firstLoginActivity.isFromWelcome;
	}

	public static String getAlarmId(UserUnionFirstLoginActivity activity) {
		return activity.alarmId;
	}

	public static String getAlarmItem(UserUnionFirstLoginActivity activity) {
		return activity.alarmItem;
	}
	public static Context getContext(UserUnionFirstLoginActivity activity) {
		return activity.context;
	}

	/**
	 * Uses the same dismiss-then-create steps as the other helpers on the instance's dialog field.
	 * Passing false only dismisses.
	 */
	public static void showProgressDialogFor(UserUnionFirstLoginActivity loginActivity, boolean show) {
		if (loginActivity.dialog != null) {
			loginActivity.dialog.dismiss();
			loginActivity.dialog = null;
		}
		if (show) {
			loginActivity.dialog = DialogFactory.createLoadingDialog(loginActivity, null);
			loginActivity.dialog.show();
		}
	}


	public static void showConnectionDialogFor(UserUnionFirstLoginActivity loginActivity, Context context) {
		if (loginActivity.dialog != null) {
			loginActivity.dialog.dismiss();
			loginActivity.dialog = null;
		}
		loginActivity.dialog = TvGuideHelper.createNoNetDialog(context);
		loginActivity.dialog.show();
	}


	public static void showMessageDialogFor(UserUnionFirstLoginActivity loginActivity, int errorInformation) {
		if (loginActivity.dialog != null) {
			loginActivity.dialog.dismiss();
			loginActivity.dialog = null;
		}
		// The dialog is built from the stored context, which onCreate sets to the activity itself.
		loginActivity.dialog = DialogFactory.createMessageDialog(loginActivity.context, 2131427833, errorInformation);
		loginActivity.dialog.show();
	}


	public static RequestManager getTaskRequester(UserUnionFirstLoginActivity loginActivity) {
		return loginActivity.manager;
	}


	/**
	 * Each call starts a new thread running UserUnionFirstLoginContactsSyncTask, and the thread
	 * object is not kept.
	 */
	public static void startLoginThread(UserUnionFirstLoginActivity loginActivity) {
		Thread thread = new Thread(new UserUnionFirstLoginContactsSyncTask(loginActivity));
		thread.start();
	}
}
