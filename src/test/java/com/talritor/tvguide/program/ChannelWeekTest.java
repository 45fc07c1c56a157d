package com.talritor.tvguide.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.ProgramInstanceData;
import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.program.activity.ProgramEachOfProgramActivity;
import com.talritor.tvguide.setting.activity.GuideMySelfActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;
import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;
import com.talritor.tvguide.setting.user.activity.UserRegister2FormalActivity;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One channel's week (ProgramEachOfProgramActivity), as a channel row of the guide opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelWeekTest {

    @AfterClass
    public static void stopServer() {
        guideserver.GuideServer.stop();
    }
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProgramEachOfProgramActivity open(android.app.Application app) {
        GuideChannelInfo channel = new GuideChannelInfo();
        channel.channelId = "101";
        channel.channelName = "Central One";
        // what MobeeApplication.onItemClick puts in the intent
        Intent intent = new Intent(app, ProgramEachOfProgramActivity.class);
        intent.putExtra("program_channel_string", GuideChannelInfo.toJson(channel));
        return Robolectric.buildActivity(ProgramEachOfProgramActivity.class, intent).setup().get();
    }

    @Test
    public void showsTodayScrolledToWhatIsOnNowAndTheNextSixDays() {
        ProgramFixture fx = new ProgramFixture();
        ProgramEachOfProgramActivity a = open(fx.app);
        ListView list = a.findViewById(R.id.program_list);
        // the selected row is the programme on air now (the first row just after midnight)
        assertTrue(AppHost.idleUntil(() -> {
            String clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            int at = list.getSelectedItemPosition();
            ProgramEventDefinitionItem e = list.getAdapter() == null || at < 0 || at >= list.getAdapter().getCount()
                    ? null : (ProgramEventDefinitionItem) list.getAdapter().getItem(at);
            return e != null && e.timeStart.compareTo(clock) <= 0 && e.timeEnd.compareTo(clock) > 0;
        }, 20000));
        ProgramEventDefinitionItem now = (ProgramEventDefinitionItem) list.getAdapter().getItem(list.getSelectedItemPosition());
        assertEquals(DataStore.get().eventAt("101", java.time.LocalDateTime.now()).name(), now.name);
        // today, then the six following week days
        assertEquals("Today", ((TextView) a.findViewById(R.id.program_tab_today)).getText().toString());
        int[] tabs = {R.id.program_tab_1, R.id.program_tab_2, R.id.program_tab_3, R.id.program_tab_4,
                R.id.program_tab_5, R.id.program_tab_6};
        for (int i = 0; i < tabs.length; i++) {
            String day = DAYS[LocalDate.now().plusDays(i + 1).getDayOfWeek().getValue() - 1];
            assertEquals(day, ((TextView) a.findViewById(tabs[i])).getText().toString());
        }
        // a day tab lists that day's programmes
        a.findViewById(R.id.program_tab_2).performClick();
        AppHost.idleFor(200);
        String day2 = LocalDate.now().plusDays(2).toString();
        assertTrue(list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((ProgramEventDefinitionItem) list.getAdapter().getItem(i)).timeStart.startsWith(day2));
        }
    }

    @Test
    public void aProgrammeOpensItsDetails() {
        ProgramFixture fx = new ProgramFixture();
        ProgramEachOfProgramActivity a = open(fx.app);
        ListView list = a.findViewById(R.id.program_list);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        ProgramEventDefinitionItem row = (ProgramEventDefinitionItem) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        Intent details = AppHost.nextStarted(fx.app, ProgramDetailsActivity.class);
        assertNotNull(details);
        assertEquals(row.instId, ProgramInstanceData.parseJson(
                details.getStringExtra("programinst_item_string")).instId);
    }

    /** The arrow of the shown channel row of Central One (101), or null. */
    private static android.view.View arrowOf(android.view.View v) {
        if (v.getId() == R.id.program_item_name && v.isShown() && "Central One".contentEquals(((TextView) v).getText())) {
            return ((android.view.View) v.getParent().getParent()).findViewById(R.id.record_item_arrow_icon);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View arrow = arrowOf(((android.view.ViewGroup) v).getChildAt(i));
            if (arrow != null) {
                return arrow;
            }
        }
        return null;
    }

    /** The screen the app started last of the class, created as Android would. */
    private static <T extends android.app.Activity> T next(android.app.Application app, Class<T> cls) {
        return Robolectric.buildActivity(cls, AppHost.nextStarted(app, cls)).setup().get();
    }

    /** Central One's week, opened by its arrow on the main screen's channel tab. */
    private static ProgramEachOfProgramActivity week(android.app.Application app, MainActivity main) {
        main.findViewById(R.id.menu_main_channel).performClick();
        android.view.View[] arrow = new android.view.View[1];
        assertTrue(AppHost.idleUntil(() -> (arrow[0] = arrowOf(main.getWindow().getDecorView())) != null, 20000));
        arrow[0].performClick();
        ProgramEachOfProgramActivity a = next(app, ProgramEachOfProgramActivity.class);
        AppHost.idleFor(500);
        return a;
    }

    /** Opens the settings from the main screen's menu and taps one of its rows. */
    private static void settingsRow(android.app.Application app, MainActivity main, int row) {
        main.findViewById(R.id.main_menu).performClick();
        next(app, GuideSetActivity.class).findViewById(row).performClick();
    }

    /** My TV's favourite channels, from the settings. */
    private static GuideMySelfActivity myTv(android.app.Application app, MainActivity main) {
        settingsRow(app, main, R.id.td_reminder_list);
        return next(app, GuideMySelfActivity.class);
    }

    /** Taps the week's favourite and waits until the screen shows the state (1 favourite, 0 not). */
    private static void tapFavourite(ProgramEachOfProgramActivity a, String collected) {
        a.findViewById(R.id.program_collect_c2).performClick();
        assertTrue(AppHost.idleUntil(() -> collected.equals(ProgramEachOfProgramActivity.getChannel(a).isCollected), 10000));
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aChannelFavouritedOnItsWeekShowsInMyTvUntilALaterVisitRemovesIt() {
        // a quick-start guest: the start registers it and uploads its room
        android.app.Application app = AppHost.start();
        MainActivity main = AppHost.launchMain(app);
        // the channel tab (past the start's first 3 s) lists Central One; its arrow opens its week
        AppHost.idleFor(3500);
        tapFavourite(week(app, main), "1");
        // My TV's row: the channel and what is on now
        String now = DataStore.get().eventAt("101", java.time.LocalDateTime.now()).name();
        GuideMySelfActivity guests = myTv(app, main);
        assertTrue(AppHost.idleUntil(() -> AppHost.screenTexts(guests).containsAll(java.util.List.of("Central One", now)), 10000));

        // the guest registers an account of its own from the settings' account row (the login
        // screen), then logs out on its profile and logs in again
        settingsRow(app, main, R.id.normal_liner_bg);
        next(app, UserUnionLoginActivity.class).findViewById(R.id.login_register_tv).performClick();
        UserRegister2FormalActivity reg = next(app, UserRegister2FormalActivity.class);
        type(reg, R.id.login_input_username, "13700137000");
        reg.findViewById(R.id.phone_regist_veritfy_text).performClick();
        assertTrue(AppHost.idleUntil(() -> DataStore.get().smsCode("13700137000") != null, 10000));
        type(reg, R.id.login_input_pwd, "mine42");
        type(reg, R.id.second_input_pwd, "mine42");
        type(reg, R.id.phone_regist_veritf_code_edit, DataStore.get().smsCode("13700137000"));
        reg.findViewById(R.id.new_pwd_submit_text).performClick();
        assertTrue(AppHost.idleUntil(reg::isFinishing, 10000));
        settingsRow(app, main, R.id.normal_liner_bg);
        next(app, UserInfoDetailActivity.class).findViewById(R.id.user_info_breaklogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
        UserUnionLoginActivity login = next(app, UserUnionLoginActivity.class);
        type(login, R.id.phone_text, "13700137000");
        type(login, R.id.password_text, "mine42");
        login.findViewById(R.id.username_login_btn).performClick();
        assertTrue(AppHost.idleUntil(login::isFinishing, 10000));
        assertEquals(DataStore.get().userByLogin("13700137000"), DataStore.get().userByPassport(AccountPrefs.getPassport(app)));

        // the signed-in user's favourite (the week screen names no operator) shows in My TV
        ProgramEachOfProgramActivity a = week(app, main);
        tapFavourite(a, "1");
        GuideMySelfActivity mine = myTv(app, main);
        assertTrue(AppHost.idleUntil(() -> AppHost.screenTexts(mine).containsAll(java.util.List.of("Central One", now)), 10000));
        // a later visit: the channel tab says nothing of favourites; the first tap finds it one, the next removes it
        a.findViewById(R.id.program_header_c1).performClick();
        ProgramEachOfProgramActivity later = week(app, main);
        tapFavourite(later, "1");
        tapFavourite(later, "0");
        GuideMySelfActivity none = myTv(app, main);
        assertTrue(AppHost.idleUntil(() -> none.channelHolder != null, 10000));
        assertTrue(!AppHost.screenTexts(none).contains("Central One"));
    }
}
