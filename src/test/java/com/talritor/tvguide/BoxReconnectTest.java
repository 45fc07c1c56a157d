package com.talritor.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.android.dlna.server.DlnaEventListen;
import com.android.dlna.server.serverActivity;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.setting.activity.MultiScreenInteractionActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.GuideServer;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import settopbox.SetTopBox;

/**
 * Multi-screen at start (social build): MainActivity finds the set-top box paired earlier and
 * binds the phone to it again (DeviceManager -> DlnaCallbacks -> the control point -> the box).
 */
@RunWith(RobolectricTestRunner.class)
public class BoxReconnectTest {

    private static final String BOX_UUID = "444c4e41-5553-5442-2fb5-00e04c680001";
    private static final String GROUP = "4";
    private static final String PHONE_ID = "460001234567890";

    private SettingFixture f;

    @Before
    public void setUp() {
        f = new SettingFixture().signedIn();
        shadowOf((TelephonyManager) f.app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(PHONE_ID);
        AppStorage.saveMsiString(f.app, "search_type", "1");
        // a new process: the native control point is off and has found nothing
        serverActivity.stopMediaControler();
    }

    @After
    public void tearDown() {
        // the app hears no more of the network before the boxes go (no search restarted after the end)
        DlnaEventListen.releaseContext();
        SetTopBox.unplugAll();
        AppHost.stop();
    }

    @AfterClass
    public static void stopServer() {
        GuideServer.stop();
    }

    private static SetTopBox plugInTheBox() {
        return new SetTopBox(BOX_UUID, "Living room box", "127.0.0.2", GROUP, "rcs-00e04c680001",
                new int[]{0, 1920, 0, 1080}, 1, 2, 3).plugIn();
    }

    /**
     * The user pairs the box on the multi-screen screen and closes it; then the app's process and
     * the box are switched off (the box forgets the phone).
     */
    private void pairTheBoxThenEndTheApp() {
        SetTopBox box = plugInTheBox();
        ActivityController<MultiScreenInteractionActivity> screen =
                Robolectric.buildActivity(MultiScreenInteractionActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.setting_multi_screen_device_list);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        list.getAdapter().getView(0, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.next).performClick();
        assertTrue("not paired", AppHost.idleUntil(() -> GROUP.equals(AppStorage.getMsiString(f.app, "group_id"))
                && FileUtils.exists(AppStorage.getGroupChannelXmlPath(GROUP, AccountPrefs.getCurrentRoomId(f.app))), 10000));
        screen.get().finish();
        screen.pause().stop().destroy();
        box.unplug();
        AppHost.endBoundServices();
        AppHost.resetStatics();
        AppHost.pointAt(f.app, AppHost.startServer());
        AppHost.bindSepgService(f.app);
    }

    @Test
    public void theBoxPairedEarlierIsBoundAgainWhenTheAppStarts() {
        pairTheBoxThenEndTheApp();
        String groupRoom = AccountPrefs.getCurrentRoomId(f.app);
        SetTopBox box = plugInTheBox();

        MainActivity main = AppHost.launchMain(f.app);
        assertNotNull(main);
        assertTrue("box not bound again", AppHost.idleUntil(() -> box.boundUser != null, 8000));
        assertEquals(PHONE_ID, box.boundPhone);
        assertEquals(f.user.userId, box.boundUser);
        assertEquals(AccountPrefs.getPassport(f.app), box.boundPassport);
        assertEquals(BOX_UUID, DeviceManager.selectedUuid);
        // the start had made the operator's room current; the box's group room is current again
        assertEquals(GROUP, AppStorage.getMsiString(f.app, "group_id"));
        assertEquals(groupRoom, AccountPrefs.getCurrentRoomId(f.app));
    }

    @Test
    public void aBoxNeverPairedIsNotBoundAtStart() {
        SetTopBox box = plugInTheBox();
        MainActivity main = AppHost.launchMain(f.app);
        assertNotNull(main);
        assertTrue("box not found", AppHost.idleUntil(() -> main.deviceSearcher != null
                && main.deviceSearcher.deviceList.size() == 1, 8000));
        AppHost.idleFor(300);
        assertNull(box.boundUser);
        assertEquals("", DeviceManager.selectedUuid);
    }
}
