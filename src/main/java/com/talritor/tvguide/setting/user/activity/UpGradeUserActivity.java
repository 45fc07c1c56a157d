/*
 * Lets the user upgrade their account by entering a phone number or email, a password, a
 * verification code and an optional nickname. Public static accessors give code outside the class
 * access to the private fields and the two request helpers. requestVcode and requestUpgrade send
 * requests through the inherited manager, each tagged with an action name, and onPrepareState
 * later receives a result bundle carrying that same name. A successful upgrade writes the
 * username, password and either email or phone into AccountPrefs, then calls lookupIndex with the
 * name handled by the third branch. Only when that third step succeeds does the screen return
 * RESULT_OK and finish.
 */
package com.talritor.tvguide.setting.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountInfo;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.Base64Obfuscator;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RegisterResponseParser;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.UpGradeUserCancelClick;
import com.talritor.tvguide.UpGradeUserSaveClick;
import com.talritor.tvguide.UpGradeUserSubmitClick;
import com.talritor.tvguide.XmlStatusParser;

public class UpGradeUserActivity extends BasicActivity {
    /**
     * These hold whatever the static setters stored. The upgrade success branch writes username
     * and password into AccountPrefs and calls username.contains, so both must be set before that
     * response arrives.
     */
    private String username;
    private String password;
    private String vcode;

    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText vcodeEdit;
    private EditText nicknameEdit;

    /**
     * Assigned to this in onCreate, before any request helper can use it for the function-entry
     * lookup or for AccountPrefs writes.
     */
    private Context context;

    private Logger2 logger = LoggerFactory.getLogger();

    // 弹出的等待对话框
    private Dialog progressDialog = null;

    public static EditText getUsernameEdit(UpGradeUserActivity act) {
        return act.usernameEdit;
    }

    /**
     * Returns the stored value so a caller can assign it and use it in one expression.
     */
    public static String setUsername(UpGradeUserActivity act, String value) {
        act.username = value;
        return value;
    }

    public static void showMessage(UpGradeUserActivity act, int msgStrId) {
        act.showMessageDialog(msgStrId);
    }

    public static void requestUpgrade(UpGradeUserActivity act, String user, String code, String pwd,
            String nickname) {
        String url = AccountInfo.getFunctionEntry(act.context, "user.upgrade", "/ucenter/basic/upgradeuser.action")
                + "?user=" + TvGuideUtils.urlEncode(user) + "&vcode=" + code + "&passwordenc="
                + TvGuideUtils.urlEncode(Base64Obfuscator.obfuscate(pwd));
        // The nickname parameter is appended only when the nickname is non-null and non-empty. For
        // example, nickname "" leaves the URL ending at the passwordenc value, while "Tom" adds
        // "&nickname=Tom".
        String fullUrl = nickname != null && nickname.length() > 0 ? url + "&nickname=" + nickname : url;
        // The tag "action_upgrade_user" routes the response to the second branch of
        // onPrepareState.
        act.manager.requestSpecial(fullUrl, "action_upgrade_user");
    }

    // 始终显示等待对话框
    public static void showProgress(UpGradeUserActivity act, boolean isShow) {
        act.showProgressDialog(true);
    }

    public static String getUsername(UpGradeUserActivity act) {
        return act.username;
    }

    /**
     * Requests a verification code for the given user. The response comes back tagged
     * "action_get_upgrade_vcode" and is handled by the first branch of onPrepareState.
     */
    public static void requestVcode(UpGradeUserActivity act, String user) {
        String url = AccountInfo.getFunctionEntry(act.context, "user.upgrade.reqvcode",
                "/ucenter/basic/requestvcode.action") + "?user=" + TvGuideUtils.urlEncode(user);
        act.manager.requestSpecial(url, "action_get_upgrade_vcode");
    }

    public static Context getContext(UpGradeUserActivity act) {
        return act.context;
    }

    public static String setPassword(UpGradeUserActivity act, String value) {
        act.password = value;
        return value;
    }

    public static EditText getPasswordEdit(UpGradeUserActivity act) {
        return act.passwordEdit;
    }

    public static String setVcode(UpGradeUserActivity act, String value) {
        act.vcode = value;
        return value;
    }

    public static EditText getVcodeEdit(UpGradeUserActivity act) {
        return act.vcodeEdit;
    }

    public static EditText getNicknameEdit(UpGradeUserActivity act) {
        return act.nicknameEdit;
    }

    public static String getPassword(UpGradeUserActivity act) {
        return act.password;
    }

    public static String getVcode(UpGradeUserActivity act) {
        return act.vcode;
    }

    /**
     * Always dismisses any current dialog first. Passing false therefore just closes whatever is
     * showing, which is how each response branch clears the loading spinner.
     */
    private void showProgressDialog(boolean isShow) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (isShow) {
            progressDialog = DialogFactory.createLoadingDialog(this,null);
            progressDialog.show();
        }
    }

    /**
     * 弹出消息对话框
     * 
     * @param msgStrId
     *            消息对话框中的消息字符串的id
     */
    private void showMessageDialog(int msgStrId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = DialogFactory.createMessageDialog(this,
                R.string.tip_title, msgStrId);
        progressDialog.show();
    }

    private void showErrorMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = DialogFactory.createTextDialog(this,
                this.getResources().getString(R.string.tip_title), msg);
        progressDialog.show();
    }

    /**
     * Shows the no-network dialog built by TvGuideHelper, using the same shared slot.
     */
    private void showNetworkErrorDialog(Context ctx) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = TvGuideHelper.createNoNetDialog(ctx);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_upgrade_user);
        context = this;
        // Registers this screen on the ActivityStack; onDestroy removes it, so the two calls must
        // stay paired.
        ActivityStack.getInstance().pushActivity(this);

        TextView headerCenterTextView = (TextView) findViewById(R.id.title_middle_tv);
        ViewGroup headerLeftViewGroup = (ViewGroup) findViewById(R.id.title_return);
        ViewGroup layout_upgrade_user_save = (ViewGroup) findViewById(R.id.title_right);
        TextView headerRightTextView = (TextView) findViewById(R.id.title_right_tv);
        // Hides the centre title and the back area, and relabels the right-hand header area.
        headerCenterTextView.setVisibility(View.INVISIBLE);
        headerLeftViewGroup.setVisibility(View.INVISIBLE);
        headerRightTextView.setText(R.string.title_update);

        TextView tv = (TextView) findViewById(R.id.tv_upgrade_user_submit);
        tv.setOnClickListener(new UpGradeUserSubmitClick(this));

        usernameEdit = (EditText) findViewById(R.id.et_upgrade_user_phone);
        passwordEdit = (EditText) findViewById(R.id.et_upgrade_user_pwd);
        vcodeEdit = (EditText) findViewById(R.id.et_upgrade_user_vcode);
        nicknameEdit = (EditText) findViewById(R.id.et_upgrade_user_name);

        // The right-hand header area gets the cancel listener, while the separate save button gets
        // UpGradeUserSaveClick.
        layout_upgrade_user_save
                .setOnClickListener(new UpGradeUserCancelClick(this));

        Button button = (Button) findViewById(R.id.btn_upgrade_user_save);
        button.setOnClickListener(new UpGradeUserSaveClick(this));
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
        // Runs after super.onDestroy so that a dialog still open does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected final void onPrepare() {

    }

    @Override
    protected final void onPrepareState(Bundle param) {

        // A null bundle is ignored, so nothing changes on screen.
        if (param == null)
            return;
        String actionName = param.getString("action_name");
        String data = param.getString("return_request_data");
        // err_code defaults to 0 when absent, so a bundle without it is treated as a transport
        // success.
        int errCode = param.getInt("err_code", 0);
        logger.logIfEnabled("action: " + actionName + ", errCode: " + errCode + ", param: " + param);

        // equalsIgnoreCase is called directly on actionName, so every bundle reaching this point
        // must carry "action_name".
        if (actionName.equalsIgnoreCase("action_get_upgrade_vcode")) {
            // 获取验证码
            showProgressDialog(false);
            // errCode 0 only means the request completed. The server's own verdict is the XML
            // status, and "0" means accepted; any other status shows the server's msg text.
            if (errCode == 0) {
                XmlStatusParser rp = new XmlStatusParser();
                rp.parseResponse(data);
                if ("0".equals(rp.status)) {
                    showMessageDialog(R.string.toast_getvcode_ok);
                } else {
                    showErrorMessage(rp.msg);
                }
            } else {
                // 网络无连接
                if (errCode == -3) {
                    showNetworkErrorDialog(this);
                } else {
                    showMessageDialog(R.string.toast_getvcode_fail);
                }
            }

        } else if (actionName.equalsIgnoreCase("action_upgrade_user")) {
            // 升级正式用户
            showProgressDialog(false);
            if (errCode == 0) {
                RegisterResponseParser rp = new RegisterResponseParser();
                rp.parseResponse(data);
                // A status other than "0" shows the message returned by the parser instead of
                // saving anything.
                if (!"0".equals(rp.status)) {
                    showErrorMessage(rp.message);
                } else {
                    // 升级成功 同步用户信息
                    AccountPrefs.putAccountValue(context, "username",
                            username);
                    
                    AccountPrefs.putAccountValue(context, "password",
                            password);
                    
                    if (username.contains("@")) {
                        AccountPrefs.putAccountValue(context, "email",
                                username);
                    } else {
                        AccountPrefs.putAccountValue(context, "phone",
                                username);
                    }

                    // Starts the third stage; its response arrives tagged
                    // "action_get_upgrade_info".
                    lookupIndex("action_get_upgrade_info");
                }
            } else {
                if (errCode == -3) {
                    showNetworkErrorDialog(this);
                } else {
                    showMessageDialog(R.string.update_notice);
                }
            }

        } else if (actionName.equalsIgnoreCase("action_get_upgrade_info")) {
            // 获取用户信息
            showProgressDialog(false);
            // This is the only path that sets RESULT_OK and closes the screen.
            if (errCode == 0) {
                setResult(RESULT_OK);
                UpGradeUserActivity.this.finish();
            } else {
                if (errCode == -3) {
                    showNetworkErrorDialog(this);
                } else {
                    // Unlike the other failures, this dialog is built directly so it can use
                    // title_update as its title instead of tip_title.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    progressDialog =DialogFactory.createMessageDialog(this,
                            R.string.title_update,
                            R.string.update_notice);
                    progressDialog.show();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
