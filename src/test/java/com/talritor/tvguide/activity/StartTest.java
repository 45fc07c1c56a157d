package com.talritor.tvguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.AppConfig2;
import com.talritor.tvguide.ConfigStore;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.setting.user.activity.UserUnionFirstLoginActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void registeredUserStartsIntoRecommendTab() {
        Application app = AppHost.start();
        AccountPrefs.putAccountValue(app, "user_has_register", "1");
        Robolectric.buildActivity(WelcomActivity.class).setup();
        final Intent[] next = new Intent[1];
        assertTrue("WelcomActivity did not open MainActivity",
                AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(app, MainActivity.class)) != null, 30000));

        // localhost resolves, so the configured host stays in use
        assertNull(ApiUrls.ipAddress);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        String roomId = AccountPrefs.getCurrentRoomId(app);
        assertNotNull(roomId);
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("<program [^>]*name=\"([^\"]+)\"")
                .matcher(AppHost.serverGet("/tvguide/guide/recommendproglist.action?roomid=" + roomId));
        while (m.find()) {
            names.add(m.group(1));
        }
        assertTrue("the server recommends nothing", !names.isEmpty());
        boolean shown = AppHost.idleUntil(() -> {
            for (String text : AppHost.screenTexts(main)) {
                if (names.contains(text)) {
                    return true;
                }
            }
            return false;
        }, 20000);
        assertTrue("recommend tab shows none of " + names + ": " + AppHost.screenTexts(main), shown);
    }

    @Test
    public void firstRunOpensFirstLoginScreen() {
        Application app = AppHost.start();
        Robolectric.buildActivity(WelcomActivity.class).setup();
        final Intent[] next = new Intent[1];
        assertTrue("WelcomActivity did not open the first-login screen",
                AppHost.idleUntil(() -> (next[0] = AppHost.nextStarted(app, UserUnionFirstLoginActivity.class)) != null, 30000));
        assertTrue(next[0].getBooleanExtra("isFromWelcomActivity", false));
        assertEquals(0, next[0].getIntExtra("view_from_register", -1));
        // the user was registered on the way: the server's user name is stored
        assertTrue(AccountPrefs.getAccountValue(app, "username").length() > 0);
    }

    @Test
    public void unresolvableHostSwitchesToConfiguredBackupAddress() {
        Application app = AppHost.start();
        int port = AppHost.startServer();
        AppConfig2.getInstance(app).serverHost = "guide-host.invalid:" + port;
        AppConfig2.getInstance(app).serverIp = "127.0.0.1:" + port;
        AccountPrefs.putAccountValue(app, "user_has_register", "1");
        Robolectric.buildActivity(WelcomActivity.class).setup();
        assertTrue("the start did not go on over the backup address",
                AppHost.idleUntil(() -> AppHost.nextStarted(app, MainActivity.class) != null, 30000));
        assertEquals("127.0.0.1:" + port, ApiUrls.ipAddress);
    }

    @Test
    public void aSecondLaunchKeepsTheReminderAndTheRoom() {
        Application app = AppHost.start();
        // on a port other than config.properties' one AppHost.pointAt moved the configured host;
        // the host the config provider ships moves with it, as in a build made for that port
        int port = AppHost.startServer();
        if (port != AppHost.CONFIGURED_PORT
                && ConfigStore.getConfig(app.getContentResolver(), "client_config", "server_host") != null) {
            ConfigStore.setConfig(app.getContentResolver(), "client_config", "server_host", "localhost:" + port);
        }
        // a user of the server, logged in on the phone
        DataStore.User user = DataStore.get().createUser("", com.talritor.tvguide.Base64Obfuscator.obfuscate("secret"));
        AccountPrefs.putAccountValue(app, "username", user.username);
        AccountPrefs.putAccountValue(app, "password", "secret");
        AccountPrefs.putAccountValue(app, "state", "1");
        MainActivity main = AppHost.launchMain(app);
        String room = AccountPrefs.getCurrentRoomId(app);

        // a reminder on the next airing of a film the recommend tab shows, tapped there
        ArrayList<View> film = new ArrayList<>();
        assertTrue(AppHost.idleUntil(() -> {
            main.getWindow().getDecorView().findViewsWithText(film, "The Lighthouse Keeper", View.FIND_VIEWS_WITH_TEXT);
            film.removeIf(v -> v.getId() != R.id.category_first_program_name || !v.isShown());
            return !film.isEmpty();
        }, 20000));
        ((View) film.get(0).getParent()).performClick();
        ProgramDetailsActivity details = Robolectric.buildActivity(ProgramDetailsActivity.class,
                AppHost.nextStarted(app, ProgramDetailsActivity.class)).setup().get();
        ListView events = details.findViewById(R.id.program_details_events);
        assertTrue(AppHost.idleUntil(() -> ProgramDetailsActivity.getCurrentEvent(details) != null, 20000));
        String now = DataStore.TIME.format(LocalDateTime.now());
        int next = 0;
        while (((ProgramEventDefinitionItem) events.getAdapter().getItem(next)).timeStart.compareTo(now) <= 0) {
            next++;
        }
        events.performItemClick(null, next, next);
        details.findViewById(R.id.program_details_reminder).performClick();
        assertTrue(AppHost.idleUntil(() -> ProgramDetailsActivity.getAlarmItem(details) != null, 10000));
        String reminder = ProgramDetailsActivity.getAlarmItem(details).alarmId;

        // the app is opened again
        Robolectric.buildActivity(WelcomActivity.class).setup();
        assertTrue(AppHost.idleUntil(() -> AppHost.nextStarted(app, MainActivity.class) != null, 30000));
        assertEquals(room, AccountPrefs.getCurrentRoomId(app));
        assertNotNull(GuideDataAccess.getProgram(app.getContentResolver(), reminder));
    }

    @Test
    public void anUpdateFromAVersion5GuideDatabaseStillStarts() {
        // the guide database as an old install left it (schema version 5)
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("talritorGuide.db", 0, null);
        old.execSQL("CREATE TABLE room_data (_id INTEGER NOT NULL PRIMARY KEY,room_id TEXT DEFAULT \"\");");
        old.execSQL("CREATE TABLE program_data (_id INTEGER NOT NULL PRIMARY KEY,alarm_id TEXT DEFAULT \"\");");
        old.execSQL("CREATE TABLE video_playing_cfg (_id INTEGER NOT NULL PRIMARY KEY,cfg_id INTEGER NOT NULL);");
        old.setVersion(5);
        old.close();
        Application app = AppHost.start();
        AccountPrefs.putAccountValue(app, "user_has_register", "1");
        Robolectric.buildActivity(WelcomActivity.class).setup();
        assertTrue("WelcomActivity did not open MainActivity",
                AppHost.idleUntil(() -> AppHost.nextStarted(app, MainActivity.class) != null, 30000));
        assertNotNull(GuideDataAccess.getRoomData(app.getContentResolver(), AccountPrefs.getCurrentRoomId(app)));
    }
}
