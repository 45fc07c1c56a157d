/*
 * Lets the user change their password. submitPasswordChange reads the old, new and confirmation
 * fields and validates them. It then builds a URL carrying the new and old passwords, sends it
 * tagged "action_alter_pwd" and shows a loading dialog. onPrepareState takes the tagged result and
 * scans the XML reply with a pull parser for a status element. Status "0" stores the new password
 * in AccountPrefs, shows a toast and finishes the screen. The newPassword field carries the value
 * from the latest submit call over to that response handler.
 */
package com.talritor.tvguide.setting.user.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountInfo;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.Base64Obfuscator;
import com.talritor.tvguide.DialogFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.TvGuideUtils;
import com.talritor.tvguide.UserAlterPwdFinishClick;
import com.talritor.tvguide.UserAlterPwdSaveClick;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserAlterPwdActivity extends BasicActivity {

    // 输入旧密码
    private EditText oldPasswordEdit;
    // 输入新密码
    private EditText newPasswordEdit;
    // 重新输入密码
    private EditText confirmPasswordEdit;

    /**
     * Written by submitPasswordChange before validation runs, and read only when the server
     * reports status "0".
     */
    private String newPassword;

    private Context context;

    // 弹出的等待对话框
    private Dialog progressDialog = null;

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

    /**
     * Dismisses any current dialog. With false it only clears the screen, which the response
     * handler uses to remove the spinner.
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
     * Both listeners are created with this when the fields are initialised, and are attached to
     * the header areas in onCreate.
     */
    private View.OnClickListener backClickListener = new UserAlterPwdFinishClick(this);
    private View.OnClickListener submitClickListener = new UserAlterPwdSaveClick(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // 密码提交按钮。点击提交
    public static void submitPasswordChange(UserAlterPwdActivity act) {
        Log.i("pwd","pwd leftTbn");
        // Each value is trimmed, so input made only of spaces counts as empty in the check below.
        String oldPassword = act.oldPasswordEdit
                .getText().toString().trim();// 旧密码
        
        act.newPassword = act.newPasswordEdit
                .getText().toString().trim();// 新密码

        String password = act.confirmPasswordEdit.getText()
                .toString().trim();// 确认密码

        // 判空
        if (oldPassword == null || oldPassword.length() <= 0
                || act.newPassword == null || act.newPassword.length() <= 0
                || password == null || password.length() <= 0) {
            act.showMessageDialog(R.string.input_password);
            return;
        }
        // 新密码不一致
        if (!act.newPassword.equals(password)) {
            act.showMessageDialog(R.string.confirm_not_consistent_password);
            return;
        } else if (password.length() < 6) {
            act.showMessageDialog(R.string.isotropy_password);
            return;
        }

        // 构造请求url
        StringBuilder urlStringBuffer = new StringBuilder(
                AccountInfo.getFunctionEntry(
                        act.context,
                        "user.update.usernameandpassword",
                        "/ucenter/basic/moduserpwd.action"));

        // 混淆处理后
        String newpwd = Base64Obfuscator.obfuscate(act.newPassword);
        urlStringBuffer.append("?passwordenc=");
        urlStringBuffer.append(TvGuideUtils.urlEncode(newpwd));

        // 混淆与处理后
        String oldpwd = Base64Obfuscator.obfuscate(oldPassword);
        urlStringBuffer.append("&oldPasswordenc=");
        urlStringBuffer.append(TvGuideUtils.urlEncode(oldpwd));
        String url = urlStringBuffer.toString();

        // The request is sent first and the spinner shown after; the response handler removes the
        // spinner again.
        act.manager.requestSpecial(url, "action_alter_pwd");
        act.showProgressDialog(true);
    }

    @Override
    protected final void onPrepareState(Bundle p) {

        // BasicActivity's handler sees the bundle before this class's own handling runs.
        super.onPrepareState(p);
        if (p == null)
            return;
        String actionName = p.getString("action_name");
        String dataString = p.getString("return_request_data");
        // Bundle.getInt returns 0 for a missing key, so a bundle without err_code is read as
        // success.
        int errCode = p.getInt("err_code");
        if (actionName.equals("action_alter_pwd")) {
            // 修改密码
            showProgressDialog(false);
            // With no network, the spinner is replaced by the no-network dialog and parsing is
            // skipped.
            if (errCode == -3) {
                // 网络无连接
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                progressDialog = TvGuideHelper.createNoNetDialog(this);
                progressDialog.show();
                return;
            }
            if (errCode != 0) {
                showMessageDialog(R.string.toast_update_fail);
                return;
            } else {
                // A break inside the switch only leaves the switch. This flag lets a case stop the
                // whole while loop after the screen has finished.
                boolean breakLoop = false;
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory
                            .newInstance();
                    XmlPullParser parser = factory.newPullParser();
                    StringReader sr = new StringReader(dataString);
                    parser.setInput(sr);
                    int eventType = parser.getEventType();

                    // Walks the parse events until the end of the document. Only a start tag named
                    // status, in any letter case, is acted on.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if ("status".equalsIgnoreCase(parser.getName())) {
                                // nextText returns the text inside the status element. "0" means
                                // the change was accepted, and "3" shows the not-a-user message.
                                String str = parser.nextText();
                                if ("0".equalsIgnoreCase(str)) {
                                    AccountPrefs.putAccountValue(
                                            context, "password",
                                            newPassword);
                                    Toast.makeText(context,
                                            R.string.toast_update_ok,
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                                    breakLoop = true;
                                } else if ("3".equalsIgnoreCase(str)) {
                                    showMessageDialog(R.string.toast_update_notuser);
                                    break;
                                } else {
                                    showMessageDialog(R.string.toast_update_fail);
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                        }
                        if (breakLoop)
                            break;
                        eventType = parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    showMessageDialog(R.string.toast_update_fail);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        this.context = this;
        this.setContentView(R.layout.layout_alter_pwd);
        ActivityStack.getInstance().pushActivity(this);

        oldPasswordEdit = (EditText) this.findViewById(R.id.et_old_pwd);
        newPasswordEdit = (EditText) this.findViewById(R.id.et_new_pwd);
        confirmPasswordEdit = (EditText) this.findViewById(R.id.et_confirm_pwd);

        TextView headerCenterTextView = (TextView) findViewById(R.id.title_middle_tv);
        ViewGroup headerLeftViewGroup = (ViewGroup) findViewById(R.id.title_return);
        ViewGroup headerRightViewGroup = (ViewGroup) findViewById(R.id.title_right);
        TextView headerRightTextView = (TextView) findViewById(R.id.title_right_tv);

        headerCenterTextView.setText(R.string.set_modify_info); // 标题
        headerRightTextView.setText(R.string.lt_tab_map_detail_save_hint); // 保存文字
        headerRightViewGroup.setOnClickListener(submitClickListener);
        headerLeftViewGroup.setOnClickListener(backClickListener);
        
        Log.i("pwd","pwd init");
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        showProgressDialog(false);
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
}
