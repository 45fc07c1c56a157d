package com.talritor.tvguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.ChannelPagerAdapter;
import com.talritor.tvguide.ClassifyPagerAdapter;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;
import com.talritor.tvguide.activity.fragment.second.ChannelPageFragment;
import com.talritor.tvguide.activity.fragment.second.ClassifyPageFragment;
import com.talritor.tvguide.common.MobeeConst;
import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;
import com.talritor.tvguide.program.search.ProgramSearchActivity;
import com.talritor.tvguide.program.widget.CustomWeekTimeDialog;
import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.testing.AppHost;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import guideserver.DataStore;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's tabs, header, back key, timed jobs, self-update and broadcasts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    private String clientVersion;
    private String clientDesc;

    @After
    public void tearDown() {
        if (clientVersion != null) {
            DataStore.get().setClientVersion(clientVersion, clientDesc);
        }
        AppHost.stop();
    }

    private static List<String> names(String xml, String tag) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    /** Records the params of each request the server gets on the path; the server still answers it. */
    @SuppressWarnings("unchecked")
    private static List<java.util.Map<String, String>> recordRequests(String path) {
        List<java.util.Map<String, String>> asked = java.util.Collections.synchronizedList(new ArrayList<>());
        guideserver.GuideServer.Route served = ((java.util.Map<String, guideserver.GuideServer.Route>)
                AppHost.getStaticValue("guideserver.GuideServer", "routes")).get(path);
        guideserver.GuideServer.route(path, ex -> {
            asked.add(ex.params());
            served.handle(ex);
        });
        return asked;
    }

    private static final String PICTURE = "/tvguide/icon/main_recommend_picture";

    /**
     * Opens the main screen while another host serves the recommend pictures, to which the guide
     * server redirects them, then runs check.
     */
    @SuppressWarnings("unchecked")
    private static void openMainWithPicturesOn(HttpHandler handler, Runnable check) throws IOException {
        Application app = AppHost.start();
        guideserver.GuideServer.Route served = ((java.util.Map<String, guideserver.GuideServer.Route>)
                AppHost.getStaticValue("guideserver.GuideServer", "routes")).get(PICTURE);
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/", handler);
        pictures.start();
        guideserver.GuideServer.route(PICTURE, ex -> {
            ex.setHeader("Location", "http://127.0.0.1:" + pictures.getAddress().getPort() + "/picture.png");
            ex.reply(302, "text/plain", "");
        });
        try {
            openMain(app);
            check.run();
        } finally {
            pictures.stop(0);
            guideserver.GuideServer.route(PICTURE, served);
        }
    }

    /** The main screen of a registered user, past its first 3 s (it selects the recommend tab then). */
    private static MainActivity openMain(Application app) {
        MainActivity main = AppHost.launchMain(app);
        AppHost.idleFor(3500);
        return main;
    }

    @Test
    public void aPictureHostAskingForALoginIsNotGivenThePassword() throws Exception {
        List<String> logins = java.util.Collections.synchronizedList(new ArrayList<>());
        openMainWithPicturesOn(ex -> {
            logins.add(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"pictures\"");
            ex.sendResponseHeaders(401, -1);
            ex.close();
        }, () -> {
            assertTrue("no picture asked for", AppHost.idleUntil(() -> !logins.isEmpty(), 20000));
            assertFalse("password sent: " + logins, AppHost.idleUntil(() -> !logins.stream().allMatch("null"::equals), 2000));
        });
    }

    @Test
    public void aPictureMovedToAnotherHostIsFetchedWithoutThePassport() throws Exception {
        List<String> asked = java.util.Collections.synchronizedList(new ArrayList<>());
        openMainWithPicturesOn(ex -> {
            asked.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Cookie"));
            byte[] png = guideserver.Images.png("picture", 640, 320);
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        }, () -> {
            assertTrue("no picture asked for", AppHost.idleUntil(() -> !asked.isEmpty(), 20000));
            assertEquals(Arrays.asList("/picture.png null"), new ArrayList<>(new java.util.TreeSet<>(asked)));
        });
    }

    @Test
    public void channelTabShowsPickedClassWithNowAndNextAndOpensOneChannelScreen() {
        Application app = AppHost.start();
        MainActivity main = openMain(app);
        main.findViewById(R.id.menu_main_channel).performClick();
        ChannelPagerAdapter pages = MainActivity.getGuideAdapterManager(main).channelAdapter;
        // the class list comes from the server; "all" is put in front
        MenuTopSubFragment top = MainActivity.getTopMenuFragment(main);
        assertTrue(AppHost.idleUntil(() -> top.getSubMenuItems().size() > 1, 20000));
        // the first class after "all", picked as a user would
        String classId = ((com.talritor.tvguide.SubMenuItem) top.getSubMenuItems().get(1)).id;
        MenuTopSubFragment.getGridView(top).performItemClick(null, 1, 1);

        List<String> expected = new ArrayList<>();
        String roomChannels = AppHost.serverGet("/tvguide/channel/channellist.action?operatorid=" + MobeeConst.operatorId);
        for (String channel : roomChannels.split("<channel>")) {
            if (channel.contains("<classid>" + classId + "</classid>")) {
                expected.add(names(channel, "name").get(0));
            }
        }
        assertFalse(expected.isEmpty());
        List<String> shown = new ArrayList<>();
        boolean filled = AppHost.idleUntil(() -> {
            ChannelPageFragment page = ChannelPagerAdapter.getFragment(pages, classId);
            shown.clear();
            if (page != null && page.listView != null) {
                for (String row : AppHost.rowTexts(page.listView)) {
                    List<String> cells = Arrays.asList(row.split(" \\| "));
                    // a channel row: its name, then what is on (with its time)
                    if (cells.size() >= 3 && expected.contains(cells.get(0))) {
                        shown.add(cells.get(0));
                    }
                }
            }
            return shown.size() == expected.size();
        }, 20000);
        assertTrue("class " + classId + " shows " + shown + ", expected " + expected + ": "
                + (ChannelPagerAdapter.getFragment(pages, classId) == null ? "no page"
                : AppHost.rowTexts(ChannelPagerAdapter.getFragment(pages, classId).listView)), filled);

        // tapping a channel's arrow opens the one-channel screen with that channel
        ListView list = ChannelPagerAdapter.getFragment(pages, classId).listView;
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.program_item_name);
            if (name != null && expected.get(0).contentEquals(name.getText())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.record_item_arrow_icon).performClick();
        Intent open = AppHost.nextStarted(app, ProgramEachOfProgramActivity.class);
        assertNotNull(open);
        assertTrue(open.getStringExtra("program_channel_string").contains(expected.get(0)));
    }

    @Test
    public void channelTabShowsItsChannelsAgainWhenAndroidRebuildsTheScreen() {
        Application app = AppHost.start();
        com.talritor.tvguide.AccountPrefs.putAccountValue(app, "user_has_register", "1");
        org.robolectric.Robolectric.buildActivity(WelcomActivity.class).setup();
        Intent[] open = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (open[0] = AppHost.nextStarted(app, MainActivity.class)) != null, 30000));
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, open[0]).setup();
        AppHost.runStartedServices(app);
        AppHost.idleFor(3500);
        screen.get().findViewById(R.id.menu_main_channel).performClick();
        java.util.function.BooleanSupplier rows = () -> {
            ChannelPageFragment page = ChannelPagerAdapter.getFragment(
                    MainActivity.getGuideAdapterManager(screen.get()).channelAdapter, "all");
            return page != null && page.listView != null
                    && AppHost.rowTexts(page.listView).stream().anyMatch(r -> r.endsWith("| Schedule"));
        };
        assertTrue(AppHost.idleUntil(rows, 20000));

        // Android builds the screen again from its saved state (the phone is turned, or the app
        // comes back after the system ended it)
        screen.recreate();
        AppHost.idleFor(3500);
        screen.get().findViewById(R.id.menu_main_channel).performClick();
        assertTrue(AppHost.idleUntil(rows, 20000));
    }

    @Test
    public void categoryTabShowsServerProgrammesKeptPerRoomAndCategory() {
        Application app = AppHost.start();
        MainActivity main = openMain(app);
        main.findViewById(R.id.menu_main_classify).performClick();
        MenuTopSubFragment top = MainActivity.getTopMenuFragment(main);
        assertTrue(AppHost.idleUntil(() -> top.getSubMenuItems().size() > 0, 20000));
        // a category the server has programmes of in the time slot shown (the first one has none
        // in some slots of the day), picked as a user would
        int pick = 0;
        while (pick < top.getSubMenuItems().size() - 1 && AppHost.serverGet(com.talritor.tvguide.ApiUrls2.getProgramListUrl(
                MobeeConst.roomId, ((com.talritor.tvguide.SubMenuItem) top.getSubMenuItems().get(pick)).id,
                MobeeConst.timeStart, MobeeConst.timeEnd, 0, 20)).contains("<total>0</total>")) {
            pick++;
        }
        if (pick > 0) {
            MenuTopSubFragment.getGridView(top).performItemClick(null, pick, pick);
        }
        String catId = ((com.talritor.tvguide.SubMenuItem) top.getSubMenuItems().get(pick)).id;
        String cache = AppStorage.getClassifyPath(MobeeConst.roomId, catId);
        // the first page (pos=0, cnt=20) is kept for this room and category
        // (the file is there as soon as its writing starts: wait for its whole reply)
        assertTrue(AppHost.idleUntil(() -> FileUtils.exists(cache)
                && new String(FileUtils.readBytes(FileUtils.openStream(cache))).contains("</result>"), 20000));
        List<String> served = new ArrayList<>();
        Matcher m = Pattern.compile("<name>([^<]*)</name>").matcher(new String(FileUtils.readBytes(FileUtils.openStream(cache))));
        while (m.find()) {
            served.add(m.group(1));
        }
        assertTrue(served.size() > 0 && served.size() <= 20);
        List<String> shown = new ArrayList<>();
        boolean same = AppHost.idleUntil(() -> {
            ClassifyPageFragment page = ClassifyPagerAdapter.getFragment(
                    MainActivity.getGuideAdapterManager(main).classifyAdapter, catId);
            shown.clear();
            if (page != null && page.listView != null) {
                for (String row : AppHost.rowTexts(page.listView)) {
                    for (String cell : row.split(" \\| ")) {
                        if (!cell.isEmpty() && served.contains(cell)) {
                            shown.add(cell);
                        }
                    }
                }
            }
            return shown.size() == served.size();
        }, 20000);
        assertTrue("category " + catId + " shows " + shown + ", server sent " + served, same);
    }

    @Test
    public void categoryListLoadsTheNextPageAtItsEndUntilAShortPage() {
        Application app = AppHost.start();
        List<java.util.Map<String, String>> asked = recordRequests("/tvguide/guide/proglist.action");
        MainActivity main = openMain(app);
        main.findViewById(R.id.menu_main_classify).performClick();
        MenuTopSubFragment top = MainActivity.getTopMenuFragment(main);
        assertTrue(AppHost.idleUntil(() -> top.getSubMenuItems().size() > 0, 20000));
        // a category with more than a page (20) of programmes in the time slot shown
        int pick = -1;
        int total = 0;
        while (total <= 20 && ++pick < top.getSubMenuItems().size()) {
            Matcher m = Pattern.compile("<total>(\\d+)</total>").matcher(AppHost.serverGet(com.talritor.tvguide.ApiUrls2.getProgramListUrl(
                    MobeeConst.roomId, ((com.talritor.tvguide.SubMenuItem) top.getSubMenuItems().get(pick)).id,
                    MobeeConst.timeStart, MobeeConst.timeEnd, 0, 20)));
            total = m.find() ? Integer.parseInt(m.group(1)) : 0;
        }
        assertTrue(total > 20 && total < 40);
        MenuTopSubFragment.getGridView(top).performItemClick(null, pick, pick);
        String catId = ((com.talritor.tvguide.SubMenuItem) top.getSubMenuItems().get(pick)).id;
        ClassifyPageFragment[] page = new ClassifyPageFragment[1];
        assertTrue(AppHost.idleUntil(() -> (page[0] = ClassifyPagerAdapter.getFragment(MainActivity.getGuideAdapterManager(main)
                .classifyAdapter, catId)) != null && page[0].adapter.getProgramCount() == 20, 20000));

        // flung by a finger to its end, the list asks for the next page and shows it
        ListView list = page[0].listView;
        com.talritor.tvguide.program.ProgramFixture.flingToEnd(list);
        int all = total;
        assertTrue(asked + "", AppHost.idleUntil(() -> page[0].adapter.getProgramCount() == all, 20000));
        assertTrue(asked.stream().anyMatch(q -> catId.equals(q.get("catid")) && "20".equals(q.get("pos"))));

        // that page was short: at the end again, nothing more is asked for
        int sent = asked.size();
        list.fling(20000);
        AppHost.idleFor(3000);
        assertTrue(list.getLastVisiblePosition() >= page[0].adapter.getCount());
        assertEquals(sent, asked.size());
        assertFalse(page[0].adapter.loading);
    }

    @Test
    public void headerOpensTimePickerSearchAndSettings() {
        Application app = AppHost.start();
        MainActivity main = AppHost.launchMain(app);

        main.findViewById(R.id.tvguide_header_container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof CustomWeekTimeDialog && picker.isShowing());
        picker.dismiss();

        // an empty search box only gives a hint
        main.findViewById(R.id.search_btn).performClick();
        assertEquals(main.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppHost.nextStarted(app, ProgramSearchActivity.class));
        ((TextView) main.findViewById(R.id.search_title)).setText(" Lighthouse ");
        main.findViewById(R.id.search_btn).performClick();
        // the search screen searches the typed word as if it had been typed there
        ProgramSearchActivity search = org.robolectric.Robolectric.buildActivity(ProgramSearchActivity.class,
                AppHost.nextStarted(app, ProgramSearchActivity.class)).setup().get();
        assertEquals("Lighthouse", ProgramSearchActivity.getKeywordInput(search).getText().toString());
        ListView results = ProgramSearchActivity.getResultListView(search);
        assertTrue(AppHost.idleUntil(() -> ProgramSearchActivity.getLoadedItems(search) != null && results.getAdapter() != null, 20000));
        assertEquals("The Lighthouse Keeper", ((com.talritor.tvguide.ProgramDefinitionItem) results.getAdapter().getItem(0)).name);
        // a result opens its programme's details
        results.performItemClick(null, 0, 0);
        Intent details = AppHost.nextStarted(app, com.talritor.tvguide.program.activity.ProgramDetailsActivity.class);
        assertEquals("11", com.talritor.tvguide.ProgramDefinitionItem.fromJson(details.getStringExtra("program_item_string")).programId);

        for (int button : new int[]{R.id.main_menu, R.id.weibo_bind_imageView}) {
            main.findViewById(button).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult settings =
                    shadowOf(main).getNextStartedActivityForResult();
            assertEquals(GuideSetActivity.class.getName(), settings.intent.getComponent().getClassName());
            assertEquals(104, settings.requestCode);
        }
    }

    @Test
    public void pickedTimeSlotReloadsChannelTabAndRefreshGoesBackToNow() {
        Application app = AppHost.start();
        List<java.util.Map<String, String>> asked = recordRequests("/tvguide/channel/channelschedule.action");
        MainActivity main = openMain(app);
        main.findViewById(R.id.menu_main_channel).performClick();
        assertTrue(AppHost.idleUntil(() -> !asked.isEmpty(), 20000));
        // a class is picked as a user would (the first after "all")
        MenuTopSubFragment top = MainActivity.getTopMenuFragment(main);
        assertTrue(AppHost.idleUntil(() -> top.getSubMenuItems().size() > 2, 20000));
        MenuTopSubFragment.getGridView(top).performItemClick(null, 1, 1);
        com.talritor.tvguide.TimeSlotPicker picked = new com.talritor.tvguide.TimeSlotPicker(app);
        picked.slotIndex = picked.slotIndex < 40 ? picked.slotIndex + 4 : picked.slotIndex - 4;

        // the user turns the time wheel two hours away from now and confirms
        main.findViewById(R.id.tvguide_header_container).performClick();
        CustomWeekTimeDialog dialog = MainActivity.getGuideDialog(main);
        ((com.talritor.tvguide.program.widget.WheelView) dialog.findViewById(R.id.time_wheel)).setCurrentItem(picked.slotIndex);
        int before = asked.size();
        dialog.findViewById(R.id.time_confirm).performClick();
        assertFalse(dialog.isShowing());
        TextView slot = main.findViewById(R.id.switch_channel_date);
        assertEquals(picked.currentTimeLabel(), slot.getText().toString());
        assertTrue("no schedule asked for " + picked.currentDateTime() + ": " + asked, AppHost.idleUntil(() ->
                asked.size() > before && picked.currentDateTime().equals(asked.get(asked.size() - 1).get("timestart")), 20000));
        // the next class asks for its own programmes of that slot and shows them on each channel
        String next = ((com.talritor.tvguide.SubMenuItem) top.getSubMenuItems().get(2)).id;
        AppHost.idleFor(1000);
        MenuTopSubFragment.getGridView(top).performItemClick(null, 2, 2);
        List<String> rows = new ArrayList<>();
        java.util.function.Predicate<String> shows = id -> {
            ChannelPageFragment page = ChannelPagerAdapter.getFragment(MainActivity.getGuideAdapterManager(main).channelAdapter, id);
            rows.clear();
            if (page != null && page.listView != null) {
                AppHost.rowTexts(page.listView).stream().filter(r -> r.endsWith("| Schedule")).forEach(rows::add);
            }
            // a channel row with what is on: its name, the programme, its time, Play and Schedule
            return !rows.isEmpty() && rows.stream().allMatch(r -> r.split(" \\| ").length > 3)
                    && picked.currentDateTime().equals(asked.get(asked.size() - 1).get("timestart"));
        };
        assertTrue("class " + next + " shows " + rows + ", asked " + asked, AppHost.idleUntil(() -> shows.test(next), 20000));
        // back on the first class (it asks for its own again), then on "all": the channels of every class
        // show what the server has on them in that slot
        String first = ((com.talritor.tvguide.SubMenuItem) top.getSubMenuItems().get(1)).id;
        MenuTopSubFragment.getGridView(top).performItemClick(null, 1, 1);
        assertTrue("class " + first + " shows " + rows + ", asked " + asked, AppHost.idleUntil(() -> shows.test(first), 20000));
        java.time.LocalDateTime from = java.time.LocalDateTime.parse(picked.currentDateTime(), DataStore.TIME);
        List<String> airing = new ArrayList<>();
        for (DataStore.Event e : DataStore.get().events(DataStore.get().channels(), from, from.plusHours(1))) {
            airing.add(DataStore.get().channel(e.channelId).name + " | " + e.name() + " | "
                    + e.timeStart().substring(11, 16) + "-" + e.timeEnd().substring(11, 16) + " | Play | Schedule");
        }
        MenuTopSubFragment.getGridView(top).performItemClick(null, 0, 0);
        assertTrue("all shows " + rows + ", asked " + asked,
                AppHost.idleUntil(() -> shows.test("all") && airing.containsAll(rows), 20000));

        // refresh goes back to the slot of now
        int picks = asked.size();
        main.findViewById(R.id.header_refresh_button).performClick();
        com.talritor.tvguide.TimeSlotPicker now = new com.talritor.tvguide.TimeSlotPicker(app);
        assertEquals(now.currentTimeLabel(), slot.getText().toString());
        assertTrue(AppHost.idleUntil(() -> asked.size() > picks
                && now.currentDateTime().equals(asked.get(asked.size() - 1).get("timestart")), 20000));
        // each reload asks for each channel once
        for (java.util.Map<String, String> q : asked) {
            List<String> ids = Arrays.asList(q.get("channelid").split(","));
            assertEquals(q.get("channelid"), new java.util.HashSet<>(ids).size(), ids.size());
        }
    }

    @Test
    public void channelChangeBroadcastReloadsChannelTabOnReturnFromSettings() {
        Application app = AppHost.start();
        List<java.util.Map<String, String>> asked = recordRequests("/tvguide/channel/channellist.action");
        MainActivity main = openMain(app);
        main.findViewById(R.id.menu_main_channel).performClick();
        assertTrue(AppHost.idleUntil(() -> !asked.isEmpty(), 20000));
        AppHost.idleFor(2000);
        int before = asked.size();
        // back from settings with nothing changed: nothing is reloaded
        main.findViewById(R.id.main_menu).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        AppHost.idleFor(2000);
        assertEquals(before, asked.size());
        // the channels were edited in settings (its broadcast): back on the main screen, they are fetched again
        main.findViewById(R.id.main_menu).performClick();
        app.sendBroadcast(new Intent("channel_id_isChange"));
        AppHost.idleFor(200);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        assertTrue(AppHost.idleUntil(() -> asked.size() > before, 20000));
    }

    @Test
    public void backKeyAsksBeforeClosing() {
        Application app = AppHost.start();
        MainActivity main = AppHost.launchMain(app);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(main.getString(0x7f0b015f), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.cancelBtn).performClick();
        AppHost.idleFor(500);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        assertTrue("confirming did not close the app", AppHost.idleUntil(main::isFinishing, 5000));
    }

    @Test
    public void serverClockEightHoursOffBringsUpTheTimeWarning() {
        Application app = AppHost.start();
        // a server whose clock runs nine hours ahead of the phone's
        guideserver.GuideServer.route("/tvguide/guide/servertime.action", ex -> ex.ok("<time>"
                + java.time.LocalDateTime.now().plusHours(9).format(DataStore.TIME) + "</time>"));
        MainActivity main = AppHost.launchMain(app);
        assertTrue("no time warning", AppHost.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null ? null : d.findViewById(R.id.common_alert_title_content);
            return d != null && d.isShowing() && text != null && main.getString(R.string.main_activity_162).contentEquals(text.getText());
        }, 15000));
    }

    @Test
    public void channelClassesOlderThanADayAreFetchedAgain() {
        Application app = AppHost.start();
        // yesterday's channel classes are on the phone, so the start does not fetch them
        String classes = AppStorage.getChannelSubPath();
        FileUtils.writeString(classes, AppHost.serverGet("/tvguide/channel/channelclasslist.action"));
        long dayOld = System.currentTimeMillis() - 25 * 3600 * 1000L;
        FileUtils.setLastModified(classes, dayOld);
        List<java.util.Map<String, String>> asked = recordRequests("/tvguide/channel/channelclasslist.action");
        AppHost.launchMain(app);
        assertTrue(asked.isEmpty());
        // the main screen checks them 3 s after it opens
        assertTrue(AppHost.idleUntil(() -> !asked.isEmpty() && FileUtils.lastModified(classes) > dayOld + 3600 * 1000L, 15000));
    }

    @Test
    public void startUploadsStatisticsAndOffersNewerVersionForDownload() throws Exception {
        DataStore store = DataStore.get();
        clientVersion = store.clientVersion();
        clientDesc = store.clientDesc();
        store.setClientVersion("1.1", "Faster guide");
        int statsBefore = store.notes("stats").size();
        Application app = AppHost.start();
        // viewing statistics a former run left behind
        String plays = AppStorage.getGeneratePlayPath();
        FileUtils.writeString(plays, "prog.13:2");

        MainActivity main = AppHost.launchMain(app);
        // the version check runs after the server time request and a 10 s pause
        Dialog[] offer = new Dialog[1];
        assertTrue("no update offered", AppHost.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null ? null : d.findViewById(R.id.dialog_content);
            if (d != null && d.isShowing() && text != null && text.getText().toString().contains("1.1")) {
                offer[0] = d;
            }
            return offer[0] != null;
        }, 40000, 200));
        assertEquals(statsBefore + 1, store.notes("stats").size());
        assertEquals("prog.13:2", store.notes("stats").get(statsBefore).text);
        assertTrue(AppHost.idleUntil(() -> !FileUtils.exists(plays), 5000));

        offer[0].findViewById(R.id.base_ok).performClick();
        assertTrue("the downloaded version was not offered for install", AppHost.idleUntil(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.talritor.tvguide.install.version".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        }, 20000));
        assertFalse(shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        // the receiver opens the install prompt; confirming hands the downloaded APK to the installer
        Intent prompt = AppHost.nextStarted(app, com.talritor.tvguide.program.activity.InstallNewVersionActivity.class);
        assertNotNull("no install prompt", prompt);
        android.app.Activity install = org.robolectric.Robolectric.buildActivity(
                com.talritor.tvguide.program.activity.InstallNewVersionActivity.class, prompt).setup().get();
        assertEquals("TV Guide version 1.1 has been downloaded.",
                ((TextView) install.findViewById(R.id.version_content)).getText().toString());
        install.findViewById(R.id.confirm_button).performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(FileUtils.exists(installer.getData().getPath()));
    }

    @Test
    public void noUpdateIsOfferedForTheInstalledVersion() {
        Application app = AppHost.start();
        // the server's data set offers 1.0, the version installed (manifest)
        List<java.util.Map<String, String>> asked = recordRequests("/oms/phone/clientVersion.action");
        AppHost.launchMain(app);
        assertTrue(AppHost.idleUntil(() -> !asked.isEmpty(), 40000, 200));
        AppHost.idleFor(2000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse("offered", d != null && d.isShowing() && d.findViewById(R.id.dialog_content) != null);
    }
}
