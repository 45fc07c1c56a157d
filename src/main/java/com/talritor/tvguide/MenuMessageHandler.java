/*
 * Handles UI messages for MenuLayoutController, dispatching on message.what to refresh adapters,
 * swap header views and place the search box. Messages 1 and 22 only log the ClassifyData they
 * carry, and 6 rebuilds the social tab. Message 8 feeds classify data into the classify adapter, 9
 * and 10 set the header view, and 21 positions the search box beside the header of the selected
 * channel. Other codes are ignored.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.app.Activity;
import android.os.Handler;

import com.talritor.tvguide.share.SocialUtil;
import com.talritor.tvguide.share.adapter.SocialWeiboAdapter;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.talritor.tvguide.program.adapter.ProgramGuideCustomListView;

import java.util.ArrayList;
import java.util.List;

final class MenuMessageHandler extends Handler {
    private MenuLayoutController ui;

    MenuMessageHandler(MenuLayoutController controller) {
        this.ui = controller;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        List items;
        // Called before the switch, so it runs for every message code, including codes that fall
        // to default.
        this.ui.flushPendingRefresh();
        switch (message.what) {
            case 1:
            case 22:
                // The payload is only logged here; the instanceof check skips messages that carry
                // another payload type.
                if (message.obj != null && (message.obj instanceof ClassifyData)) {
                    ClassifyData classifyData = (ClassifyData) message.obj;
                    String subMenuId = classifyData.type;
                    items = classifyData.items;
                    boolean isAppend = classifyData.isAppend;
                    Log.d("", "main_menu updataAdapter subMenuId:" + subMenuId + ", size:" + (items != null ? items.size() : 0) + " isAppend " + isAppend);
                    return;
                }
                return;
            case 6:
                // Looked up before the channel check, but used only when the social channel is
                // selected.
                ProgramGuideCustomListView recommendListView = this.ui.listPager.findViewByTag("social");
                if ("social".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
                    // With search disabled, the tab shows social comments depending on login. With
                    // search enabled, it checks the stored account instead.
                    if (!this.ui.searchEnabled) {
                        // When not logged in, a fresh empty list and adapter replace the old ones
                        // and the loading layout stays visible.
                        if (!SocialUtil.isSinalWeiboLogin(this.ui.activity)) {
                            this.ui.loadingLayout.setVisibility(View.VISIBLE);
                            this.ui.classifyList = new ArrayList<>();
                            this.ui.commentAdapter = new SocialWeiboAdapter(this.ui.activity, this.ui.classifyList, this.ui.commentListener);
                            recommendListView.setAdapter(this.ui.commentAdapter);
                            this.ui.currentListView.adapter = this.ui.commentAdapter;
                            return;
                        }
                        this.ui.loadingLayout.setVisibility(View.GONE);
                        // An existing adapter is reused with the new data and re-attached to the
                        // list only when message.obj is Boolean false, so this path needs a
                        // Boolean payload.
                        if (this.ui.commentAdapter == null) {
                            this.ui.commentAdapter = new SocialWeiboAdapter(this.ui.activity, this.ui.classifyList, this.ui.commentListener);
                            recommendListView.setAdapter(this.ui.commentAdapter);
                        } else {
                            this.ui.commentAdapter.updateData(this.ui.classifyList);
                            if (!((Boolean) message.obj).booleanValue()) {
                                recommendListView.setAdapter(this.ui.commentAdapter);
                            }
                        }
                        this.ui.currentListView.adapter = this.ui.commentAdapter;
                        // Without network, any open dialog is dismissed before the no-network
                        // dialog replaces it, so ui.dialog holds at most one dialog.
                        if (!DeviceUtils.isNetworkAvailable(this.ui.activity)) {
                            Activity activity = this.ui.activity;
                            if (this.ui.dialog != null) {
                                this.ui.dialog.dismiss();
                                this.ui.dialog = null;
                            }
                            this.ui.dialog = TvGuideHelper.createNoNetDialog(activity);
                            this.ui.dialog.show();
                            return;
                        }
                        return;
                    }
                    String userName = AccountPrefs.getAccountValue(this.ui.activity, "username");
                    String userId = AccountPrefs.getAccountValue(this.ui.activity, "phone");
                    String islogin = AccountPrefs.getAccountValue(this.ui.activity, "state");
                    // Either a valid username/phone pair or a set login-state flag counts as
                    // logged in, which hides loading and refreshes the view pager at page 0.
                    // Otherwise, the loading layout shows and the bottom menu is asked to update.
                    if (TvGuideUtils.isValidAccount(userName, userId) || TvGuideUtils.isFlagOn(islogin)) {
                        this.ui.loadingLayout.setVisibility(View.GONE);
                        MenuLayoutController.refreshViewPager(this.ui, 0);
                        return;
                    }
                    this.ui.loadingLayout.setVisibility(View.VISIBLE);
                    this.ui.bottomMenuFragment.sendUpdateMessage();
                    return;
                }
                return;
            case 8:
                if (message.obj != null && (message.obj instanceof ClassifyData)) {
                    ClassifyData classifyData = (ClassifyData) message.obj;
                    String subMenuId = classifyData.type;
                    items = classifyData.items;
                    boolean isAppend = classifyData.isAppend;
                    Log.d("", "main_menu updateClassifyAdapter subMenuId:" + classifyData.type + ", size:" + (items == null ? 0 : items.size()) + " isAppend " + isAppend);
                    this.ui.classifyAdapter.updateSubData(subMenuId, items, isAppend);
                    return;
                }
                return;
            case 9:
                // A new title view is created for each message 9, while message 10 reuses the
                // controller's existing channel header view.
                this.ui.setHeaderView(this.ui.createTitleView(R.string.singer_title));
                return;
            case 10:
                this.ui.setHeaderView(this.ui.channelHeaderView);
                return;
            case 21:
                // selectedChannelId must be non-null here, because equalsIgnoreCase is called on
                // it. Any id other than recommend, channel or social gets the mine title.
                if (ChannelSelection.selectedChannelId.equalsIgnoreCase("recommend")) {
                    // Padding is twice a fraction of the screen width: 1/250 for recommend and
                    // mine, and 1/40 for channel and social. On a 1080-pixel screen, 1080/250 is 4
                    // by integer division, giving 8, and 1080/40 is 27, giving 54.
                    int searchPadding = (ChangeSize.dm.widthPixels / 250) * 2;
                    this.ui.setSearchPosition(this.ui.recommLayout, RelativeLayout.ALIGN_BASELINE, searchPadding);
                    return;
                } else if (ChannelSelection.selectedChannelId.equalsIgnoreCase("channel")) {
                    int searchPadding = (ChangeSize.dm.widthPixels / 40) * 2;
                    this.ui.setSearchPosition(this.ui.channelHeaderView, RelativeLayout.ALIGN_BASELINE, searchPadding);
                    return;
                } else if (ChannelSelection.selectedChannelId.equalsIgnoreCase("social")) {
                    this.ui.setSearchPosition(this.ui.createTitleView(R.string.share_title), RelativeLayout.ALIGN_BASELINE, (ChangeSize.dm.widthPixels / 40) * 2);
                    return;
                } else {
                    this.ui.setSearchPosition(this.ui.createTitleView(R.string.mine_title), RelativeLayout.ALIGN_BASELINE, (ChangeSize.dm.widthPixels / 250) * 2);
                    return;
                }
            default:
                return;
        }
    }
}
