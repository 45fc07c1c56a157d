package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.ChangeSize;
import android.app.Activity;
import android.os.Handler;

import com.talritor.tvguide.share.SocialUtil;
import com.talritor.tvguide.share.adapter.SocialWeiboAdapter;
import android.os.Message;
import android.util.Log;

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
        this.ui.flushPendingRefresh();
        switch (message.what) {
            case 1:
            case 22:
                if (message.obj != null && (message.obj instanceof ClassifyData)) {
                    MenuLayoutController menuLayoutController = this.ui;
                    int i = message.what;
                    ClassifyData classifyData = (ClassifyData) message.obj;
                    String str = classifyData.type;
                    items = classifyData.items;
                    boolean z = classifyData.isAppend;
                    Log.d("", "main_menu updataAdapter subMenuId:" + str + ", size:" + (items != null ? items.size() : 0) + " isAppend " + z);
                    return;
                }
                return;
            case 6:
                ProgramGuideCustomListView recommendListView = this.ui.listPager.findViewByTag("social");
                if ("social".equalsIgnoreCase(ChannelSelection.selectedChannelId)) {
                    if (!this.ui.searchEnabled) {
                        if (!SocialUtil.isSinalWeiboLogin(this.ui.activity)) {
                            this.ui.loadingLayout.setVisibility(0);
                            this.ui.classifyList = new ArrayList<>();
                            this.ui.commentAdapter = new SocialWeiboAdapter(this.ui.activity, this.ui.classifyList, this.ui.commentListener);
                            recommendListView.setAdapter(this.ui.commentAdapter);
                            this.ui.currentListView.adapter = this.ui.commentAdapter;
                            return;
                        }
                        this.ui.loadingLayout.setVisibility(8);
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
                        if (!DeviceUtils.isNetworkAvailable(this.ui.activity)) {
                            MenuLayoutController menuLayoutController2 = this.ui;
                            Activity activity = this.ui.activity;
                            if (menuLayoutController2.dialog != null) {
                                menuLayoutController2.dialog.dismiss();
                                menuLayoutController2.dialog = null;
                            }
                            menuLayoutController2.dialog = TvGuideHelper.createNoNetDialog(activity);
                            menuLayoutController2.dialog.show();
                            return;
                        }
                        return;
                    }
                    String userName = AccountPrefs.getAccountValue(this.ui.activity, "username");
                    String userId = AccountPrefs.getAccountValue(this.ui.activity, "phone");
                    String islogin = AccountPrefs.getAccountValue(this.ui.activity, "state");
                    if (TvGuideUtils.isValidAccount(userName, userId) || TvGuideUtils.isFlagOn(islogin)) {
                        this.ui.loadingLayout.setVisibility(8);
                        MenuLayoutController.refreshViewPager2(this.ui, 0);
                        return;
                    }
                    this.ui.loadingLayout.setVisibility(0);
                    this.ui.bottomMenuFragment.sendUpdateMessage();
                    return;
                }
                return;
            case 8:
                if (message.obj != null && (message.obj instanceof ClassifyData)) {
                    MenuLayoutController menuLayoutController3 = this.ui;
                    int i2 = message.what;
                    ClassifyData classifyData2 = (ClassifyData) message.obj;
                    String str2 = classifyData2.type;
                    items = classifyData2.items;
                    boolean z2 = classifyData2.isAppend;
                    Log.d("", "main_menu updateClassifyAdapter subMenuId:" + classifyData2.type + ", size:" + (items == null ? 0 : items.size()) + " isAppend " + z2);
                    menuLayoutController3.classifyAdapter.updateSubData(str2, items, z2);
                    return;
                }
                return;
            case 9:
                this.ui.setHeaderView(this.ui.createTitleView(R.string.singer_title));
                return;
            case 10:
                this.ui.setHeaderView(this.ui.channelHeaderView);
                return;
            case 21:
                MenuLayoutController menuLayoutController4 = this.ui;
                if (ChannelSelection.selectedChannelId.equalsIgnoreCase("recommend")) {
                    int searchPadding = (ChangeSize.dm.widthPixels / 250) * 2;
                    menuLayoutController4.setSearchPosition(menuLayoutController4.recommLayout, 4, searchPadding);
                    return;
                } else if (ChannelSelection.selectedChannelId.equalsIgnoreCase("channel")) {
                    int searchPadding2 = (ChangeSize.dm.widthPixels / 40) * 2;
                    menuLayoutController4.setSearchPosition(menuLayoutController4.channelHeaderView, 4, searchPadding2);
                    return;
                } else if (ChannelSelection.selectedChannelId.equalsIgnoreCase("social")) {
                    menuLayoutController4.setSearchPosition(menuLayoutController4.createTitleView(R.string.share_title), 4, (ChangeSize.dm.widthPixels / 40) * 2);
                    return;
                } else {
                    menuLayoutController4.setSearchPosition(menuLayoutController4.createTitleView(R.string.mine_title), 4, (ChangeSize.dm.widthPixels / 250) * 2);
                    return;
                }
            default:
                return;
        }
    }
}
