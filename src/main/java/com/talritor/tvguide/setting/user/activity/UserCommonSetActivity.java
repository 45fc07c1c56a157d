/*
 * Edits one of three account values — email, phone number or nickname — chosen by the view_state
 * extra: 1 for email, 2 for phone, 3 for nickname. onCreate shows only the matching layout and
 * binds only that mode's fields. The verification-code helpers and notifyIfBackground validate
 * input and send requests through the inherited manager, each tagged with an action name.
 * onPrepareState matches the returned name, stores the value in AccountPrefs when the server
 * status is "0", and finishes with a result. The handler receives HANDLER_MESSAGE_WAITCODE after
 * each request and HANDLER_MESSAGE_FINISH when each response arrives.
 */
package com.talritor.tvguide.setting.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AgeRangeUtil;
import com.talritor.tvguide.AuthChallenge;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RequestManager;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.UserCommonSetConfirmDialogListener;
import com.talritor.tvguide.UserCommonSetEmptyDialogListener;
import com.talritor.tvguide.UserCommonSetFinishClick;
import com.talritor.tvguide.UserCommonSetHandler;
import com.talritor.tvguide.UserCommonSetModeClick;
import com.talritor.tvguide.UserCommonSetOptionClick;
import com.talritor.tvguide.XmlStatusParser;

public class UserCommonSetActivity extends BasicActivity {
	/**
	 * Email and phone code requests both use this one tag, so their responses land in the same
	 * branch.
	 */
	private static final String ACTION_NAME_GET_PHONE_VERTIFY = "ACTION_NAME_GET_PHONE_VERTIFY";

	/**
	 * Responses tagged with these two names store the value under the phone_notverify and
	 * email_notverify keys rather than the plain ones.
	 */
	private static final String ACTION_NAME_SAVE_PHONE = "action_name_save_phone";
	private static final String ACTION_NAME_SAVE_EMAIL = "action_name_save_email";
	/**
	 * These tags are sent by notifyIfBackground, one per mode, and their success branches write
	 * the plain email, phone or nickname keys.
	 */
	private static final String ACTION_NAME_SET_EMAIL = "ACTION_NAME_SET_EMAIL";
	private static final String ACTION_NAME_SET_PHONE = "ACTION_NAME_SET_PHONE";
	private static final String ACTION_NAME_SET_NICKNAME = "ACTION_NAME_SET_NICKNAME";

	private Logger2 logger = LoggerFactory.getLogger(); 

	private Context context;

	private TextView titleView;
	
	private View emailLayout;
	private View phoneLayout;
	private View nicknameLayout;

	private ViewGroup noticeContainer;
	
	/**
	 * Set from the view_state extra in onCreate. A value other than 1, 2 or 3 shows no layout, and
	 * notifyIfBackground then just finishes.
	 */
	private int viewState = 0;
	
	/**
	 * Holds the key_data extra used to prefill the nickname. onCreate replaces null with "", so
	 * setText and setSelection always get a string.
	 */
	private String keyData= "";

	private String nickname = "";
	/**
	 * Filled in only by notifyIfBackground mode 3 from AccountPrefs. birthday holds an age-range
	 * index from AgeRangeUtil, not a date.
	 */
	private int gender = 0; 
	private int birthday = 0;
	
	private EditText nicknameEdit;
	/**
	 * Built with this when the field is initialised; the messages it receives are handled inside
	 * UserCommonSetHandler.
	 */
	private Handler handler = new UserCommonSetHandler(this);
	
	/**
	 * 弹出确认对话框
	 * 
	 * @param msgStrId
	 *            对话框中的消息字符串的id
	 */
	private void showConfirmDialog(int msgStrId) {
		// Creates a fresh AlertDialog each time and does not use either dialog slot. OK goes to
		// UserCommonSetConfirmDialogListener and Cancel to UserCommonSetEmptyDialogListener.
		new AlertDialog.Builder(this)
				.setMessage(msgStrId)
				.setPositiveButton(R.string.button_ok,
						new UserCommonSetConfirmDialogListener(this))
				.setNegativeButton(R.string.button_cancel,
						new UserCommonSetEmptyDialogListener(this)).create().show();
	}

	// 弹出的等待对话框
	private Dialog progressDialog = null;

	/**
	 * Works like the private progress helpers in the other screens, but on a given instance: it
	 * always dismisses the current dialog, and creates a loading dialog only when isShowed is
	 * true.
	 */
	public static void setProgressDialogVisible(UserCommonSetActivity instance, boolean isShowed) {
		if (instance.progressDialog != null) {
			instance.progressDialog.dismiss();
			instance.progressDialog = null;
		}
		if (isShowed) {
			instance.progressDialog = DialogFactory.createLoadingDialog(instance,null);
			instance.progressDialog.show();
		}
	}
	
	public static int getViewState(UserCommonSetActivity instance) {
		return instance.viewState;
	}
	
	public static Context getContext(UserCommonSetActivity instance) {
		return instance.context;
	}

	// 获取邮箱验证码
	public static void requestEmailVerifyCode(UserCommonSetActivity instance) {
		// Reads emailEdit, which is bound only in mode 1. An empty address shows a toast, an
		// invalid one shows a different toast, and a valid one sends the bind request.
		instance.email = instance.emailEdit.getText().toString();
		if (instance.email != null && instance.email.length() != 0) {
			if (!TvGuideUtils.isValidEmail(instance.email)) {
				Toast.makeText(instance, R.string.email_type_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String url = AuthChallenge.buildBindSpecifyUrl(instance, instance.email, true);
				instance.manager.requestSpecial(url,
						ACTION_NAME_GET_PHONE_VERTIFY);
				// WAITCODE is sent right after the request so the handler can react while the code
				// is pending.
				instance.handler.sendEmptyMessage(HANDLER_MESSAGE_WAITCODE);
			}
		} else {
			Toast.makeText(instance, R.string.email_empty, Toast.LENGTH_SHORT).show();
		}
	}

	// 获取手机验证码
	public static void requestPhoneVerifyCode(UserCommonSetActivity instance) {
		instance.phone = instance.phoneEdit.getText().toString();
		if (instance.phone != null && instance.phone.length() != 0) {
			// An invalid number here shows a dialog rather than the toast that notifyIfBackground
			// uses for the same check. phoneEdit is bound only in mode 2.
			if (!TvGuideUtils.isChinaMobileNumber(instance.phone)) {
				instance.showMessageDialog(R.string.update_telnum_error);
			} else {
				String url = AuthChallenge.buildBindSpecifyUrl(instance, instance.phone, true);
				instance.manager.requestSpecial(url,
						ACTION_NAME_GET_PHONE_VERTIFY);
				instance.handler.sendEmptyMessage(HANDLER_MESSAGE_WAITCODE);
			}
		} else {
			Toast.makeText(instance, R.string.msg_phone_empty, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One listener serves both get-code views; onCreate attaches it only to the view of the
	 * current mode.
	 */
	private View.OnClickListener sendCodeClickListener = new UserCommonSetModeClick(this);

	public static RequestManager getRequester(UserCommonSetActivity instance) {
		return instance.manager;
	}

	public static Handler getHandler(UserCommonSetActivity instance) {
		return instance.handler;
	}

	public static String getEmail(UserCommonSetActivity instance) {
		return instance.email;
	}

	public static String getPhone(UserCommonSetActivity instance) {
		return instance.phone;
	}

	/**
	 * Uses the messageDialog slot, so showing an error does not dismiss a dialog held in
	 * progressDialog.
	 */
	private void showErrorMessage(String msg) {
		if (messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
		messageDialog = DialogFactory.createTextDialog(this,this
				.getResources().getString(R.string.tip_title), msg);
		messageDialog.show();
	}

	/**
	 * Uses the progressDialog slot, so it replaces any loading dialog that is showing.
	 */
	private void showNetworkErrorDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = TvGuideHelper.createNoNetDialog(context);
		progressDialog.show();
	}

	/**
	 * These hold the last value read from the fields, and the response branches store exactly
	 * these values. Re-reading a field between sending and the response changes what gets saved.
	 */
	private String email = "";
	private String phone = "";

	private EditText phoneCodeEdit;
	private EditText emailCodeEdit;
	private EditText phoneEdit;
	private EditText emailEdit;

	// add some handler message
	private static final int HANDLER_MESSAGE_FINISH = 100;
	private static final int HANDLER_MESSAGE_WAITCODE = 101;

	/**
	 * 弹出消息对话框
	 * 
	 * @param msgStrId
	 *            消息对话框中的消息字符串的id
	 */
	private void showMessageDialog(int msgStrId) {
		if (messageDialog != null) {
			messageDialog.dismiss();
			messageDialog = null;
		}
		messageDialog = DialogFactory.createMessageDialog(this,
				R.string.tip_title, msgStrId);
		messageDialog.show();
	}

	/**
	 * A second slot, separate from progressDialog, so message dialogs and the loading or
	 * no-network dialog are dismissed independently.
	 */
	private Dialog messageDialog = null;

	public static RequestManager getRequesterInstance(
			UserCommonSetActivity instance) {
		return instance.manager;
	}

	@Override
	protected final void onPrepare() {
		
	}

	@Override
	protected final void onPrepareState(Bundle param) {
		if (param == null)
			return;
		String actionName = param.getString("action_name");
		String data = param.getString("return_request_data");
		int errCode = param.getInt("err_code");
		logger.logIfEnabled("errCode = " + errCode + ", actionName: " + actionName + "returnRequestData = \n" + data);
		// FINISH goes to the handler for every response, before any branch runs, including network
		// failures.
		handler.sendEmptyMessage(HANDLER_MESSAGE_FINISH);
		// errCode -3 is handled once for all action names and stops further processing.
		if (errCode == -3) {
			showNetworkErrorDialog();
			return;
		}
		// Matching ignores letter case, so the mixed-case constants compare equal regardless of
		// how the tag comes back.
		if (ACTION_NAME_GET_PHONE_VERTIFY
				.equalsIgnoreCase(actionName)) {
			if (errCode == 0) {
				// 获得注册码 成功
				XmlStatusParser rp = new XmlStatusParser();
				rp.parseResponse(data);
				if ("0".equals(rp.status)) {
					showMessageDialog(R.string.toast_getvcode_ok);
				} else {
					if (errCode == -3) {
						showNetworkErrorDialog();
					} else {
						showErrorMessage(rp.msg);
					}
				}

			} else {
				// 获得注册码失败
				showMessageDialog(R.string.toast_getvcode_fail);
			}
		} else if (ACTION_NAME_SAVE_PHONE
				.equalsIgnoreCase(actionName)) {
			// 保存手机到服务器
			if (errCode == 0) {
				XmlStatusParser rp = new XmlStatusParser();
				rp.parseResponse(data);
				if ("0".equals(rp.status)) {
					// On a "0" status the phone number is stored as not yet verified, and the
					// screen closes with RESULT_OK.
					AccountPrefs.putAccountValue(context, "phone_notverify", phone);
					setResult(RESULT_OK);
					UserCommonSetActivity.this.finish();
				} else {
					if (errCode == -3) {
						showNetworkErrorDialog();
					} else {
						showErrorMessage(rp.msg);
					}
				}

			} else {
				showMessageDialog(R.string.confirt_verify_failed);
			}
		} else if (ACTION_NAME_SAVE_EMAIL
				.equalsIgnoreCase(actionName)) {
			// 保存邮箱到服务器
			if (errCode == 0) {
				XmlStatusParser rp = new XmlStatusParser();
				rp.parseResponse(data);
				if ("0".equals(rp.status)) {
					logger.logError("UserAccountMng.setUserInfoValue  EMAIL_NOTVERIFY  emailString = " + email);
					AccountPrefs.putAccountValue(context, "email_notverify", email);
					setResult(RESULT_OK);
					UserCommonSetActivity.this.finish();
				} else {
					if (errCode == -3) {
						showNetworkErrorDialog();
					} else {
						showErrorMessage(rp.msg);
					}
				}

			} else {
				showMessageDialog(R.string.confirt_verify_failed);
			}
		} else if (ACTION_NAME_SET_EMAIL
				.equalsIgnoreCase(actionName)) {
			// 保存邮箱到服务器
			if (errCode == 0) {
				XmlStatusParser rp = new XmlStatusParser();
				rp.parseResponse(data);
				if ("0".equals(rp.status)) {
					// The SET branches store under the plain keys, such as "email" here and
					// "phone" below, after a verify request succeeds.
					AccountPrefs.putAccountValue(context, "email", email);
					setResult(RESULT_OK);
					UserCommonSetActivity.this.finish();
				} else {
					if (errCode == -3) {
						showNetworkErrorDialog();
					} else {
						showMessageDialog(R.string.email_error_and_try_again);
					}
				}

			} else {
				showMessageDialog(R.string.toast_update_fail);
			}
		} else if (ACTION_NAME_SET_PHONE
				.equalsIgnoreCase(actionName)) {
			// 保存手机到服务器
			if (errCode == 0) {
				XmlStatusParser rp = new XmlStatusParser();
				rp.parseResponse(data);
				if ("0".equals(rp.status)) {
					AccountPrefs.putAccountValue(context, "phone", phone);
					setResult(RESULT_OK);
					Toast.makeText(context, R.string.set_phone_success,
							Toast.LENGTH_LONG).show();
					UserCommonSetActivity.this.finish();
				} else {
					if (errCode == -3) {
						showNetworkErrorDialog();
					} else {
						// A server rejection shows a phone-specific retry message, whereas a
						// transport failure shows the generic update-failed message.
						showMessageDialog(R.string.phone_error_and_try_again);
					}
				}

			} else {
				showMessageDialog(R.string.toast_update_fail);
			}
		} else if (ACTION_NAME_SET_NICKNAME
				.equalsIgnoreCase(actionName)) {
			if (errCode == 0) {
				XmlStatusParser rp = new XmlStatusParser();
				rp.parseResponse(data);
				if ("0".equals(rp.status)) {
					// The saved nickname is written to prefs and also returned to the caller in
					// the result intent.
					AccountPrefs.putAccountValue(context, "nickname", nickname);
					
					Toast.makeText(this, R.string.toast_update_ok,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("nickname", nickname);
					intent.putExtras(bundle);
					// 请求传递的dataCode
					setResult(3, intent);
					UserCommonSetActivity.this.finish();

				} else {
					if (errCode == -3) {
						showNetworkErrorDialog();
					} else {
						showMessageDialog(R.string.toast_update_fail);
					}
				}

			} else {
				showMessageDialog(R.string.toast_update_fail);
			}
		}
	}
	
	/**
	 * Validates and submits the form for the current viewState. Modes 1, 2 and 3 each return
	 * inside their case whether or not a request was sent, so finish is reached only for other
	 * states.
	 */
	public final void notifyIfBackground() {
		switch (viewState) {
		case 2:
			// The phone number is trimmed. An empty value and an invalid number each show their
			// own toast and stop.
			phone = phoneEdit.getText().toString().trim();

			if (phone.length() == 0) {
				Toast.makeText(UserCommonSetActivity.this,
						R.string.msg_phone_empty, Toast.LENGTH_SHORT).show();
				return;
			} else if (!TvGuideUtils.isChinaMobileNumber(phone)) {
				Toast.makeText(UserCommonSetActivity.this,
						R.string.phone_invalid, Toast.LENGTH_SHORT).show();
				return;
			}
			String phoneCode = phoneCodeEdit.getText().toString();
			// With a code, a verify URL is sent tagged SET_PHONE. With an empty code, only the
			// confirmation dialog is shown and no request is sent.
			if (phoneCode != null && phoneCode.length() > 0) {
				String url = AuthChallenge.buildVerifyUrl(this, phone, phoneCode);
				
				manager.requestSpecial(url, ACTION_NAME_SET_PHONE);
				handler.sendEmptyMessage(HANDLER_MESSAGE_WAITCODE);
			} else {
				showConfirmDialog(R.string.empty_phone_vertify_notice);
			}
			
			return;
		case 1:
			// Email follows the same steps: an empty or invalid address shows a toast, a present
			// code sends the verify request, and a missing code shows the confirmation dialog.
			email = emailEdit.getText().toString().trim();
			if (email != null && email.length() != 0) {
				if (!TvGuideUtils.isValidEmail(email)) {
					Toast.makeText(this, R.string.email_type_error,
							Toast.LENGTH_SHORT).show();
					return;
				}
				String emailCode = emailCodeEdit.getText().toString();
				if (emailCode != null && emailCode.length() > 0) {
					String url = AuthChallenge.buildVerifyUrl(this,email,emailCode);
					
					manager.requestSpecial(url,ACTION_NAME_SET_EMAIL);
					handler.sendEmptyMessage(HANDLER_MESSAGE_WAITCODE);
				} else {
					showConfirmDialog(R.string.empty_vertify_notice);
				}
			} else {
				Toast.makeText(this, R.string.email_empty, Toast.LENGTH_SHORT).show();
			}
			return;
		case 3:
			// After trimming, the nickname must be 1 to 16 characters long. For example, "  Bob "
			// becomes "Bob" with length 3 and passes, while a 17-character name shows
			// name_type_error.
			nickname = nicknameEdit.getText().toString().trim();
			if (nickname == null || nickname.length() < 1 || nickname.length() > 16) {
				Toast.makeText(this, R.string.name_type_error, Toast.LENGTH_SHORT).show();
				return;
			}
			nickname = nicknameEdit.getText().toString().trim();
			// The stored gender string is parsed to an int and sent back unchanged as text.
			gender = Integer.valueOf(AccountPrefs.getAccountValue(context, "gender"));
			String gender_str = String.valueOf(gender);
			// The stored birthday is turned into an age and then into an age-range index. The
			// midpoint of that range is then turned back into a birth-year string for the request.
			birthday = AgeRangeUtil.indexOfAge(AgeRangeUtil.ageFromBirthday(AccountPrefs
					.getAccountValue(context, "birthday")));
			String birth_str =  AgeRangeUtil.birthYearStart(AgeRangeUtil.midpointOfRange(birthday));
			if (nickname != null && nickname.length() >= 1 && nickname.length() <= 16) {
				// Sends the nickname together with the existing birth year and gender, tagged
				// SET_NICKNAME.
				String url = AuthChallenge.buildUpdateUserInfoUrl(this,nickname,birth_str,gender_str);
				
				manager.requestSpecial(url,ACTION_NAME_SET_NICKNAME);
				handler.sendEmptyMessage(HANDLER_MESSAGE_WAITCODE);
			} else {
				Toast.makeText(this, R.string.name_type_error, Toast.LENGTH_SHORT).show();
			}
			return;

		default:

			break;
		}
		// Reached only when viewState is not 1, 2 or 3.
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_user_comset_index_new);
		this.context = this;
		
		ActivityStack.getInstance().pushActivity(this);
		
		// parse the intent parameters
		Intent intent = getIntent();
		// A missing intent or missing extras closes the screen at once, before any view is bound.
		if (intent == null) {
			finish();
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		// getInt returns 0 when view_state is absent, which leaves every layout hidden.
		this.viewState = bundle.getInt("view_state");
		this.keyData = bundle.getString("key_data");
		if (keyData == null) keyData = "";
		
		// bind views
		TextView headerCenterTextView = (TextView) findViewById(R.id.title_middle_tv);
		ViewGroup headerLeftViewGroup = (ViewGroup) findViewById(R.id.title_return);
		ViewGroup headerRightViewGroup = (ViewGroup) findViewById(R.id.title_right);
		this.titleView = (TextView) findViewById(R.id.title_right_tv);
		
		this.noticeContainer = (ViewGroup) findViewById(R.id.layout_set_notice_container);
		
		// FINISH is also sent on creation, before any request has been made.
		handler.sendEmptyMessage(HANDLER_MESSAGE_FINISH);
		
		// initialize view
		headerCenterTextView.setText(R.string.set_modify_info); // 标题
		// The right-hand button saves; the left-hand one goes back.
		headerLeftViewGroup.setOnClickListener(new UserCommonSetFinishClick(this));
		headerRightViewGroup.setOnClickListener(new UserCommonSetOptionClick(this));
		
		this.nicknameEdit = (EditText) findViewById(R.id.et_set_common_nickname);
		
		// layouts
		emailLayout = findViewById(R.id.layout_common_set_email);
		phoneLayout = findViewById(R.id.layout_common_set_mobile);
		nicknameLayout = findViewById(R.id.layout_common_set_nickname);
		// All three layouts are hidden first, and the switch below shows just one.
		emailLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.GONE);
		nicknameLayout.setVisibility(View.GONE);
		// INVISIBLE keeps the notice area's space in the layout while hiding it.
		this.noticeContainer.setVisibility(View.INVISIBLE);
		switch (viewState) {
			case 1: {
				emailLayout.setVisibility(View.VISIBLE);
				titleView.setText(R.string.modify_email);
				// Only the current mode's edit fields are looked up, so the email fields stay null
				// outside mode 1 and the phone fields stay null outside mode 2.
				TextView getCodeView = (TextView) findViewById(R.id.tv_set_getcode_email);
				getCodeView.setOnClickListener(sendCodeClickListener);
				emailEdit = (EditText) findViewById(R.id.et_set_common_email_url);
				emailCodeEdit = (EditText) findViewById(R.id.et_set_common_email_num);
			}
			break;

			case 2: {
				phoneLayout.setVisibility(View.VISIBLE);
				titleView.setText(R.string.modify_mobile);
				TextView getCodeView = (TextView) findViewById(R.id.tv_set_getcode_mobile);
				getCodeView.setOnClickListener(sendCodeClickListener);
				phoneEdit = (EditText) findViewById(R.id.et_set_common_mobile_url);
				phoneCodeEdit = (EditText) findViewById(R.id.et_set_common_mobile_num);
			}
			break;

			case 3: {
				nicknameLayout.setVisibility(View.VISIBLE);
				titleView.setText(R.string.modify_nickname);
				nicknameEdit
						.setText(keyData);
				// Places the cursor after the prefilled nickname.
				nicknameEdit.setSelection(keyData.length());
			}
			break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the pushActivity call in onCreate.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
