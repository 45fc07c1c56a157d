package com.talritor.tvguide.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.setting.SettingFixture;
import com.talritor.tvguide.setting.user.MiptSlipSwitch;
import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;
import guideserver.OpenApiServer;
import guideserver.QqWeiboRoutes;
import guideserver.RenrenRoutes;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Comment and share (SocialCommentActivity), opened from the programme details' comment button. */
@RunWith(RobolectricTestRunner.class)
public class CommentAndShareTest {

    @AfterClass
    public static void stopServers() {
        OpenApiServer.stop();
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Where a sign-in page ends for the login name: its redirect, not followed. */
    static String signInRedirect(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        String location = c.getHeaderField("Location");
        c.disconnect();
        return location;
    }

    @Test
    public void theRatedCommentIsPostedAndSharedToSinaQqAndRenren() throws Exception {
        SettingFixture fx = new SettingFixture().signedIn();
        OpenApiServer.start();
        // Alice has bound her three accounts; their services know the app under its placeholder keys
        com.talritor.tvguide.share.sinaweibo.Weibo.SERVER = "http://127.0.0.1:" + AppHost.startServer() + "/weibo/2/";
        String sina = signInRedirect("http://127.0.0.1:" + AppHost.startServer()
                + "/weibo/oauth2/authorize?client_id=k&response_type=token&userId=alice&redirect_uri=http://app.weibo.com/my");
        AccountPrefs.putAccountValue(fx.app, "sina_access_token", com.talritor.tvguide.share.sinaweibo.Utility
                .parseUrl(sina).getString("access_token"));
        String[] qq = QqWeiboRoutes.signIn("alice");
        AccountPrefs.putAccountValue(fx.app, "qq_access_token", qq[0]);
        // the app signs QQ calls with what it keeps as qq_user_id (passed as the token secret)
        AccountPrefs.putAccountValue(fx.app, "qq_user_id", qq[1]);
        String renren = signInRedirect("http://graph.renren.com/oauth/authorize?client_id=YOUR_RENREN_CLIENT_ID"
                + "&response_type=token&user=alice&redirect_uri=http://graph.renren.com/oauth/login_success.html");
        String renrenToken = renren.substring(renren.indexOf("access_token=") + 13, renren.indexOf("&expires_in"));
        AccountPrefs.putAccountValue(fx.app, "renren_access_token", URLDecoder.decode(renrenToken, StandardCharsets.UTF_8));
        for (String bound : new String[]{"bind_sina_weibo", "bind_qq_weibo", "bind_renren_weibo"}) {
            AccountPrefs.putAccountValue(fx.app, bound, "1");
        }

        DataStore.Programme programme = DataStore.get().programmes().get(0);
        ProgramDetailsActivity details = fx.programmeDetails(programme);
        details.findViewById(R.id.program_details_comment).performClick();
        Intent intent = shadowOf(details).getNextStartedActivityForResult().intent;
        SocialCommentActivity comment = Robolectric.buildActivity(SocialCommentActivity.class, intent).setup().get();

        // the programme's icon arrives; the three bound services are picked
        assertTrue("no icon", AppHost.idleUntil(() -> comment.findViewById(R.id.icon_layout).getVisibility() == View.VISIBLE, 20000));
        for (int id : new int[]{R.id.slipswitch_sina, R.id.slipswitch_tencent, R.id.slipswitch_renren}) {
            assertTrue(((MiptSlipSwitch) comment.findViewById(id)).isChecked());
        }
        comment.findViewById(R.id.star3).performClick();
        ((EditText) comment.findViewById(R.id.comment_input)).setText("A fine evening");
        int weibos = guideserver.SocialServerView.weiboTexts().size();
        int tweets = QqWeiboRoutes.tweets().size();
        int feeds = RenrenRoutes.feeds().size();
        View send = comment.findViewById(R.id.submit_comment);
        assertTrue("no Send on the screen", send.isShown());
        send.performClick();

        assertTrue("comment not posted", AppHost.idleUntil(comment::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        DataStore.Comment posted = DataStore.get().comments(programme.id, null).get(0);
        assertEquals("A fine evening", posted.text);
        assertEquals(4, posted.score);
        assertTrue("not shared everywhere", AppHost.idleUntil(() -> guideserver.SocialServerView.weiboTexts().size() > weibos
                && QqWeiboRoutes.tweets().size() > tweets && RenrenRoutes.feeds().size() > feeds, 20000));
        String tail = "#" + programme.name + "#:A fine evening" + fx.app.getString(R.string.weibo_suffix);
        assertEquals(fx.app.getString(R.string.weibo_prefix) + tail, guideserver.SocialServerView.weiboTexts().get(weibos));
        assertTrue(guideserver.SocialServerView.lastWeiboHasPicture());
        assertEquals(programme.id, new org.json.JSONArray(guideserver.SocialServerView.weiboAnnotations().get(weibos))
                .getJSONObject(0).getString("progid"));
        String shared = fx.app.getString(R.string.weibo_square_left_parenthesis) + tail;
        QqWeiboRoutes.Tweet tweet = QqWeiboRoutes.tweets().get(tweets);
        assertEquals(shared, tweet.text);
        assertEquals("alice", tweet.name);
        assertNotNull(tweet.picture);
        RenrenRoutes.Feed feed = RenrenRoutes.feeds().get(feeds);
        assertEquals(shared, feed.message);
        assertEquals("alice", feed.actorName);
        assertEquals(programme.iconId(), feed.imageSrc);
    }
}
