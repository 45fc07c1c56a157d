package com.talritor.tvguide.social;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.obbetia.sepg.api.TVGuideNetAPI;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.testing.SepgHost;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ApiUrls;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import org.robolectric.Robolectric;

/**
 * The social part's starting point for its tests: the app as AppHost starts it (the embedded SEPG
 * service bound as the app binds it), and two friends, Alice and Bob, on the stand-in server. The
 * app's social manager (TVGuideManager) is set up on a host screen as MainActivity sets it up, with
 * the account of whichever friend the test signs in.
 */
public final class SocialFixture {

    public final Application app;
    public final Activity host;
    public final TVGuideNetAPI api;
    public final DataStore.User alice, bob;
    public final String alicePassport, bobPassport;

    public SocialFixture() {
        app = AppHost.start();
        resetSocialStatics();
        int port = AppHost.startServer();
        DataStore ds = DataStore.get();
        alice = ds.createUser("", "a-secret");
        bob = ds.createUser("", "b-secret");
        alice.nickname = "Alice";
        bob.nickname = "Bob";
        alice.buddies.add(bob.userId);
        bob.buddies.add(alice.userId);
        alicePassport = ds.issuePassport(alice);
        bobPassport = ds.issuePassport(bob);
        // the screen metrics WelcomActivity takes at start
        com.talritor.tvguide.program.widget.ChangeSize.init(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ApiUrls.ipAddress = "127.0.0.1:" + port;
        api = com.talritor.tvguide.TVGuideManager.init(host).getApi();
        assertTrue("SEPG service not ready",
                SepgHost.idleUntil(() -> SepgHost.isBound(api) && Const.isDeviceInfoPostOK, 20000));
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
        // the manager holds the API of the service just stopped: a later process starts without it
        resetSocialStatics();
    }

    /** What the social screens keep in statics (a new process starts without them). */
    static void resetSocialStatics() {
        AppHost.setStatic("com.talritor.tvguide.TVGuideManager", "instance", null);
        AppHost.setStatic("com.talritor.tvguide.TVGuideManager", "friendsCircleAdapter", null);
        AppHost.setStatic("com.talritor.tvguide.TVGuideManager", "myselfAdapter", null);
        AppHost.setStatic("com.talritor.tvguide.SocialBaseAdapter", "activity", null);
        AppHost.setStatic("com.talritor.tvguide.social.fragment.SocialCommentFragment", "sIsShowing", false);
        AppHost.setStatic("com.talritor.tvguide.share.sinaweibo.data.MyWeiboManager", "mWeiboManager", null);
        AppHost.setStatic("com.talritor.tvguide.share.sinaweibo.Weibo", "instance", null);
    }
}
