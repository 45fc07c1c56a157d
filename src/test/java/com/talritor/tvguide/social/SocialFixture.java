package com.talritor.tvguide.social;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.sepg.api.TVGuideNetAPI;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.testing.SepgHost;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.PageInfo;
import com.talritor.tvguide.R;
import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.activity.fragment.MenuTopSubFragment;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import org.robolectric.Robolectric;

/**
 * The social part's starting point for its tests: the app as AppHost starts it (the embedded SEPG
 * service bound as the app binds it), and two friends, Alice and Bob, on the stand-in server; Alice's
 * phone, signed in, started as she starts it. The app's social manager acts with the account of
 * whichever friend the test signs in.
 */
public final class SocialFixture {

    public final Application app;
    public final MainActivity main;
    public final DataStore.User alice, bob;
    public final String alicePassport, bobPassport;

    public SocialFixture() {
        app = AppHost.start();
        DataStore ds = DataStore.get();
        alice = ds.createUser("", "a-secret");
        bob = ds.createUser("", "b-secret");
        alice.nickname = "Alice";
        bob.nickname = "Bob";
        alice.buddies.add(bob.userId);
        bob.buddies.add(alice.userId);
        alicePassport = ds.issuePassport(alice);
        bobPassport = ds.issuePassport(bob);
        // Alice's phone as she left it, signed in with her name and password: the app's own start
        // signs her in and sets up its social manager
        alice.password = com.talritor.tvguide.Base64Obfuscator.obfuscate("a-secret");
        AccountPrefs.putAccountValue(app, "username", alice.username);
        AccountPrefs.putAccountValue(app, "password", "a-secret");
        AccountPrefs.putAccountValue(app, "state", "1");
        main = AppHost.launchMain(app);
        TVGuideNetAPI api = com.talritor.tvguide.TVGuideManager.getInstance().getApi();
        assertTrue("SEPG service not ready",
                SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isDeviceInfoPostOK, 20000));
        // the start selects the recommend tab 3 s after the main screen shows
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    /**
     * The Friends tab, its page (0 friends circle, 1 my space), then "More" on the card of one of
     * the page's tabs, as the user taps them; returns the list screen that opens.
     */
    public SocialSecondListPageActivity open(int page, String tab) {
        main.findViewById(R.id.menu_main_social).performClick();
        MenuTopSubFragment.getGridView(MainActivity.getTopMenuFragment(main)).performItemClick(null, page, page);
        View screen = main.getWindow().getDecorView();
        View[] more = new View[1];
        assertTrue("no card for " + tab, AppHost.idleUntil(() -> {
            more[0] = find(screen, v -> v.getTag() instanceof PageInfo && tab.equals(((PageInfo) v.getTag()).id));
            if (more[0] == null) {
                // scrolled down to the card
                ((android.widget.ListView) find(screen, v -> v instanceof android.widget.ListView)).scrollListBy(100);
            }
            return more[0] != null;
        }, 20000));
        more[0].performClick();
        return Robolectric.buildActivity(SocialSecondListPageActivity.class,
                AppHost.nextStarted(app, SocialSecondListPageActivity.class)).setup().get();
    }

    /** The first view on the screen that passes the test. */
    private static View find(View view, java.util.function.Predicate<View> test) {
        boolean onScreen = view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
        if (!onScreen || test.test(view)) {
            return onScreen ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The app's account store now holds this user (as signing in leaves it). */
    public void signIn(DataStore.User user) {
        AccountPrefs.putAccountValue(app, "userid", user.userId);
        AccountPrefs.putAccountValue(app, "nickname", user.nickname);
        AccountPrefs.setPassport(app, user == alice ? alicePassport : bobPassport);
    }

    /** The service answers a repeat of the same request within 3 s from its last reply. */
    public static void throttleWindow() {
        AppHost.idleFor(3100);
    }

    public void stop() {
        com.talritor.tvguide.TVGuideManager.resetExecutors();
        AppHost.stop();
    }
}
