/*
 * Runs the multi-screen interaction settings screen: a switch that stores whether device searching
 * is on, a list of devices from the shared DeviceManager, a searching dialog, a QR scan entry and
 * the choice of an operator group whose channel list is cached on disk. The listener and callback
 * objects are all built with this activity, and the public fields and static methods that take an
 * instance give such objects access to its state. Several results are posted to the handler as
 * numbered messages. saveOperatorData either adopts an existing room for a group or saves and
 * uploads a new one. When a device is connected it calls notifyIfBackground, which reuses the
 * cached channel XML or sends a network request whose reply onPrepareState parses, caches or
 * answers with clearGroupSelection. Persisted state lives in AppStorage, AccountPrefs and the
 * static fields of TvGuideHelper, which several methods write together.
 */
package com.talritor.tvguide.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dlna.server.MediaDeviceInfo;
import com.talritor.common.BasicActivity;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.DeviceListAdapter;
import com.talritor.tvguide.DeviceFoundCallback;
import com.talritor.tvguide.DeviceManager;
import com.talritor.tvguide.DeviceSearchCallback;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.GuideChannelManager;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ApiUrls2;
import com.talritor.tvguide.LogoutDialogHelper;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.MultiScreenDialogDismissListener;
import com.talritor.tvguide.MultiScreenDeviceCallback;
import com.talritor.tvguide.MultiScreenDismissListener;
import com.talritor.tvguide.MultiScreenExitDialogListener;
import com.talritor.tvguide.MultiScreenGroupCallback;
import com.talritor.tvguide.MultiScreenHandler;
import com.talritor.tvguide.MultiScreenInteractionCallback;
import com.talritor.tvguide.MultiScreenLoginCheckClickListener;
import com.talritor.tvguide.MultiScreenOperateClickListener;
import com.talritor.tvguide.MultiScreenRefreshClickListener;
import com.talritor.tvguide.MultiScreenSwitchClickListener;
import com.talritor.tvguide.OperatorChannelSaver;
import com.talritor.tvguide.ProgramTimeUtils;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.SessionHolder;
import com.talritor.tvguide.SwitchListener;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.UploadCallback;
import com.talritor.tvguide.setting.control.interaction.SlipButton;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MultiScreenInteractionActivity extends BasicActivity implements SwitchListener
{
    /**
     * Mirrors the stored search_type; set in onCreate and onSwitchChanged, and this activity
     * receives its changes through setOnSwitchListener.
     */
    public SlipButton   switchButton;

    public TextView     onText;

    public TextView     offText;

    private Button      connectButton;

    public ListView     deviceListView;

    public ImageView    searchImage;

    private RelativeLayout qrLayout;

    private Logger2     logger = LoggerFactory.getLogger();

    public Dialog       searchDialog;

    /**
     * Starts as the empty list handed to deviceAdapter in onCreate, then is pointed at
     * deviceManager.deviceList whenever that list is reused, just before message 0 is posted.
     */
    public List         deviceList;

    public DeviceManager deviceManager;

    public DeviceListAdapter deviceAdapter;

    private Context     context;

    // "1" when searching is switched on, "0" otherwise
    public String       searchType;

    private ViewGroup   bottomLayout;

    /**
     * "-1" or empty means no group is selected; onActivityResult and clearGroupSelection use the
     * same sentinel.
     */
    private String      groupId = "-1";

    /**
     * Operator id of the selected group's room, passed to ApiUrls2.getChannelListUrl when channels
     * are requested.
     */
    private String      groupName = "";

    /**
     * onPrepareState removes a reply's task id from this set; an id that is not present is simply
     * ignored.
     */
    private Set         pendingTaskIds    = new HashSet();

    /**
     * Static, so it is shared by every instance; a positive value is an earlier channel request
     * that notifyIfBackground cancels before sending another, and onPrepareState resets it to -1
     * on each reply.
     */
    private static int  currentRequestId  = -1;

    /**
     * Copy of the device_connected account value; only a case-insensitive "true" lets
     * saveOperatorData post message 3 and load channels.
     */
    private String      deviceConnected   = "";

    /**
     * Null until saveOperatorData runs with a stored device_uid; it then holds the room being
     * configured.
     */
    private RoomData    currentOperator   = null;

    /**
     * Built with this activity; this class posts it codes 0, 2, 3, 9 and 10, with 10 carrying a
     * Long.
     */
    public Handler      handler           = new MultiScreenHandler(this);

    /**
     * Builds but does not show a confirm dialog from the exit_alert_dialog layout; back goes to
     * MultiScreenExitDialogListener and exit to MultiScreenDialogDismissListener, both given the
     * dialog so they can act on it.
     */
    public static Dialog createConfirmDialog(MultiScreenInteractionActivity multiScreenInteractionActivity, String content)
    {
        Dialog dialog = new Dialog(multiScreenInteractionActivity.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_alert_dialog);
        TextView textTitle = (TextView)dialog.findViewById(R.id.title);
        TextView textContent = (TextView)dialog.findViewById(R.id.content);
        TextView back = (TextView)dialog.findViewById(R.id.back);
        TextView exit = (TextView)dialog.findViewById(R.id.exit);

        textTitle.setText(R.string.exit_alert_dialog_title);
        textContent.setText(content);
        back.setOnClickListener(new MultiScreenExitDialogListener(multiScreenInteractionActivity, dialog));
        exit.setOnClickListener(new MultiScreenDialogDismissListener(multiScreenInteractionActivity, dialog));
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.exit_dialog_bg);
        window.setGravity(Gravity.CENTER);
        // Width is 300 density-independent units scaled to pixels, e.g. density 2.0 gives 600 px
        // and 2.625 gives 787.5, which the int cast truncates to 787.
        window.getAttributes().width = (int)(300 * DeviceUtils.getDensity(multiScreenInteractionActivity.context));
        return dialog;
    }

    public static Context getContext(MultiScreenInteractionActivity multiScreenInteractionActivity)
    {
        return multiScreenInteractionActivity.context;
    }

    /**
     * The first two are handed to DeviceManager in onCreate and operatorCallback to
     * OperatorChannelSaver in saveOperatorData.
     */
    private DeviceFoundCallback deviceListener = new MultiScreenInteractionCallback(this);

    private DeviceSearchCallback searchListener = new MultiScreenDeviceCallback(this);

    private UploadCallback      	operatorCallback  = new MultiScreenGroupCallback(this);

    /**
     * Only -3 has a visible effect, posting message 2; -2 and every other code are only logged.
     */
    private void handleError(int errCode)
    {
        if (-3 == errCode)
        {
            handler.sendEmptyMessage(2);
        }
        else if (-2 == errCode)
        {
            logger.logDebug("auth error ");
        }
        else
        {
            logger.logDebug("other error ");
        }
    }

    /**
     * Ignores both arguments and always returns true.
     */
    public static boolean checkEnabled(MultiScreenInteractionActivity multiScreenInteractionActivity, boolean flag)
    {
        return true;
    }

    /**
     * Starts UserUnionLoginActivity with view_from_register 4 and source true through plain
     * startActivity, so this call produces no onActivityResult.
     */
    public static void openLogin(MultiScreenInteractionActivity multiScreenInteractionActivity)
    {
        Intent intent = new Intent(multiScreenInteractionActivity.context, UserUnionLoginActivity.class);
        intent.putExtra("view_from_register", 4);
        intent.putExtra("source", true);
        multiScreenInteractionActivity.context.startActivity(intent);
    }

    /**
     * Clears deviceManager.exist and stores isExist as "false" when a listed device has this uuid;
     * the loop does not stop at a match, and a null list changes nothing. uuid must be non-null
     * whenever the list has entries, since uuid.equals is called on it.
     */
    public static void markDeviceNotExist(MultiScreenInteractionActivity multiScreenInteractionActivity, String uuid)
    {
        if (multiScreenInteractionActivity.deviceManager.deviceList != null)
            for (Iterator iterator = multiScreenInteractionActivity.deviceManager.deviceList.iterator(); iterator.hasNext();)
            {
                MediaDeviceInfo mediaDeviceInfo = (MediaDeviceInfo)iterator.next();
                if (uuid.equals(mediaDeviceInfo.getUuid()))
                {
                    multiScreenInteractionActivity.deviceManager.exist = false;
                    AppStorage.saveMsiString(multiScreenInteractionActivity.context, "isExist", "false");
                }
            }

    }
    
    /**
     * Loads the cached group channel list and requests a fresh one when there is no cache or it has expired.
     */
    private void notifyIfBackground()
    {
        // true means a network request is needed; only a non-empty, unexpired cache file clears
        // it.
        boolean flag = true;
        String channelXmlPath = AppStorage.getGroupChannelXmlPath(groupId, AccountPrefs.getCurrentRoomId(context));
        String lastUpdateTime = AppStorage.getTvGuideString(context, groupId
                + "group_channel_original_list_time");
        // Example: a missing file keeps flag true and goes straight to the request, while an
        // existing but empty file returns below with no request at all, even when its timestamp is
        // stale.
        if (FileUtils.exists(channelXmlPath))
        {
            String channelFileContent = ProgramTimeUtils.readFileText(channelXmlPath);
            if (channelFileContent != null && channelFileContent.length() > 0)
            {
                ArrayList operatorChannelIdList = GuideChannelInfo.parseChannelXmlFlagged(channelFileContent, new StringBuffer(), false);
                GuideChannelManager.getInstance().updateChannels(operatorChannelIdList);
                // The cached channels reach GuideChannelManager before the age check, so an
                // expired cache is still applied while a fresh list is fetched.
                if (!DeviceUtils.isExpired(30, lastUpdateTime))
                {
                    flag = false;
                }
            }
            else
                return;
        }
        if (flag)
        {
            String requestParams = ApiUrls2.getChannelListUrl(context, groupName, null);
            if (requestParams != null && requestParams.length() > 0)
            {
                // Only one channel request is kept: a positive id from an earlier call is
                // cancelled first, and because the id is static this also covers a request made by
                // another instance.
                if (currentRequestId > 0)
                {
                    manager.cancelRequest(currentRequestId);
                }
                // The action name tags the reply so onPrepareState can pick it out; a negative id
                // is only logged.
                currentRequestId = manager.requestProgram(requestParams, "action_guide_original_group_channel", "", "");
                if (currentRequestId < 0)
                {
                    logger.logDebug("cancel currentRequest failed");
                }
            }
        }
    }

    /**
     * Static wrapper that lets outside helpers call the private clearGroupSelection.
     */
    public static void resetGroup(MultiScreenInteractionActivity multiScreenInteractionActivity)
    {
        multiScreenInteractionActivity.clearGroupSelection();
    }

    /**
     * Does nothing unless a device_uid has been stored. On a room whose group id equals string it
     * adopts that room, makes the group current and returns, loading channels only when
     * device_connected is "true"; with no match it builds a room for the group, saves it and
     * uploads it.
     */
    public static void saveOperatorData(MultiScreenInteractionActivity multiScreenInteractionActivity,
            String string)
    {
        Log.d("", "begin saveOperatorData");
        if (!AppStorage.getMsiString(multiScreenInteractionActivity.context, "device_uid").equals(""))
        {
            multiScreenInteractionActivity.currentOperator = SessionHolder.getInstance();
            // The room name is reset to the app name before the lookup, whichever branch follows.
            multiScreenInteractionActivity.currentOperator.setRoomName(multiScreenInteractionActivity.context.getResources().getString(R.string.app_name));
            ArrayList roomDataList = GuideDataAccess.getRoomList(multiScreenInteractionActivity.context.getContentResolver());
            String operatorId = "";
            if (roomDataList != null && roomDataList.size() > 0)
            {
                RoomData roomData;
                for (Iterator roomDataItor = roomDataList.iterator(); roomDataItor.hasNext();)
                {
                    roomData = (RoomData)roomDataItor.next();
                    // The first room whose group id matches wins; the return below ends the loop
                    // there.
                    if (roomData.getGroupId().equals(string))
                    {
                        multiScreenInteractionActivity.groupId = string;
                        multiScreenInteractionActivity.groupName = roomData.getOperatorId();
                        multiScreenInteractionActivity.currentOperator.setRoomId(roomData.getRoomId());
                        AccountPrefs.setCurrentRoomId(multiScreenInteractionActivity.context, multiScreenInteractionActivity.currentOperator.getRoomId());
                        TvGuideHelper.currentOperatorId = string;
                        AppStorage.saveMsiString(multiScreenInteractionActivity.context, "group_id", string);
                        TvGuideHelper.isEnabled = true;
                        multiScreenInteractionActivity.deviceConnected = AccountPrefs.getAccountValue(multiScreenInteractionActivity.context,
                                "device_connected");
                        if (multiScreenInteractionActivity.deviceConnected != null && !multiScreenInteractionActivity.deviceConnected.equals("")
                                && multiScreenInteractionActivity.deviceConnected.equalsIgnoreCase("true"))
                        {
                            multiScreenInteractionActivity.handler.sendEmptyMessage(3);
                            multiScreenInteractionActivity.notifyIfBackground();
                        }
                        return;
                    }
                    // Rooms without a group, empty or "-1", supply the operator id and previous
                    // room id for a new group, and when several qualify the last one seen wins.
                    // Example: rooms A (group "-1", operator "x") and B (group "5") with string
                    // "7" give operatorId "x" and previous room A.
                    if(TextUtils.isEmpty(roomData.getGroupId()) || "-1".equals(roomData.getGroupId())){
                        operatorId = roomData.getOperatorId();
                        AccountPrefs.setPreviousRoomId(multiScreenInteractionActivity.context, roomData.getRoomId());
                    }
                }

            }
            // Reached only when no room matched; the new group starts with no disabled channels.
            multiScreenInteractionActivity.currentOperator.setGroupId(string);
            multiScreenInteractionActivity.currentOperator.setDisabledChannel("");
            multiScreenInteractionActivity.groupId = string;
            multiScreenInteractionActivity.groupName = operatorId;
            // A failed save is printed and ignored, and the upload below still runs.
            try
            {
                GuideDataAccess.saveRoom(multiScreenInteractionActivity.context.getContentResolver(), multiScreenInteractionActivity.currentOperator);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            (new OperatorChannelSaver(multiScreenInteractionActivity.context, multiScreenInteractionActivity.manager, multiScreenInteractionActivity.operatorCallback)).uploadRoomData();
        }
    }

    public static String getGroupId(MultiScreenInteractionActivity multiScreenInteractionActivity)
    {
        return multiScreenInteractionActivity.groupId;
    }

    public static RoomData getCurrentOperator(MultiScreenInteractionActivity multiScreenInteractionActivity)
    {
        return multiScreenInteractionActivity.currentOperator;
    }

    /**
     * Static entry to notifyIfBackground for outside helpers.
     */
    public static void requestGroupChannels(MultiScreenInteractionActivity multiScreenInteractionActivity)
    {
        multiScreenInteractionActivity.notifyIfBackground();
    }

    /**
     * Handles replies to requests made through manager. A non-null bundle resets currentRequestId
     * so the next notifyIfBackground cancels nothing, and drops the task id from pendingTaskIds;
     * only action_guide_original_group_channel replies are processed further.
     */
    @Override
    protected final void onPrepareState(Bundle bundle)
    {
        if (bundle == null)
        {
            logger.logDebug("param is null ");
            return;
        }
        currentRequestId = -1;
        String action = bundle.getString("action_name");
        int errCode = bundle.getInt("err_code", 0);
        // -1111 is the default when the bundle carries no task id.
        int taskId = bundle.getInt("task_id", -1111);
        if (pendingTaskIds.contains(Integer.valueOf(taskId)))
        {
            pendingTaskIds.remove(Integer.valueOf(taskId));
        }
        if ("action_guide_original_group_channel".equals(action))
        {
            // A nonzero code goes to handleError, so -3 posts message 2.
            if (errCode == 0)
            {
                if (errCode == 0)
                {
                    String parseChannelXmlFlagged = bundle.getString("return_request_data");
                    // An empty reply falls back to no selected group.
                    if (parseChannelXmlFlagged == null || parseChannelXmlFlagged.length() <= 0)
                    {
                        logger.logDebug("returnRequestData is null or retuACTION_GUIDE_GROUP_CHANNELACTION_GUIDE_GROUP_CHANNELACTION_GUIDE_GROUP_CHANNELACTION_GUIDE_GROUP_CHANNELACTION_GUIDE_GROUP_CHANNELnRequestData.len less than 1 ");
                        clearGroupSelection();
                    }
                    else
                    {
                        // The parsed channels are applied before the list is checked; only a list
                        // with at least one channel is written to disk.
                        ArrayList operatorChannelIdList = GuideChannelInfo.parseChannelXmlFlagged(parseChannelXmlFlagged, new StringBuffer(), false);
                        GuideChannelManager.getInstance().updateChannels(operatorChannelIdList);
                        if (operatorChannelIdList != null && operatorChannelIdList.size() > 0)
                        {
                            String operatorChannelPath = AppStorage.getGroupChannelXmlPath(groupId, AccountPrefs.getCurrentRoomId(context));
                            // The timestamp is stored only when the write succeeds, so a failed
                            // write leaves the earlier time in place for the expiry check.
                            if (FileUtils.writeString(operatorChannelPath, parseChannelXmlFlagged))
                            {
                                AppStorage.saveTvGuideString(context, groupId
                                        + "group_channel_original_list_time", DeviceUtils.getCurrentTimeString());
                            }
                        }
                        else
                        {
                            logger.logDebug("operatorChannelIdList is null or operatorChannelIdList.size less than 1 ");
                            clearGroupSelection();
                        }
                    }
                }
                else
                {
                    handleError(errCode);
                }
            }
            else
            {
                handleError(errCode);
            }
        }
    }

    /**
     * Only updates the labels, searchType and the stored value; nothing here starts or stops a
     * search.
     */
    @Override
    public final void onSwitchChanged(boolean checked)
    {
        // The choice is persisted as "1" or "0" so onCreate can restore the switch.
        if (checked)
        {
            switchButton.setSwitchState(true);
            offText.setVisibility(View.INVISIBLE);
            onText.setVisibility(View.VISIBLE);
            AppStorage.saveMsiString(this, "search_type", "1");
            searchType = "1";
        }
        else
        {
            switchButton.setSwitchState(false);
            onText.setVisibility(View.INVISIBLE);
            offText.setVisibility(View.VISIBLE);
            AppStorage.saveMsiString(this, "search_type", "0");
            searchType = "0";
        }
    }

    /**
     * Request code 1000 re-activates the stored group and loads its channels; request code 7 reads
     * a QR scan result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1000)
        {
            if (resultCode == RESULT_OK)
            {
                // Skipped while no group is chosen, that is while groupId is still "-1" or empty.
                if (!TextUtils.isEmpty(groupId) && !"-1".equals(groupId))
                {
                    TvGuideHelper.currentOperatorId = groupId;
                    TvGuideHelper.isEnabled = true;
                    AppStorage.saveMsiString(context, "group_id", groupId);
                    notifyIfBackground();
                }
            }
        }
        else if (requestCode == 7 &&
                resultCode == RESULT_OK)
        {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");

            // Everything after the first "code=" is taken as the id: for "x?code=abc" indexOf
            // gives 2 and substring(7) yields "abc", since 5 is the length of "code=".
            int firstLength = scanResult.indexOf("code=");
            if (firstLength < 0)
            {
                handler.sendEmptyMessage(9);
                return;
            }
            int lastLength = scanResult.length();
            String buddyId = scanResult.substring(firstLength + 5, lastLength);
            long buddyIdValue = LogoutDialogHelper.parseBase64Long(buddyId);
            // Message 10 carries the parsed id as a boxed Long; zero or a negative value posts
            // message 9, the same code sent when "code=" is absent.
            if (buddyIdValue > 0)
            {
                Message message = Message.obtain();
                message.what = 10;
                message.obj = buddyIdValue;
                handler.sendMessage(message);
            }
            else
            {
                handler.sendEmptyMessage(9);
            }
            // Logged only when "code=" was found, since the missing case returned above.
            Log.i("QRCode", "QRCode result: " + scanResult + " firstLength: " + firstLength
                    + " lastLength: " + lastLength + " buddyId: " + buddyId);
        }
    }

    /**
     * Resets the selected group to "-1" in TvGuideHelper and storage while leaving isEnabled true,
     * and switches the current room back to the stored previous room when one is set.
     */
    private void clearGroupSelection()
    {
        TvGuideHelper.currentOperatorId = "-1";
        TvGuideHelper.isEnabled = true;
        AppStorage.saveMsiString(context, "group_id", "-1");
        if (!TextUtils.isEmpty(AccountPrefs.getPreviousRoomId(context))) {
            AccountPrefs.setCurrentRoomId(context, AccountPrefs.getPreviousRoomId(context));
        }
    }

    /**
     * Sets context before anything reads it, wires the views, builds the reusable searching
     * dialog, connects the shared DeviceManager and restores the switch from search_type,
     * attaching click listeners last.
     */
    @Override
    protected void onCreate(Bundle savebundle)
    {
        MobeeLog.logAlloc(this);
        super.onCreate(savebundle);

        setContentView(R.layout.setting_multi_screen_interaction);
        context = this;

        switchButton = (SlipButton)findViewById(R.id.setting_multi_screen_slip_button);
        switchButton.setOnSwitchListener(this);

        connectButton = (Button)findViewById(R.id.setting_multi_screen_connect_button);

        searchImage = (ImageView)findViewById(R.id.setting_multi_screen_search);

        bottomLayout = (ViewGroup)findViewById(R.id.setting_multi_screen_bottom_layout);
        bottomLayout.setVisibility(View.INVISIBLE);

        onText = (TextView)findViewById(R.id.setting_multi_screen_text_on);
        offText = (TextView)findViewById(R.id.setting_multi_screen_text_off);

        qrLayout = (RelativeLayout)findViewById(R.id.setting_multi_screen_title_scan_img);

        deviceListView = (ListView)findViewById(R.id.setting_multi_screen_device_list);

        deviceList = new ArrayList();
        deviceAdapter = new DeviceListAdapter(this, deviceList, searchImage);
        deviceListView.setAdapter(deviceAdapter);

        searchDialog = new Dialog(this);

        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.setting_multi_screen_searching_dialog);
        Window window = searchDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.alert_transparent);
        window.setGravity(Gravity.CENTER);
        // Same 300-unit width, scaled by density, as createConfirmDialog.
        window.getAttributes().width = (int)(300 * DeviceUtils.getDensity(this));
        searchDialog.setCanceledOnTouchOutside(true);

        // initialize and setFoundCallback run on each creation, pointing the manager's callbacks
        // at this instance.
        deviceManager = DeviceManager.getInstance();
        deviceManager.initialize(context, searchListener);
        deviceManager.setFoundCallback(deviceListener);

        searchType = AppStorage.getMsiString(context, "search_type");

        // With searching on, an existing device list is reused through message 0, and only an
        // empty or null list opens the dialog and starts a search; with it off no search starts
        // and only an existing list is shown.
        if ("1".equals(searchType))
        {
            offText.setVisibility(View.INVISIBLE);
            onText.setVisibility(View.VISIBLE);
            switchButton.setSwitchState(true);
            if (deviceManager.deviceList != null && deviceManager.deviceList.size() > 0)
            {
                // Reassigned before message 0 is sent, so the field holds the manager's list by
                // the time the message is handled.
                deviceList = deviceManager.deviceList;
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
            else
            {
                searchDialog.show();
                deviceManager.startSearch();
                searchImage.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            onText.setVisibility(View.INVISIBLE);
            offText.setVisibility(View.VISIBLE);
            switchButton.setSwitchState(false);
            if (deviceManager.deviceList != null && deviceManager.deviceList.size() > 0)
            {
                deviceList = deviceManager.deviceList;
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }

        connectButton.setOnClickListener(new MultiScreenRefreshClickListener(this));

        searchImage.setOnClickListener(new MultiScreenOperateClickListener(this));

        qrLayout.setOnClickListener(new MultiScreenSwitchClickListener(this));

        bottomLayout.setOnClickListener(new MultiScreenLoginCheckClickListener(this));

    }

    /**
     * Ids 101 and 102 both build the no-network dialog, and only 102 also gets
     * MultiScreenDismissListener; other ids use the default handling.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
        case 102:
            dialog = TvGuideHelper.createNoNetDialog(context);
            dialog.setOnDismissListener(new MultiScreenDismissListener(this));
            break;

        case 101:
            dialog = TvGuideHelper.createNoNetDialog(context);
            break;

        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        // The manager is released only when the activity is finishing, so a recreation such as a
        // rotation leaves the shared DeviceManager unreleased.
        if (isFinishing())
        {
            deviceManager.release();
        }
        super.onDestroy();
    }

    /**
     * Returns super's result for every key, Back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // finish() is called and the event still goes to super.
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart()
    {
        // Sets search mode 1 before super.onRestart each time the activity comes back from being
        // stopped.
        deviceManager.setSearchMode(1);
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        // Each resume re-reads the manager's list and posts message 0 with the field already
        // updated; on first start onCreate may have posted the same message just before.
        deviceList = deviceManager.deviceList;
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
        super.onResume();
    }
}
