/*
 * Handles a tap in the string list dialog of the user detail screen. It checks the choice array,
 * the tapped view and the position, logs and returns on any problem, then rejects null or empty
 * entries the same way. A valid tap sends the position to the birthday display when multiSelect is
 * true, or to the gender display otherwise, and then closes the dialog. Every early return leaves
 * the dialog open.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * 描述: 用户详情信息界面条目点击监听器  <br/>
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 用户详情界面
     */
    private UserInfoDetailActivity activity;

    /**
     * 弹出窗口中显示的字符串内容
     */
    private String[] items;

    /**
     * 为真时选择年龄段，否则选择性别
     */
    private boolean multiSelect;

    /**
     * 弹出的列表对话框
     */
    private StringListDialog dialog;

    /**
     * 构造函数
     */
    public ListItemClickListener(UserInfoDetailActivity userInfoDetailActivity, String[] choices, boolean multiSelect, StringListDialog listDialog) {
        this.activity = userInfoDetailActivity;
        this.items = choices;
        this.multiSelect = multiSelect;
        this.dialog = listDialog;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // An empty choice array is logged and ignored, so nothing is selected and the dialog stays
        // open.
        if (items.length <= 0) {
            UserInfoDetailActivity.getLogger(activity).logDebug("the data is avail!");
            return;
        } else if (v == null) {
            UserInfoDetailActivity.getLogger(activity).logDebug("the view is null!");
            return;
        } else if (position < 0 || position > items.length) {
            UserInfoDetailActivity.getLogger(activity).logDebug("the position is out of bound!");
            return;
        }
        // The entry text is only checked for being present; the screen receives the position, not
        // the text.
        final String selText = items[position];
        if (selText == null || selText.length() <= 0) {
            UserInfoDetailActivity.getLogger(activity).logDebug("the text is null!");
            return;
        }

        if (multiSelect) {
            UserInfoDetailActivity.showBirthdayFromIndex(activity, position);
        } else {
            UserInfoDetailActivity.showGenderFromIndex(activity, position);
        }
        // Dismissal happens only after a successful selection.
        dialog.dismiss();
    }
}
