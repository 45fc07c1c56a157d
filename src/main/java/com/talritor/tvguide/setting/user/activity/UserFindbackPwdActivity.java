/*
 * Drives the password-recovery screen, where the user enters a phone number, asks for a
 * verification code, then submits the code with a new password typed twice. The click handling
 * lives in FindPasswordVerifyClickListener and FindPasswordResetClickListener. Both are built with
 * this activity and reach its inputs, stored values, request manager and dialogs through the
 * public static methods at the bottom. Request results come back through onPrepareState as a
 * Bundle holding the action name, error code and response text. A single dialog field is shared by
 * all four dialog helpers, so opening any dialog first dismisses the one before it.
 */
package com.talritor.tvguide.setting.user.activity;

import com.talritor.tvguide.TvGuideHelper;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.FindPasswordResetClickListener;
import com.talritor.tvguide.FindPasswordVerifyClickListener;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RegisterResponseParser;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.UserFindbackPwdFinishClick;
import com.talritor.tvguide.XmlStatusParser;

public class UserFindbackPwdActivity extends BasicActivity {

	private TextView	getCodeView, submitView;

	private EditText	phoneInput, verifyCodeInput, passwordInput, confirmPasswordInput;

	/**
	 * These are filled only through the static setters and read only through the matching static
	 * getters; no method in this class reads them directly.
	 */
	private String		phone, verifyCode, newPassword, confirmPassword;

	private Logger2		service		= LoggerFactory.getLogger();

	private Context		context;

	/**
	 * This is the one dialog this screen tracks. Each show helper dismisses and nulls it before
	 * assigning a new one, and showProgressDialog(false) leaves it null.
	 */
	private Dialog		dialog		= null;

	private ProgressBar	progressBar;

	// Shared by the get-code and the submit views.
	private View.OnClickListener	clickListener	= new FindPasswordVerifyClickListener(this);

	/**
	 * Handles a finished request, and a null bundle is ignored. Both known actions first close
	 * whatever dialog is showing, then branch on err_code. A code of 0 parses the response and
	 * checks for status "0", -3 shows the dialog from TvGuideHelper.createNoNetDialog, and any
	 * other code shows a fixed message. An action that matches neither name does nothing.
	 */
	@Override
	protected final void onPrepareState(Bundle bundle) {
		if (bundle != null) {
			String action = bundle.getString("action_name");
			String returnRequestData = bundle
					.getString("return_request_data");
			int errCode = bundle.getInt("err_code");
			int taskId = bundle.getInt("task_id");
			service.logIfEnabled("action: " + action + ", errCode: "
					+ errCode + ", taskId: " + taskId);
			if (action.equals("action_fetch_verify_code")) {
				showProgressDialog(false);
				if (errCode == 0) {
					XmlStatusParser parser = new XmlStatusParser();
					parser.parseResponse(returnRequestData);
					// Putting the constant first means a null status takes the else branch instead
					// of throwing.
					if ("0".equals(parser.status)) {
						showMessageDialog(2131427889);
					} else {
						// On a failed status the text from the server's msg field is shown, not a
						// resource string.
						showErrorDialog(parser.msg);
					}
				} else if (errCode == -3) {
					showConnectionDialog(this);
				} else {
					showMessageDialog(2131427903);
				}
			} else if (action
					.equals("action_reset_password")) {
				showProgressDialog(false);
				if (errCode == 0) {
					RegisterResponseParser registerResponse = new RegisterResponseParser();
					registerResponse.parseResponse(returnRequestData);
					if ("0".equals(registerResponse.status)) {
						Toast.makeText(context,
								2131427890, Toast.LENGTH_SHORT)
								.show();
						// A successful reset shows the toast and closes the screen without setting
						// a result for the caller.
						this.finish();
					} else {
						showErrorDialog(registerResponse.message);
					}
				} else if (errCode == -3) {
					showConnectionDialog(this);
				} else {
					showMessageDialog(2131427892);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(2130903256);
		this.context = this;
		// This is pushed onto ActivityStack here and removed in onDestroy, so the two calls must
		// stay paired.
		ActivityStack.getInstance().pushActivity(this);

		progressBar = (ProgressBar)findViewById(R.id.progresslayout);
		progressBar.setVisibility(View.INVISIBLE);
		
		// Get View
		this.phoneInput = (EditText) findViewById(R.id.phone_number);
		this.getCodeView = (TextView) findViewById(R.id.get_code);

		this.verifyCodeInput = (EditText) findViewById(R.id.verify_code);
		this.passwordInput = (EditText) findViewById(R.id.new_pwd);
		this.confirmPasswordInput = (EditText) findViewById(R.id.confirm_pwd);
		this.submitView = (TextView) findViewById(R.id.pwd_submit);

		TextView titleView = (TextView) findViewById(R.id.textTitle);
		ViewGroup backGroup = (ViewGroup) findViewById(R.id.iconBack);
		ViewGroup nextGroup = (ViewGroup) findViewById(R.id.action_button);
		TextView nextView = (TextView) findViewById(R.id.button_text);

		// Set Text on the Views
		titleView.setText(2131427340);
		nextView.setText(2131427859);
		
		// Set listeners
		// The action button sends the new password; the back group closes the screen.
		nextGroup.setOnClickListener(new FindPasswordResetClickListener(this));
		backGroup.setOnClickListener(new UserFindbackPwdFinishClick(this));
		getCodeView.setOnClickListener(clickListener);
		submitView.setOnClickListener(clickListener);
	}


	/**
	 * Show the dialog for message.
	 * 
	 * @param resId
	 *            message ID.
	 */
	private void showMessageDialog(int resId) {
		// Dismissing before replacing keeps at most one dialog referenced. A dialog whose
		// reference was overwritten while it was showing could no longer be closed from this
		// class.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// The title is a fixed string resource, and resId picks only the body.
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
		// The title is resolved to text here because createTextDialog is given strings, while
		// createMessageDialog is given resource ids.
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
		// Called with false, this only dismisses. That is how onPrepareState closes the loading
		// dialog, or a message dialog still open, before it shows the outcome.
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
		// onPrepareState always passes this activity as the context.
		dialog = TvGuideHelper.createNoNetDialog(context);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Removes the entry pushed in onCreate before the superclass tears the activity down.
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

	/**
	 * The static methods from here down give code outside the class, given an instance, access to
	 * the private views, values and dialog helpers.
	 */
	public static EditText getVerifyCodeInput(UserFindbackPwdActivity activity) {
		return activity.verifyCodeInput;
	}

	/**
	 * Each setter stores its argument and returns it unchanged. For example, setNewPassword(a,
	 * "abc") leaves a.newPassword as "abc" and evaluates to "abc".
	 */
	public static String setNewPassword(UserFindbackPwdActivity activity, String newPassword) {
		activity.newPassword = newPassword;
		return newPassword;
	}

	public static void showMessageDialogFor(UserFindbackPwdActivity activity, int resId) {
		activity.showMessageDialog(resId);
	}

	public static void showProgressDialogFor(UserFindbackPwdActivity activity, boolean show) {
		activity.showProgressDialog(show);
	}

	public static EditText getPasswordInput(UserFindbackPwdActivity activity) {
		return activity.passwordInput;
	}

	public static String setConfirmPassword(UserFindbackPwdActivity activity, String confirmPassword) {
		activity.confirmPassword = confirmPassword;
		return confirmPassword;
	}

	public static EditText getConfirmPasswordInput(UserFindbackPwdActivity activity) {
		return activity.confirmPasswordInput;
	}

	public static String setPhone(UserFindbackPwdActivity activity, String phone) {
		activity.phone = phone;
		return phone;
	}

	public static Context getContext(UserFindbackPwdActivity activity) {
		return activity.context;
	}

	public static String setVerifyCode(UserFindbackPwdActivity activity, String verifyCode) {
		activity.verifyCode = verifyCode;
		return verifyCode;
	}

	public static String getPhone(UserFindbackPwdActivity activity) {
		return activity.phone;
	}

	public static String getNewPassword(UserFindbackPwdActivity activity) {
		return activity.newPassword;
	}

	public static String getConfirmPassword(UserFindbackPwdActivity activity) {
		return activity.confirmPassword;
	}

	/**
	 * getRequester and getTaskRequester return the same manager field, which is inherited rather
	 * than declared in this class.
	 */
	public static RequestManager getRequester(UserFindbackPwdActivity activity) {
		return activity.manager;
	}

	public static EditText getPhoneInput(UserFindbackPwdActivity activity) {
		return activity.phoneInput;
	}

	public static RequestManager getTaskRequester(UserFindbackPwdActivity activity) {
		return activity.manager;
	}

	public static String getVerifyCode(UserFindbackPwdActivity activity) {
		return activity.verifyCode;
	}

}
