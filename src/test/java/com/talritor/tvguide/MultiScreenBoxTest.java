package com.talritor.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.MediaDeviceInfo;
import com.android.dlna.server.services.dmc.DlnaDmcService;
import com.android.dlna.server.services.dmc.DlnaDmcServiceInterface;
import com.android.dlna.server.services.remoteCtler.DlnaRemoteCtlerService;
import com.android.dlna.server.services.remoteCtler.DlnaRemoteCtlerServiceInterface;
import com.talritor.tvguide.setting.activity.GuideOperateActivity;
import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;
import com.talritor.tvguide.testing.AppHost;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;

import settopbox.SetTopBox;

/**
 * Multi-screen, the device side: the control point finds the set-top boxes on the network, the
 * phone binds to one and gets its channel group, plays a channel on it, and the remote pad sends
 * keys and touches scaled to the box's touch area (which need not start at 0).
 */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenBoxTest {

    private static final String BOX_UUID = "444c4e41-5553-5442-2fb5-00e04c680001";
    private static final String PHONE = "460001234567890";

    private Application app;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private SetTopBox box;
    private final Found found = new Found();

    /** What DeviceManager reports to the screen that searches. */
    static final class Found implements DeviceSearchCallback {
        List<String> uuids;
        String groupId;

        public void onBindResult(String groupId) {
            this.groupId = groupId;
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
        app = AppHost.start();
        AppHost.setStatic(DeviceManager.class.getName(), "instance", null);
        AppHost.setStatic(DlnaDmcServiceInterface.class.getName(), "instant", null);
        AppHost.setStatic(DlnaRemoteCtlerServiceInterface.class.getName(), "instant", null);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(PHONE);
        bindAsAndroid(DlnaDmcService.class);
        box = new SetTopBox(BOX_UUID, "Living room", "127.0.0.2", "3", "rcs-00e04c680001",
                new int[]{100, 1920, 60, 1080}, 1, 2, 3).plugIn();
        // a renderer on the same network that is no set-top box
        new SetTopBox("5f9ec1b3-ed59-1900-4530-00a0c9000010", "Other TV", "127.0.0.3", "9", "rcs-other",
                new int[]{0, 100, 0, 100}, 1).plugIn();
    }

    @After
    public void tearDown() {
        SetTopBox.unplugAll();
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
        DlnaEventListen.releaseContext();
        AppHost.stop();
    }

    /** Android creates a bound service and hands its binder to whoever binds it (the app's own stay). */
    private void bindAsAndroid(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = Robolectric.buildService(cls).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
                new ComponentName(app, cls), c.get().onBind(new Intent(app, cls)));
        services.add(c);
    }

    private void logIn() {
        AccountPrefs.putAccountValue(app, "userid", "1001");
        AccountPrefs.setPassport(app, "passport-1001");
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
    public void findsTheBoxAndBindsToIt() {
        logIn();
        searchAndChooseTheBox();
        assertEquals("only set-top boxes are listed", List.of(BOX_UUID), found.uuids);
        assertTrue(AppHost.idleUntil(() -> found.groupId != null, 3000));
        assertEquals("3", found.groupId);
        assertEquals(PHONE, box.boundPhone);
        assertEquals("1001", box.boundUser);
        assertEquals("passport-1001", box.boundPassport);
    }

    @Test
    public void withoutAnAccountNothingIsBound() {
        searchAndChooseTheBox();
        AppHost.idleFor(300);
        assertNull(box.boundUser);
        assertNull(found.groupId);
    }

    @Test
    public void aBoxThatLeavesIsDroppedFromTheList() {
        logIn();
        DeviceManager manager = searchAndChooseTheBox();
        box.unplug();
        assertTrue(AppHost.idleUntil(() -> !found.uuids.contains(BOX_UUID), 3000));
        assertNull(DeviceManager.selectedUuid);
        assertTrue(manager.powerOff);
    }

    @Test
    public void playOnTvTunesTheBox() {
        logIn();
        searchAndChooseTheBox();
        GuideChannelInfo channel = new GuideChannelInfo();
        channel.channelId = "2";
        channel.channelName = "News";
        new DlnaPlayClickListener(null, channel).onClick(null);
        assertEquals(2, box.playingChannel);
    }

    @Test
    public void seekTimeReachesTheBoxAsHoursMinutesSeconds() {
        logIn();
        searchAndChooseTheBox();
        DlnaDmcServiceInterface.getInstance().setCmdToCtlSetSeekTime(3723999);
        assertEquals(3723000, box.positionMs);
    }

    @Test
    public void theBoxPairedOnTheScreenTakesThePadsKeysAndTouchesScaledToItsArea() throws Exception {
        logIn();
        AccountPrefs.putAccountValue(app, "username", "13800138000");
        AppStorage.saveMsiString(app, "search_type", "1");
        bindAsAndroid(DlnaRemoteCtlerService.class);
        // the multi-screen screen: the user taps the box, confirms, then taps the pad icon
        MultiScreenInteractionActivity screen = Robolectric.buildActivity(MultiScreenInteractionActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.setting_multi_screen_device_list);
        assertTrue("box not listed", AppHost.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        screen.findViewById(R.id.setting_multi_screen_search).performClick();
        Intent open = AppHost.nextStarted(app, GuideOperateActivity.class);
        assertNotNull("the pad did not open", open);
        GuideOperateActivity pad = Robolectric.buildActivity(GuideOperateActivity.class, open).setup().get();
        View area = pad.findViewById(R.id.dialog_guide_disconnect_title);
        area.layout(0, 0, 400, 200);
        area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertTrue("the pad did not get the box's touch area",
                AppHost.idleUntil(() -> pad.touchScreenReady, 5000));
        assertEquals("nothing goes before the touch area is known", List.of(), box.touchEvents);
        assertEquals("ON", box.inputDevices.get("KeyBoard"));

        pad.findViewById(R.id.dialog_guide_disconnect_green).performClick();
        assertEquals(List.of("358\n\r2\n\r0"), box.keyEvents);

        // the centre of the pad is the centre of the box's area; a drag off the pad is clamped to it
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
}
