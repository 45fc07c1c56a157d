package com.talritor.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.MediaDeviceInfo;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;
import com.talritor.tvguide.activity.fragment.second.ChannelPageFragment;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;
import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;
import com.talritor.tvguide.setting.control.interaction.SlipButton;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;

import settopbox.SetTopBox;

/**
 * Multi-screen, the device side: from the app's start the multi-screen screen finds the set-top
 * boxes on the network and pairs one; the remote pad sends it keys and touches scaled to the box's
 * touch area (which need not start at 0), and after switching to another box the list marks that
 * box alone as connected and the pad drives that one; the channel tab's Play tunes the paired box.
 * The control point (DeviceManager and its service) also drops a box that leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenBoxTest {

    private static final String BOX_UUID = "444c4e41-5553-5442-2fb5-00e04c680001";
    private static final String PHONE = "460001234567890";
    /** The channel group of the data set whose channels the boxes tune. */
    private static final String GROUP = "4";

    private SettingFixture f;
    private Application app;
    private MainActivity main;
    private SetTopBox box;
    private SetTopBox secondBox;
    private final Found found = new Found();

    /** What DeviceManager reports to the screen that searches. */
    static final class Found implements DeviceSearchCallback {
        List<String> uuids;

        public void onBindResult(String groupId) {
        }

        public void onDeviceListChanged(List list) {
            uuids = new ArrayList<>();
            for (Object o : list) {
                uuids.add(((MediaDeviceInfo) o).getUuid());
            }
        }

        public void onDevicesChanged() {
            onDeviceListChanged(DeviceManager.getInstance().deviceList);
        }
    }

    @Before
    public void setUp() {
        f = new SettingFixture().signedIn();
        app = f.app;
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(PHONE);
        int[] channels = f.ds.group(GROUP).channelIds.stream().mapToInt(Integer::parseInt).toArray();
        box = new SetTopBox(BOX_UUID, "Living room", "127.0.0.2", GROUP, "rcs-00e04c680001",
                new int[]{100, 1920, 60, 1080}, channels).plugIn();
        secondBox = new SetTopBox("444c4e41-5553-5442-2fb5-00e04c680002", "Bedroom", "127.0.0.4", GROUP,
                "rcs-00e04c680002", new int[]{0, 1280, 0, 720}, channels).plugIn();
        // a renderer on the same network that is no set-top box
        new SetTopBox("5f9ec1b3-ed59-1900-4530-00a0c9000010", "Other TV", "127.0.0.3", "9", "rcs-other",
                new int[]{0, 100, 0, 100}, 1).plugIn();
    }

    @After
    public void tearDown() {
        SetTopBox.unplugAll();
        DlnaEventListen.releaseContext();
        AppHost.stop();
    }

    /**
     * The main screen's TV-box icon opens the multi-screen screen; the user switches searching on
     * and taps "Search again": the set-top boxes are listed.
     */
    private ActivityController<MultiScreenInteractionActivity> openTheScreenFromMain() {
        main = AppHost.launchMain(app);
        AppHost.idleFor(3500); // past its first 3 s (it selects the recommend tab then)
        main.findViewById(R.id.search_icon).performClick();
        ActivityController<MultiScreenInteractionActivity> screen = Robolectric.buildActivity(
                MultiScreenInteractionActivity.class, AppHost.nextStarted(app, MultiScreenInteractionActivity.class)).setup();
        SlipButton on = screen.get().switchButton;
        on.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 5, 0));
        on.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1000, 5, 0));
        screen.get().findViewById(R.id.setting_multi_screen_connect_button).performClick();
        ListView list = (ListView) screen.get().findViewById(R.id.setting_multi_screen_device_list);
        assertTrue("boxes not listed", AppHost.idleUntil(() -> list.getChildCount() == 2, 5000));
        return screen;
    }

    /** The user taps the box's row and confirms: the phone is bound to the box. */
    private static void pair(MultiScreenInteractionActivity screen, String name, SetTopBox which) {
        ListView list = (ListView) screen.findViewById(R.id.setting_multi_screen_device_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tvguide_settings_devicename);
            if (name.contentEquals(row.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        assertTrue(name + " not bound", AppHost.idleUntil(() -> PHONE.equals(which.boundPhone), 5000));
    }

    /** The pad icon of the screen opens the pad, which gets the paired box's touch area. */
    private ActivityController<GuideOperateActivity> openThePad(MultiScreenInteractionActivity screen) throws Exception {
        screen.findViewById(R.id.setting_multi_screen_search).performClick();
        Intent open = AppHost.nextStarted(app, GuideOperateActivity.class);
        assertNotNull("the pad did not open", open);
        ActivityController<GuideOperateActivity> pad = Robolectric.buildActivity(GuideOperateActivity.class, open).setup();
        View area = pad.get().findViewById(R.id.dialog_guide_disconnect_title);
        area.layout(0, 0, 400, 200);
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue("the pad did not get the box's touch area", AppHost.idleUntil(() -> pad.get().touchScreenReady, 5000));
        return pad;
    }

    @Test
    public void theBoxPairedOnTheScreenTakesThePadsKeysAndTouchesUntilTheUserSwitchesToAnother() throws Exception {
        ActivityController<MultiScreenInteractionActivity> screen = openTheScreenFromMain();
        ListView list = (ListView) screen.get().findViewById(R.id.setting_multi_screen_device_list);
        assertEquals("only set-top boxes are listed", List.of("Living room | Not connected", "Bedroom | Not connected"),
                AppHost.rowTexts(list));
        pair(screen.get(), "Living room", box);
        assertEquals(f.user.userId, box.boundUser);
        assertEquals(AccountPrefs.getPassport(app), box.boundPassport);

        ActivityController<GuideOperateActivity> pad = openThePad(screen.get());
        assertEquals("nothing goes before the touch area is known", List.of(), box.touchEvents);
        assertEquals("ON", box.inputDevices.get("KeyBoard"));
        pad.get().findViewById(R.id.dialog_guide_disconnect_green).performClick();
        assertEquals(List.of("358\n\r2\n\r0"), box.keyEvents);
        // the centre of the pad is the centre of the box's area; a drag off the pad is clamped to it
        View area = pad.get().findViewById(R.id.dialog_guide_disconnect_title);
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 100));
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -5, 300));
        assertEquals(2, box.touchEvents.size());
        String[] sent = box.touchEvents.get(0).split("\n\r");
        assertEquals("TS_EVENT", sent[0]);
        assertEquals("1010", sent[5]);
        assertEquals("570", sent[6]);
        sent = box.touchEvents.get(1).split("\n\r");
        assertEquals("2", sent[2]);
        assertEquals("100", sent[5]);
        assertEquals("1080", sent[6]);

        // the user closes the pad, pairs the other box and opens the pad again: its keys go there
        pad.get().onBackPressed();
        pad.pause().stop().destroy();
        pair(screen.get(), "Bedroom", secondBox);
        // one checked row, the paired box's, reads "Connected" in a colour the light row shows
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView status = row.findViewById(R.id.tvguide_settings_status);
            rows.add(((TextView) row.findViewById(R.id.tvguide_settings_devicename)).getText() + " "
                    + ((RadioButton) row.findViewById(R.id.tvguide_settings_select_device_radio_btn)).isChecked() + " "
                    + status.getText() + " " + Integer.toHexString(status.getCurrentTextColor()));
        }
        assertEquals(List.of("Living room false Not connected " + Integer.toHexString(app.getColor(R.color.error)),
                "Bedroom true Connected " + Integer.toHexString(app.getColor(R.color.settings_group_title))), rows);
        openThePad(screen.get()).get().findViewById(R.id.dialog_guide_disconnect_green).performClick();
        assertEquals(List.of("358\n\r2\n\r0"), secondBox.keyEvents);
        assertEquals(1, box.keyEvents.size());
    }

    @Test
    public void playOnTheChannelTabTunesThePairedBox() {
        ActivityController<MultiScreenInteractionActivity> screen = openTheScreenFromMain();
        pair(screen.get(), "Living room", box);
        // back on the main screen (now in the box's channel group): the channel tab, all channels
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        main.findViewById(R.id.menu_main_channel).performClick();
        MenuTopSubFragment top = MainActivity.getTopMenuFragment(main);
        assertTrue(AppHost.idleUntil(() -> top.getSubMenuItems().size() > 1, 20000));
        MenuTopSubFragment.getGridView(top).performItemClick(null, 0, 0);
        String all = ((SubMenuItem) top.getSubMenuItems().get(0)).id;
        ChannelPagerAdapter pages = MainActivity.getGuideAdapterManager(main).channelAdapter;
        DataStore.Channel channel = f.ds.channel(f.ds.group(GROUP).channelIds.get(1));
        View[] play = {null};
        assertTrue(channel.name + " not shown", AppHost.idleUntil(() -> {
            ChannelPageFragment page = ChannelPagerAdapter.getFragment(pages, all);
            for (int i = 0; page != null && page.listView != null && i < page.listView.getChildCount(); i++) {
                TextView name = page.listView.getChildAt(i).findViewById(R.id.program_item_name);
                if (name != null && channel.name.contentEquals(name.getText())) {
                    play[0] = page.listView.getChildAt(i).findViewById(R.id.program_item_play_layout);
                }
            }
            return play[0] != null;
        }, 20000));
        play[0].performClick();
        assertEquals(Integer.parseInt(channel.id), box.playingChannel);
    }

    @Test
    public void whenThePairedBoxLeavesTheScreenNoLongerShowsItConnected() {
        ActivityController<MultiScreenInteractionActivity> screen = openTheScreenFromMain();
        pair(screen.get(), "Living room", box);
        ListView list = (ListView) screen.get().findViewById(R.id.setting_multi_screen_device_list);
        android.widget.ImageView icon = screen.get().searchImage;
        assertEquals(R.drawable.link_on_icon, shadowOf(icon.getBackground()).getCreatedFromResId());
        box.unplug();
        // only the other box is listed, and the screen's box icon no longer shows a connection
        assertTrue(AppHost.idleUntil(() -> list.getChildCount() == 1
                && shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.link_off_icon, 5000));
    }

    /** Searches as the multi-screen screen does and picks the box from the list. */
    private DeviceManager searchAndChooseTheBox() {
        DeviceManager manager = DeviceManager.getInstance();
        manager.initialize(app, found);
        assertTrue("no box found", AppHost.idleUntil(() -> found.uuids != null && found.uuids.contains(BOX_UUID), 5000));
        for (Object o : manager.deviceList) {
            if (BOX_UUID.equals(((MediaDeviceInfo) o).getUuid())) {
                manager.chooseDevice((MediaDeviceInfo) o);
            }
        }
        return manager;
    }

    @Test
    public void aBoxThatLeavesIsDroppedFromTheList() {
        DeviceManager manager = searchAndChooseTheBox();
        box.unplug();
        assertTrue(AppHost.idleUntil(() -> !found.uuids.contains(BOX_UUID), 3000));
        assertNull(DeviceManager.selectedUuid);
        assertTrue(manager.powerOff);
    }

    /** A touch from the phone's touch screen (an input device with its x and y ranges). */
    private static MotionEvent touch(int action, float x, float y) throws Exception {
        InputDevice screen = ShadowInputDevice.makeInputDeviceNamed("touchscreen");
        Method range = InputDevice.class.getDeclaredMethod("addMotionRange", int.class, int.class,
                float.class, float.class, float.class, float.class, float.class);
        range.setAccessible(true);
        range.invoke(screen, MotionEvent.AXIS_X, InputDevice.SOURCE_TOUCHSCREEN, 0f, 720f, 0f, 0f, 0f);
        range.invoke(screen, MotionEvent.AXIS_Y, InputDevice.SOURCE_TOUCHSCREEN, 0f, 1280f, 0f, 0f, 0f);
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        ((ShadowInputEvent) Shadow.extract(event)).setDevice(screen);
        return event;
    }

    /** After the pad is closed the screen still hears the network: a box switched on is listed. */
    @Test
    public void aBoxSwitchedOnAfterThePadIsClosedIsListed() throws Exception {
        ActivityController<MultiScreenInteractionActivity> screen = openTheScreenFromMain();
        pair(screen.get(), "Living room", box);
        ActivityController<GuideOperateActivity> pad = openThePad(screen.get());
        pad.get().onBackPressed();
        pad.pause().stop().destroy();
        new SetTopBox("444c4e41-5553-5442-2fb5-00e04c680009", "Kitchen", "127.0.0.9", GROUP,
                "rcs-00e04c680009", new int[]{0, 1280, 0, 720}, 1).plugIn();
        ListView list = (ListView) screen.get().findViewById(R.id.setting_multi_screen_device_list);
        assertTrue("new box not listed: " + AppHost.rowTexts(list), AppHost.idleUntil(() -> list.getChildCount() == 3, 5000));
    }
}
