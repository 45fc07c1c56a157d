package com.obbetia.sepg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obbetia.sepg.api.TVGuideNetAPI;
import com.obbetia.sepg.api.model.EpgChannel;
import com.obbetia.sepg.api.response.ChannelCategoryListResponse;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.task.UdpTask;
import com.obbetia.sepg.service.database.table.TCategoryGuide;
import com.obbetia.sepg.service.database.table.TCategoryRecommend;
import com.obbetia.sepg.service.database.table.TChannel;
import com.obbetia.sepg.testing.SepgHost;
import com.obbetia.sepg.testing.SepgProgramRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import guideserver.SepgServerView;

/**
 * The standalone SEPG program (TV mode, package com.obbetia.sepg.service): its status screen, and
 * its service with a TV client as a box's guide app would run it (TVGuideNetAPI's TV constructor
 * with the tuner's channel list), against the stand-in server on this machine.
 */
@RunWith(SepgProgramRunner.class)
public class SepgProgramTest {

    private int port;
    private TVGuideService service;
    private TVGuideNetAPI client;

    @Before
    public void setUp() {
        SepgHost.resetStatics();
        port = SepgHost.startServer();
        // the box's setting: the guide server on this machine (never HttpConfig's fixed address)
        System.setProperty("sepg_host", "127.0.0.1");
        System.setProperty("sepg_port", String.valueOf(port));
    }

    @After
    public void tearDown() {
        if (service != null) {
            SepgHost.stop(service, client);
        }
        System.clearProperty("sepg_host");
        System.clearProperty("sepg_port");
    }

    @AfterClass
    public static void stopServer() {
        SepgHost.stopServer();
    }

    private TVGuideNetAPI tvClient() {
        Context context = RuntimeEnvironment.getApplication();
        service = SepgHost.createService(context);
        ArrayList<EpgChannel> tuner = new ArrayList<>();
        tuner.add(new EpgChannel(1, "Central One"));
        tuner.add(new EpgChannel(2, "Central Sports"));
        tuner.add(new EpgChannel(3, "Sunrise Satellite"));
        tuner.add(new EpgChannel(4, "Harbour City Local"));
        tuner.add(new EpgChannel(5, "Old Analog"));
        client = new TVGuideNetAPI(context, tuner);
        return client;
    }

    @Test
    public void statusScreenShowsDeviceServerAndMaskedAuth() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.text)).getText().toString();
        assertTrue(text, text.startsWith("SEPG Service v1.2.2"));
        assertTrue(text, text.contains(Const.device_id) && Const.device_id.length() == 32);
        assertTrue(text, text.contains("http://127.0.0.1:" + port + "/"));
        assertTrue(text, text.contains("Auth：tvbox01:xxxxxxxxxxx"));
        assertFalse(text, text.contains("sepg-box-01"));
    }

    @Test
    public void clearReloadsSettingsAndEmptiesPictureCache() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File cached = new File(Const.pic_cache_path, Const.pic_cache_prefix + "abc.png");
        File other = new File(Const.pic_cache_path, "keep.txt");
        assertTrue(cached.createNewFile() && other.createNewFile());
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("prog_report_interval", 45).commit();

        ((Button) activity.findViewById(R.id.clear)).performClick();

        assertFalse(cached.exists());
        assertTrue(other.exists());
        assertEquals(45, Const.prog_report_interval);
    }

    @Test
    public void registersWithCertificateAndSyncsChannelList() {
        TVGuideNetAPI api = tvClient();
        assertTrue("channel list synced", SepgHost.idleUntil(() -> Const.isChannelListFromNetOK, 20000));

        assertTrue(Const.verify_need_auth);
        assertEquals("tvbox01", Const.verify_name);
        ChannelCategoryListResponse list = api.getChannelList();
        assertEquals(200, list.statusCode);
        // the server's classes holding the tuner's channels; the unknown analog one is left out
        int channels = 0;
        for (com.obbetia.sepg.api.model.ChannelCategoryInfo cci : list.channelCategoryList) {
            channels += cci.channelList.size();
        }
        assertEquals(4, channels);
        // the channel table keeps every tuner channel, with the server id where one matched
        // (written after the flag is set; queryList gives an empty list while the table is re-created)
        assertTrue(SepgHost.idleUntil(() -> new TChannel(service).queryList(
                "SELECT * FROM channel").size() == 5, 20000, 500));
        assertEquals(1, new TChannel(service).queryList("SELECT * FROM channel WHERE id = '-1'").size());
        assertTrue(api.getChannelGroupID() > 0);
        // the guide and recommendation categories follow into their tables
        assertTrue(SepgHost.idleUntil(() -> new TCategoryRecommend(service).queryList(
                "SELECT * FROM category_recommend").size() == 6, 20000, 500));
        assertEquals(2, new TCategoryGuide(service).queryList("SELECT * FROM category_guide").size());
    }

    @Test
    public void guideStartedAgainAfterAChannelScanPostsItsNewList() {
        TVGuideNetAPI api = tvClient();
        assertTrue(SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isChannelListFromNetOK, 20000));
        assertTrue(SepgHost.idleUntil(() -> new TChannel(service).queryList("SELECT * FROM channel").size() == 5, 20000, 500));
        // the guide app closes, the box rescans and keeps two channels, the app starts again
        api.closeTVGuide();
        ArrayList<EpgChannel> rescanned = new ArrayList<>();
        rescanned.add(new EpgChannel(1, "Central One"));
        rescanned.add(new EpgChannel(3, "Sunrise Satellite"));
        client = new TVGuideNetAPI(RuntimeEnvironment.getApplication(), rescanned);

        assertTrue("rescanned list posted", SepgHost.idleUntil(() -> new TChannel(service).queryList(
                "SELECT * FROM channel").size() == 2, 30000, 500));
    }

    @Test
    public void heartbeatReportsTheChannelAndUserWatched() {
        TVGuideNetAPI api = tvClient();
        assertTrue(SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isDeviceInfoPostOK, 20000));
        api.playingReport(103);

        assertTrue("playing report reached the server",
                SepgHost.idleUntil(() -> SepgServerView.channelOf(Const.device_id) == 103, 30000, 500));
    }

    @Test
    public void prefetchesTheMainPageRecommendation() {
        TVGuideNetAPI api = tvClient();
        assertTrue(SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isDeviceInfoPostOK, 20000));
        GlobalShare share = (GlobalShare) SepgHost.getField(service, "mShare");

        assertTrue("main page fetched in the background", SepgHost.idleUntil(
                () -> share.getResponseFromCache("MainPageRecommendResponse") != null, 30000, 500));
        com.obbetia.sepg.api.response.MainPageRecommendResponse cached =
                (com.obbetia.sepg.api.response.MainPageRecommendResponse) share.getResponseFromCache("MainPageRecommendResponse");
        assertEquals(6, cached.recommendCategoryList.size());
        assertTrue(cached.recommendCategoryList.get(1).progList.size() > 0);
    }

    @Test
    public void pushListenerDeliversBookingChanges() {
        TVGuideNetAPI api = tvClient();
        AtomicInteger changes = new AtomicInteger();
        final int[] events = {0};
        api.setSeasonBookEventChangeCallback(list -> {
            events[0] = list.bookEventList.size();
            changes.incrementAndGet();
        });
        assertTrue(SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isDeviceInfoPostOK
                && UdpTask.udp_port > 0, 20000));
        GlobalShare share = (GlobalShare) SepgHost.getField(service, "mShare");

        assertEquals(200, api.addSeasonBook(52, false).statusCode);
        // the proxy's packet reaches the listener; the next heartbeat takes it as the baseline
        Object query = SepgHost.getField(api, "mQuery");
        assertTrue(SepgHost.idleUntil(() -> share.heartBeatResponse.lastBookChangeMillis > 0
                && (Long) SepgHost.getField(query, "lastBookChangeMillis") > 0, 20000, 500));
        assertEquals(0, changes.get());

        assertEquals(200, api.addSeasonBook(62, false).statusCode);
        assertTrue("booking change pushed", SepgHost.idleUntil(() -> changes.get() > 0, 30000, 200));
        assertTrue(events[0] > 2);
    }

    @Test
    public void bookedProgrammeIsAnnouncedBeforeItStarts() throws Exception {
        TVGuideNetAPI api = tvClient();
        // the registration's auth settings are taken after its flag is set; the booking needs them
        assertTrue(SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isDeviceInfoPostOK && Const.verify_need_auth, 20000));
        assertEquals(200, api.addSeasonBook(52, false).statusCode);
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        com.obbetia.sepg.api.model.ProgEventInfo next = null;
        for (com.obbetia.sepg.api.model.ProgEventInfo e : api.getSeasonBookEventList().bookEventList) {
            if (next == null && f.parse(e.startTime).getTime() > System.currentTimeMillis() + 60000) {
                next = e;
            }
        }
        assertTrue(next != null);
        // the reminder asks each minute for booked events starting that many minutes ahead
        while (System.currentTimeMillis() / 1000 % 60 > 55) {
            Thread.sleep(500);
        }
        int before = (int) Math.ceil((f.parse(next.startTime).getTime() - System.currentTimeMillis()) / 60000.0);
        java.util.List<com.obbetia.sepg.api.model.ProgEventInfo> announced = new java.util.ArrayList<>();
        api.setSeasonBookNotificationCallback(list -> announced.addAll(list), before);

        assertTrue("reminder", SepgHost.idleUntil(() -> !announced.isEmpty(), 20000, 500));
        assertEquals(next.startTime, announced.get(0).startTime);
        assertEquals(next.channelServerID, announced.get(0).channelServerID);
    }

    @Test
    public void weekGuideAndProgrammeDetail() {
        TVGuideNetAPI api = tvClient();
        assertTrue(SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isChannelListFromNetOK, 20000));
        java.util.List<com.obbetia.sepg.api.model.ProgEventInfo> week = api.getChannelWeekProgEventList(101).progEventList;
        assertTrue(week.size() > 7 * 10);
        assertEquals("Central One", week.get(0).channelName);
        assertEquals(19, week.get(0).startTime.length());

        com.obbetia.sepg.api.model.ProgDetailReq req = new com.obbetia.sepg.api.model.ProgDetailReq();
        req.progId = 21;
        req.isReqPerson = true;
        req.isReqDesc = true;
        req.isReqEvent = true;
        com.obbetia.sepg.api.response.ProgDetailInfoResponse detail = api.getProgDetailInfo(req);
        assertEquals("Harbour Detectives", detail.prog.progName.replaceAll(" \\d+$", ""));
        assertEquals("Two detectives solve crimes along the busy city harbour.", detail.descList.get(0).destText);
        assertEquals("Mark Ito", detail.personList.get(0).personList.get(0).personName);
        assertTrue(detail.eventList.size() > 0);
    }
}
