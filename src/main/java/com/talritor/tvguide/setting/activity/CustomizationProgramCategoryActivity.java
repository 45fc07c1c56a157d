/*
 * Shows program categories in a list whose items can be dragged, removed and toggled, and saves
 * the result locally and to a server. onPrepare loads the list from a cached file when a
 * cat_list_time stamp exists and isExpired(60, …) reports it current, parsing JSON in "SET" mode
 * and XML otherwise; in every other case notifyIfBackground requests the list with action
 * cat_get_cat. Responses come back through onPrepareState, which caches fetched XML and parses it
 * on a worker thread, or posts error messages 5 and 6 to messageHandler. saveSelectionAndExit,
 * reached by the back key in "SET" mode or through triggerSave, posts the ids of unselected items,
 * writes the grouped list as JSON plus the unselected-id file, and finishes with RESULT_OK. The
 * static accessors let the helper and listener classes read and change the activity's state.
 */
package com.talritor.tvguide.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ChannelAdapter2;
import com.talritor.tvguide.ChannelMoveHelper;
import com.talritor.tvguide.ChannelRemoveHelper2;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.GuideCatItem;
import com.talritor.tvguide.GuideCatParser;
import com.talritor.tvguide.GuideSubListItem;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.ProgramCategoryBackClickListener;
import com.talritor.tvguide.ProgramCategoryHandler;
import com.talritor.tvguide.ProgramCategoryHelper;
import com.talritor.tvguide.ProgramCategoryItemClickListener;
import com.talritor.tvguide.ProgramCategoryLoadRunnable;
import com.talritor.tvguide.ProgramCategoryParseRunnable;
import com.talritor.tvguide.ProgramCategorySaveClickListener;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.setting.adapter.GuideClassificationListView;

import java.io.InputStream;
import java.util.ArrayList;

public class CustomizationProgramCategoryActivity extends BasicActivity {
    private TextView titleText = null;

    private TextView headerText = null;

    private ViewGroup topBar = null;

    private ViewGroup confirmBar = null;

    private GuideClassificationListView categoryList = null;

    private ProgressBar loadingBar = null;

    /**
     * Rebuilt on every save from categories: one GuideCatParser per group header, holding that
     * group's child items in subItems.
     */
    private ArrayList groupedCategories = null;

    /**
     * Flat list given to the adapter, with group header items (isGroup) followed by their child
     * items; both the save conversion and clampToGroup depend on this order.
     */
    private ArrayList categories = null;

    private ChannelAdapter2 adapter;

    /**
     * Status string parsed from the cat_post_cat response.
     */
    private String postResult = null;

    private Context context;

    /**
     * "SET" selects the JSON selection file, hides the title and top bar and makes back save. A
     * missing extra leaves it null, which behaves like any other source.
     */
    private String source = "";

    private Dialog categoryDialog = null;

    private Dialog confirmDialog = null;

    /**
     * Read and replaced only through getPendingList and setPendingList; onDestroy clears it.
     */
    private ArrayList pendingList = null;

    /**
     * Returned to the caller as program_again_disable_guide_classify in the result extras.
     */
    private boolean disableGuideClassify = false;
    // 标记分组是否被重新排序
    private boolean isSorted = false;

    private Logger2 logger = LoggerFactory.getLogger();

    /*
     * 列表拖动事件监听
     */
    private ChannelMoveHelper dropListener = new ChannelMoveHelper(this);

    /*
     * 列表删除事件监听
     */
    private ChannelRemoveHelper2 removeListener = new ChannelRemoveHelper2(this);

    private ProgramCategoryHelper itemListener = new ProgramCategoryHelper(this);

    /**
     * Receives message 5 for error code -3 and message 6 for any other request error from
     * onPrepareState.
     */
    private Handler messageHandler = new ProgramCategoryHandler(this);

    /**
     * 重写onPrepare，准备组件内容
     */
    @Override
    protected final void onPrepare() {
        String catFilePath = null;
        // 取包含排序后的分组信息的文件路径
        if ("SET".equals(source)) {
            catFilePath = AppStorage.getCatListPath("share_cat_selected");
            // 其它来源启动，取包含最新数据的分组信息路径
        } else {
            catFilePath = AppStorage.getGuideCatXmlPath();
        }

        if (true == FileUtils.exists(catFilePath)) {
            // An empty or missing cat_list_time means the cache age is unknown, so the file is
            // deleted and the list is requested again. This stamp is written by
            // saveSelectionAndExit, yet it is checked for the XML path too.
            String strTime = AppStorage.getTvGuideString(context, "cat_list_time");
            // 如果本地文件存在并且没有过期，则取本地文件中的数据显示；否则重新联网请求数据
            if (null == strTime || strTime.length() < 1) {
                FileUtils.deleteFile(catFilePath);
                notifyIfBackground();
            } else {
                // isExpired with 60 and the stored stamp decides freshness; an expired file is
                // kept and a new request is made.
                if (true != DeviceUtils.isExpired(60, strTime)) {
                    InputStream inputStream = FileUtils.openStream(catFilePath);
                    String xmlString = TvGuideHelper.readStreamToString(inputStream);

                    if (null != inputStream) {
                        if ("SET".equals(source)) {
                            categories = GuideCatParser.parseJsonCats(xmlString);
                        } else {
                            categories = GuideCatParser.parseXmlCats(xmlString, new StringBuffer());
                        }

                        // A null or empty parse requests new data, and the adapter is still given
                        // that same list right after.
                        if (null == categories || 1 > categories.size()) {
                            notifyIfBackground();
                        }

                        adapter.setItems(categories);
                        // With more than one item the cursor starts at index 1 rather than 0; for
                        // items [X, Y, Z] it lands on Y.
                        if (null != categories && categories.size() > 1) {
                            // 设置光标的开始位置
                            categoryList.setSelection(1);
                        }

                    } else {
                        notifyIfBackground();
                    }
                } else {
                    notifyIfBackground();
                }
            }

        } else {
            notifyIfBackground();
        }

    }

    /**
     * 联网请求数据
     */
    private void notifyIfBackground() {
        // Does nothing when the guide list address is empty, leaving the list visible; otherwise
        // it starts the cat_get_cat request and swaps the list for the progress bar.
        Context compatContext = context;
        // get guide list url
        String programUrl = TvGuideHelper.getGuideListUrl();
        if (programUrl != null && programUrl.length() > 0) {
            manager.requestCommon(programUrl, "cat_get_cat");

            categoryList.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重写onPrepareState,处理returnState观察到的数据
     */
    @Override
    protected final void onPrepareState(Bundle returnState) {
        if (null != returnState) {
            String actionName = returnState.getString("action_name");
            String categoryName = returnState.getString("category_name");
            String responseText = returnState.getString("return_request_data");
            int errorCode = returnState.getInt("err_code");
            int taskId = returnState.getInt("task_id");
            logger.logIfEnabled("category: " + categoryName + ", action: " + actionName
                    + ", errCode: " + errorCode + ", taskId: " + taskId);
            // On success the raw response is written to the guide XML path, and cat_original_time
            // is stamped only if that write succeeded. Parsing runs on a new thread, off the UI
            // thread, and proceeds even when the write failed.
            if ("cat_get_cat".equals(actionName)) {
                if (errorCode == 0) {
                    // save data
                    String catFilePath = AppStorage.getGuideCatXmlPath();
                    if (null != catFilePath) {
                        if (true == FileUtils.writeString(catFilePath, responseText)) {
                            AppStorage.saveTvGuideString(context, "cat_original_time",
                                    DeviceUtils.getCurrentTimeString());
                        }
                    }

                    new Thread(new ProgramCategoryParseRunnable(this, responseText)).start();

                } else {
                    // -3 maps to message 5 and every other nonzero code to message 6; the
                    // cat_post_cat branch below uses the same mapping.
                    if (-3 == errorCode) {
                        messageHandler.sendEmptyMessage(5);
                    } else {
                        messageHandler.sendEmptyMessage(6);
                    }

                }
            }
            // post 节目状态
            else if ("cat_post_cat".equals(actionName)) {
                if (errorCode == 0) {
                    // A null status ends handling without sending any message to the handler.
                    postResult = GuideCatParser.parseXmlStatus(responseText, new StringBuffer());
                    if (null == postResult) {
                        return;
                    }
                    if ("0".equals(postResult.trim())) {
                        // 提交成功
                    } else {
                        // 提交失败
                    }

                } else {
                    if (-3 == errorCode) {
                        messageHandler.sendEmptyMessage(5);
                    } else {
                        messageHandler.sendEmptyMessage(6);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen started with request code 1002 returns RESULT_OK, this activity also
        // reports RESULT_OK and closes, so both leave together.
        if (1002 == requestCode) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 重写onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.program_category_setting_layout);
        context = this;
        ActivityStack.getInstance().pushActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            source = bundle.getString("source");
        }

        // menu content
        titleText = (TextView) findViewById(R.id.program_category_communal_title);
        topBar = (ViewGroup) findViewById(R.id.program_category_top_bar);
        confirmBar = (ViewGroup) findViewById(R.id.program_category_list_bar);
        headerText = (TextView) findViewById(R.id.catagory_setting_header_img_text);
        categoryList = (GuideClassificationListView) findViewById(R.id.program_category_list_view);
        loadingBar = (ProgressBar) findViewById(R.id.program_category_progressbar);
        categoryList.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        if ("SET".equals(source)) {
            titleText.setVisibility(View.INVISIBLE);
            topBar.setVisibility(View.INVISIBLE);
        } else {
            titleText.setText(R.string.set_sport_program_categories);
        }
        headerText.setText(R.string.sport_program_set);

        // categoryList
        Context compatContext = context;
        ArrayList itemList = new ArrayList();
        ProgramCategoryHelper temp = itemListener;
        adapter = new ChannelAdapter2(compatContext, itemList);
        categoryList.setAdapter(adapter);
        categoryList.setDropListener(dropListener);
        categoryList.setRemoveListener(removeListener);

        // back button
        confirmBar.setOnClickListener(new ProgramCategoryBackClickListener(this));
        // confirm button
        topBar.setOnClickListener(new ProgramCategorySaveClickListener(this));
        categoryList.setOnItemClickListener(new ProgramCategoryItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        // Dialogs are dismissed before the activity is destroyed so they do not outlive its
        // window.
        if (null != categoryDialog) {
            categoryDialog.dismiss();
        }

        if (null != confirmDialog) {
            confirmDialog.dismiss();
        }

        categoryList = null;
        categories = null;
        pendingList = null;
        super.onDestroy();
    }

    /** 处理返回键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handleState = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back in "SET" mode saves and closes through saveSelectionAndExit; in any other
                // mode it cancels. Either way the key is consumed, while other keys go to the base
                // class.
                if ("SET".equals(source)) {
                    // 更新设置到API中
                    saveSelectionAndExit();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                    handleState = true;
                }
                break;
            default:
                handleState = super.onKeyDown(keyCode, event);
                break;
        }

        return handleState;
    }

    /**
     * 更新设置
     */
    public static void triggerSave(CustomizationProgramCategoryActivity categorySettingActivity) {
            // Gives click listeners outside this class a way to run the private save.
            categorySettingActivity.saveSelectionAndExit();
    }

    /**
     * 更新设置
     */
    private void saveSelectionAndExit() {
        // Posts the comma-joined ids of unselected items as cat_post_cat, or an empty body when
        // there are none. With no update address nothing is posted, but the local save below still
        // runs and the activity still finishes.
        String listAsString = buildSelectedNames();
        String updateUrl = null;

        updateUrl = TvGuideHelper.getUpdateUrl();

        Context compatContext = context;
        if (updateUrl != null && updateUrl.length() > 0) {
            if (listAsString != null && listAsString.length() > 0) {
                manager.postRequest(updateUrl, listAsString.getBytes(),
                        "cat_post_cat");
            } else {
                manager.postRequest(updateUrl, "".getBytes(),
                        "cat_post_cat");
            }
        }

        // 前台界面数据转换为后台所需格式,先组装item在添加到group中
        ArrayList childList = null;
        // Converts the flat list into groups. Each valid header starts a group, children are
        // collected until the next valid header, and a group is stored only once it has children.
        // For [G1, a, b, G2, G3, c] the result is G1{a, b} and G3{c}: G2 has no children, so its
        // object is reused and renamed for G3. Headers missing catId or name are skipped, so their
        // children join the previous group.
        GuideCatParser catRequest = null;
        if (null != categories && 1 <= categories.size()) {
            groupedCategories = new ArrayList();
            int total = categories.size();
            for (int index = 0; index < total; ++index) {
                GuideCatItem tempItem = (GuideCatItem) categories.get(index);
                if (null != tempItem) {
                    if (tempItem.isGroup) {

                        if (TextUtils.isEmpty(tempItem.catId)
                                || TextUtils.isEmpty(tempItem.childName)) {
                            logger.logIfEnabled("the tempItem is invail!");
                            continue;
                        }
                        if (null == catRequest) {
                            catRequest = new GuideCatParser();
                        }
                        // add the childList to the group
                        if (null != childList && 1 <= childList.size()) {
                            catRequest.subItems = childList;
                            groupedCategories.add(catRequest);
                            childList = new ArrayList();
                            catRequest = null;
                        } else {
                            childList = new ArrayList();
                        }

                        if (null == catRequest) {
                            catRequest = new GuideCatParser();
                        }
                        // set group value
                        catRequest.groupId = tempItem.catId;
                        catRequest.groupName = tempItem.childName;
                    } else {
                        // add all groups items
                        GuideSubListItem guideClassifyRequest = new GuideSubListItem();
                        // Child items missing an id or a name are dropped from the grouped result.
                        if (TextUtils.isEmpty(tempItem.childId)
                                || TextUtils.isEmpty(tempItem.childName)) {
                            continue;
                        }
                        guideClassifyRequest.childId = tempItem.childId;
                        guideClassifyRequest.childName = tempItem.childName;
                        guideClassifyRequest.isSelect = tempItem.isSelect;
                        if (null == childList || 1 > childList.size()) {
                            childList = new ArrayList();
                        }
                        childList.add(guideClassifyRequest);
                    }
                }
            }

            // The last group is flushed here because no later header triggers it.
            if (childList != null && childList.size() > 0) {
                catRequest.subItems = childList;
                groupedCategories.add(catRequest);
            }
        } else {
            groupedCategories = new ArrayList();
        }

        String result = GuideCatParser.toJsonString(groupedCategories);
        // The JSON is written only when it is longer than one character, and cat_list_time is
        // stamped only on a successful write. A null selection path skips both the adapter refresh
        // and the unselected-id save.
        if (null != result && result.length() > 1) {
            String catPath = AppStorage.getCatListPath("share_cat_selected");
            if (null != catPath) {
                if (true == FileUtils.writeString(catPath, result)) {
                    AppStorage.saveTvGuideString(this.context, "cat_list_time",
                            DeviceUtils.getCurrentTimeString());
                }
                adapter.setItems(categories);
                saveUnselectedCategories();
            }
        } else {
            adapter.setItems(categories);
            saveUnselectedCategories();
        }
        // The caller gets RESULT_OK with the disable and sorted flags in every case, whether or
        // not a post was sent.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("program_again_disable_guide_classify", disableGuideClassify);
        bundle.putBoolean("is_sorted_guideclassify", isSorted);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Collects the childId of each item that has a non-empty id and whose isSelect is false,
     * comma-separated; for ids 3 (selected), 5 and 7 (not selected) the result is "5,7". Null
     * categories or no matching item give "".
     */
    private String buildSelectedNames() {

        StringBuffer typeIdsBuffer = new StringBuffer();
        if (null == categories) {
            return "";
        }

        String typeIds = "";
        int total = categories.size();
        for (int index = 0; index < total; ++index) {
            GuideCatItem item = (GuideCatItem) categories.get(index);
            if (null == item) {
                continue;
            }
            if (TextUtils.isEmpty(item.childId) || item.isSelect) {
                continue;
            }
            typeIdsBuffer.append(item.childId).append(',');
        }

        int ids = typeIdsBuffer.toString().length();
        if (ids <= 0) {
            typeIds = "";
            logger.logIfEnabled("The data is null !");
            return typeIds;
        }
        // 去掉末尾的逗号
        typeIdsBuffer.deleteCharAt(typeIdsBuffer.toString().length() - 1);
        typeIds = typeIdsBuffer.toString();
        return typeIds;

    }

    public static ChannelAdapter2 getAdapter(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.adapter;
    }

    public static ProgressBar getLoadingBar(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.loadingBar;
    }

    public static ArrayList getPendingList(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.pendingList;
    }

    public static Dialog getCategoryDialog(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.categoryDialog;
    }

    public static Dialog getConfirmDialog(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.confirmDialog;
    }

    public static GuideClassificationListView getCategoryList(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.categoryList;
    }

    public static ArrayList getCategories(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.categories;
    }

    /**
     * Keeps a dragged item inside its group. It finds the nearest header above sourcePosition
     * (preGroupID, -1 if none) and below it (nextGroupID, the list size if none), then clamps
     * target between them. With headers at 0 and 4 and source 2, target 6 becomes 3, target 0
     * becomes 1 and target 3 stays. Lists of zero or one item return sourcePosition.
     */
    public final int clampToGroup(int sourcePosition, int target, ArrayList itemList) {
        int total = itemList.size();

        if (total > 1) {
            int preGroupID = -1;
            for (int index = sourcePosition - 1; index >= 0; --index) {
                GuideCatItem itemTemp = (GuideCatItem) itemList.get(index);
                if (itemTemp.isGroup) {
                    preGroupID = index;
                    break;
                }
            }

            int nextGroupID = total;
            for (int index = sourcePosition + 1; index < total; ++index) {
                GuideCatItem itemTemp = (GuideCatItem) itemList.get(index);
                if (itemTemp.isGroup) {
                    nextGroupID = index;
                    break;
                }
            }

            logger.logError("preGroupID = " + preGroupID + ", nextGroupID = " + nextGroupID);

            if (target <= preGroupID) {
                return preGroupID + 1;
            }

            if (target >= nextGroupID) {
                return nextGroupID - 1;
            }
            return target;
        }
        return sourcePosition;
    }

    public static Handler getMessageHandler(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.messageHandler;
    }

    public static boolean setDisableGuideClassify(CustomizationProgramCategoryActivity categorySettingActivity, boolean value) {
        categorySettingActivity.disableGuideClassify = true;
        return true;
    }

    public static boolean markSorted(CustomizationProgramCategoryActivity categorySettingActivity, boolean isSorted) {
        categorySettingActivity.isSorted = true;
        return true;
    }

    public static Dialog setCategoryDialog(CustomizationProgramCategoryActivity categorySettingActivity, Dialog categoryDialog) {
        categorySettingActivity.categoryDialog = categoryDialog;
        return categoryDialog;
    }

    public static Dialog setConfirmDialog(CustomizationProgramCategoryActivity categorySettingActivity, Dialog confirmDialog) {
        categorySettingActivity.confirmDialog = confirmDialog;
        return confirmDialog;
    }

    public static ArrayList setPendingList(CustomizationProgramCategoryActivity categorySettingActivity, ArrayList pendingList) {
        categorySettingActivity.pendingList = pendingList;
        return pendingList;
    }

    public static ArrayList setCategories(CustomizationProgramCategoryActivity categorySettingActivity, ArrayList categories) {
        categorySettingActivity.categories = categories;
        return categories;
    }

    public static Logger2 getLogger(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.logger;
    }

    public static Context getContext(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.context;
    }

    public static String getSource(CustomizationProgramCategoryActivity categorySettingActivity) {
        return categorySettingActivity.source;
    }

    public static void runInBackground(CustomizationProgramCategoryActivity categorySettingActivity, ArrayList filteredList) {
        // Starts a ProgramCategoryLoadRunnable for filteredList on a new thread, off the UI
        // thread.
        new Thread(new ProgramCategoryLoadRunnable(categorySettingActivity, filteredList))
                .start();
    }

    public static int countExcludedCategories(CustomizationProgramCategoryActivity categorySettingActivity) {
        // Counts the items whose isSelect is true.
        int myCount = 0;
        int total = categorySettingActivity.categories.size();
        for (int i = 0; i < total; ++i) {
            GuideCatItem item = (GuideCatItem) categorySettingActivity.categories.get(i);
            if (null != item && item.isSelect)
                myCount++;
        }
        return myCount;
    }

    // 缓存所有未选中项的编号
    private void saveUnselectedCategories() {
        // With no unselected ids, a single space is stored under cat_not_selected_time and the id
        // file is left as it was. Otherwise the ids go to the file and the same id string is
        // stored under that key. A null file path returns before either write.
        String catBlackListID = "";
        catBlackListID = buildSelectedNames();

        if (catBlackListID == null || catBlackListID.length() < 1) {
            AppStorage.saveTvGuideString(context,
                    "cat_not_selected_time", " ");
            return;
        }

        String fileName = AppStorage.getCatDisableIdsPath("share_cat_not_selected");
        if (null == fileName) {
            return;
        }

        FileUtils.writeString(fileName, catBlackListID);

        AppStorage.saveTvGuideString(context, "cat_not_selected_time",
                catBlackListID);
    }
}
