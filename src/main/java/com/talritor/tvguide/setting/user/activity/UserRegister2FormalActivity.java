/*
 * Runs the formal registration screen, which takes an account, a password typed twice, a nickname
 * and a verification code, and offers a code request, a submit and a cancel. The listeners built
 * in onCreate receive this activity and reach its inputs, stored values, logger, request manager
 * and dialogs through the public static methods. onPrepareState chains a successful registration
 * into a get-user-info request. When that succeeds, it either starts MainActivity or returns
 * RESULT_OK to the caller, depending on the launch flags read from the intent. One dialog field is
 * shared by every dialog helper, so each new dialog replaces the last.
 */
package com.talritor.tvguide.setting.user.activity;

import com.talritor.tvguide.TvGuideHelper;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RegisterResponseParser;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.UserRegister2FormalCancelClickListener;
import com.talritor.tvguide.UserRegister2FormalContactsSyncTask;
import com.talritor.tvguide.UserRegister2FormalHandler;
import com.talritor.tvguide.UserRegister2FormalSubmitClickListener;
import com.talritor.tvguide.UserRegister2FormalVerifyCodeClickListener;
import com.talritor.tvguide.XmlStatusParser;
import com.talritor.tvguide.activity.MainActivity;

public class UserRegister2FormalActivity extends BasicActivity {

	private Context			context;

	private EditText		accountInput, passwordInput, confirmPasswordInput, nicknameInput, verifyCodeInput;

	private Handler			handler;

	private Logger2			service			= LoggerFactory.getLogger();

	/**
	 * account, password and nickname are set through the static setters, and a successful
	 * registration writes them to AccountPrefs.
	 */
	private String			account;

	private String			password;

	private String			nickname;

	/**
	 * Both flags are read from the intent in onCreate and decide where the screen goes once the
	 * user info has been fetched.
	 */
	private boolean			isFromWelcome	= false;

	private boolean			isFromAlarm		= false;

	/**
	 * These alarm details are forwarded to MainActivity when isFromAlarm is set. getStringExtra
	 * replaces these empty defaults with null when the extras are missing.
	 */
	private String			alarmItem		= "";

	private String			alarmId			= "";

	private Dialog			dialog			= null;
	
	/**
	 * The handler is created in the constructor, so it exists before onCreate and before any
	 * result can reach onPrepareState.
	 */
	public UserRegister2FormalActivity() {
		handler = new UserRegister2FormalHandler(this);
	}

	@Override
	protected final void onPrepare() {
	}

	/**
	 * Dispatches request results by action_name, and a null bundle is ignored. Each of the three
	 * branches closes the current dialog first, then branches on err_code: 0 reads the response,
	 * -3 shows the TvGuideHelper no-network dialog, and other codes show a fixed message. The
	 * get-user-info action is compared ignoring case, and the other two are compared exactly.
	 */
	@Override
	protected final void onPrepareState(Bundle bundle) {
		if (bundle != null) {
			String action = bundle.getString("action_name");
			String responseData = bundle
					.getString("return_request_data");
			int errCode = bundle.getInt("err_code");
			int taskId = bundle.getInt("task_id");
			service.logIfEnabled("action: " + action + ", errCode: "
					+ errCode + ", taskId: " + taskId);
			// Verify Code.
			if (action.equals("action_verify_code")) {
				showProgressDialog(false);
				if (errCode == 0) {
					XmlStatusParser parser = new XmlStatusParser();
					parser.parseResponse(responseData);
					// Putting the constant first sends a null status to the else branch instead of
					// throwing.
					if ("0".equals(parser.status)) {
						showMessageDialog(2131427889);
					} else {
						showErrorDialog(parser.msg);
					}
				} else if (errCode == -3) {
					showConnectionDialog(this);
				} else {
					showMessageDialog(2131427900);
				}
			}
			// Register.
			else if (action
					.equals("action_register_formal_code")) {
				showProgressDialog(false);
				if (errCode == 0) {
					RegisterResponseParser registerResponse = new RegisterResponseParser();
					registerResponse.parseResponse(responseData);

					// Only a status of "0" writes anything. A failed registration leaves
					// AccountPrefs untouched and shows the server's message.
					if ("0".equals(registerResponse.status)) {
						AccountPrefs.putAccountValue(context,
								"username", account);
						AccountPrefs.putAccountValue(context,
								"password", password);
						AccountPrefs.putAccountValue(context,
								"nickname", nickname);
						AccountPrefs.putAccountValue(context,
								"user_has_register", "1");
						// Message 1 goes to the UserRegister2FormalHandler created in the
						// constructor.
						handler
								.sendEmptyMessage(1);
						if (account.contains("@")) {
							AccountPrefs.putAccountValue(context,
									"email", account);
						} else {
							AccountPrefs.putAccountValue(context,
									"phone", account);
						}
						// lookupIndex is inherited, not declared here. It is given the action name
						// that the get-user-info branch below handles.
						this.lookupIndex("action_get_user_info");
					} else {
						showErrorDialog(registerResponse.message);
					}
				} else if (errCode == -3) {
					showConnectionDialog(this);
				} else {
					showMessageDialog(2131427901);
				}
			}
			// Get User Info.
			else if (action
					.equalsIgnoreCase("action_get_user_info")) {
				showProgressDialog(false);
				if (errCode == 0) {
					// From the welcome flow, MainActivity is started, carrying the alarm extras
					// when isFromAlarm is set, and this screen finishes. Otherwise RESULT_OK goes
					// back to the caller. isFromAlarm is consulted only when isFromWelcome is
					// true.
					if (isFromWelcome) {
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
					} else {
						setResult(RESULT_OK);
						this.finish();
						// The toast is created after finish() and uses the saved context, which is
						// this activity.
						Toast.makeText(context,
								2131427902,
								Toast.LENGTH_SHORT).show();
					}
				} else if (errCode == -3) {
					showConnectionDialog(this);
				} else {
					// This is an inline copy of the showMessageDialog steps, but it uses a
					// different title resource.
					if (this.dialog != null) {
						this.dialog.dismiss();
						this.dialog = null;
					}
					this.dialog = DialogFactory
							.createMessageDialog(
									UserRegister2FormalActivity.this, 2131427861, 2131427888);
					this.dialog.show();
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(2130903264);
		this.context = this;
		// With no intent, the flags keep their false defaults and the alarm strings stay empty.
		Intent intent = this.getIntent();
		if (intent != null) {
			// The welcome flag is read under the key isFromWelcom, so a caller must use that exact
			// spelling.
			isFromWelcome = intent.getBooleanExtra("isFromWelcom", false);
			intent.getBooleanExtra("isFromGuideSet", false);
			isFromAlarm = intent.getBooleanExtra("is_from_alarm", false);
			alarmItem = intent.getStringExtra("programalarm_item_string");
			alarmId = intent.getStringExtra("alarm_id");
		}
		ActivityStack.getInstance().pushActivity(this);
		TextView title = (TextView) findViewById(R.id.textTitle);
		ViewGroup backgroup = (ViewGroup) findViewById(R.id.iconBack);
		ViewGroup nextgroup = (ViewGroup) findViewById(R.id.action_button);
		TextView nextTextView = (TextView) findViewById(R.id.button_text);
		// The title and back area are hidden, so the header's only visible action is the button
		// labelled here, which runs the cancel listener.
		title.setVisibility(View.INVISIBLE);
		backgroup.setVisibility(View.INVISIBLE);
		nextTextView.setText(2131427829);
		nextgroup.setOnClickListener(new UserRegister2FormalCancelClickListener(this));
		
		this.accountInput = (EditText) this
				.findViewById(R.id.login_input_username);
		this.passwordInput = (EditText) this
				.findViewById(R.id.login_input_pwd);
		this.confirmPasswordInput = (EditText) this
				.findViewById(R.id.second_input_pwd);
		this.nicknameInput = (EditText) this
				.findViewById(R.id.register_nickname);
		this.verifyCodeInput = (EditText) this
				.findViewById(R.id.phone_regist_veritf_code_edit);
		TextView verify = (TextView) this
				.findViewById(R.id.phone_regist_veritfy_text);
		verify.setOnClickListener(new UserRegister2FormalVerifyCodeClickListener(this));
		Button submittButton = (Button) this
				.findViewById(R.id.new_pwd_submit_text);
		submittButton.setOnClickListener(new UserRegister2FormalSubmitClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Removes the entry pushed in onCreate, keeping ActivityStack in step with live instances.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static EditText getAccountInput(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.accountInput;
	}

	public static EditText getPasswordInput(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.passwordInput;
	}

	public static EditText getConfirmPasswordInput(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.confirmPasswordInput;
	}

	public static EditText getNicknameInput(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.nicknameInput;
	}

	public static EditText getVerifyCodeInput(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.verifyCodeInput;
	}

	public static Context getContext(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.context;
	}


	/**
	 * Like the other setters, this stores the value and returns the same string, so it can sit
	 * inside an expression.
	 */
	public static String setAccount(UserRegister2FormalActivity uRegister2FormalActivity, String account) {
		uRegister2FormalActivity.account = account;
		return account;
	}


	public static String setPassword(UserRegister2FormalActivity uRegister2FormalActivity, String password) {
		uRegister2FormalActivity.password = password;
		return password;
	}


	public static String getNickname(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.nickname;
	}

	public static String getAccount(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.account;
	}


	/**
	 * Returns true only for exactly 11 digits starting with 1. "13812345678" passes, while
	 * "1381234567" (ten digits) and "23812345678" fail. A null input returns false without calling
	 * matches.
	 */
	public static boolean isValidPhone(String text) {
		return text != null ? text.matches("^1\\d{10}$") : false;
	}


	public static void showMessageDialogFor(UserRegister2FormalActivity uRegister2FormalActivity, int errorInformation) {
		uRegister2FormalActivity.showMessageDialog(errorInformation);
	}


	public static void showConnectionDialogFor(UserRegister2FormalActivity uRegister2FormalActivity, Context context) {
		uRegister2FormalActivity.showConnectionDialog(context);
	}


	public static Logger2 getService(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.service;
	}



	public static void showProgressDialogFor(UserRegister2FormalActivity uRegister2FormalActivity, boolean show) {
		uRegister2FormalActivity.showProgressDialog(show);
	}


	/**
	 * Each call starts a fresh thread running UserRegister2FormalContactsSyncTask, and nothing
	 * here keeps or joins it.
	 */
	public static void startRegisterThread(UserRegister2FormalActivity uRegister2FormalActivity) {
		new Thread(new UserRegister2FormalContactsSyncTask(uRegister2FormalActivity)).start();
	}

	
	/**
	 * getTaskRequester, getRequester and getRequesterRef all return the same inherited manager
	 * field.
	 */
	public static RequestManager getTaskRequester(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.manager;
	}


	public static String setNickname(UserRegister2FormalActivity uRegister2FormalActivity, String nickname) {
		uRegister2FormalActivity.nickname = nickname;
		return nickname;
	}


	public static String getPassword(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.password;
	}
	
	public static RequestManager getRequester(UserRegister2FormalActivity activity) {
		return activity.manager;
	}

	public static RequestManager getRequesterRef(UserRegister2FormalActivity uRegister2FormalActivity) {
		return uRegister2FormalActivity.manager;
	}

	/**
	 * Show the dialog for message.
	 * 
	 * @param resId
	 *            message ID.
	 */
	private void showMessageDialog(int resId) {
		// Dismissing and nulling first keeps only one dialog referenced, so a later helper can
		// always close what is on screen.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// The title resource is fixed, and resId selects only the body text.
		dialog = DialogFactory.createMessageDialog(this, 2131427833, resId);
		dialog.show();
	}

	/**
	 * Show the dialog for error message.
	 * 
	 * @param message
	 *            message content.
	 */
	private void showErrorDialog(String message) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// createTextDialog is given strings, so the title resource is looked up as text first.
		String title = this.getResources().getString(2131427833);
		dialog = DialogFactory.createTextDialog(this, title, message);
		dialog.show();
	}

	/**
	 * Show the dialog for progress.
	 * 
	 * @param show
	 *            [true, dialog is opened] [false, dialog is closed]
	 */
	private void showProgressDialog(boolean show) {
		// With show false this only dismisses. onPrepareState uses that to clear the loading
		// dialog before it shows each result.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (show) {
			dialog = DialogFactory.createLoadingDialog(this, null);
			dialog.show();
		}
	}

	/**
	 * Show the dialog for no connection.
	 * 
	 * @param context
	 *            current Context
	 */
	private void showConnectionDialog(Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// The passed context builds the dialog, and onPrepareState always passes this activity.
		dialog = TvGuideHelper.createNoNetDialog(context);
		dialog.show();
	}

}
