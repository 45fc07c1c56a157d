package com.talritor.tvguide.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.talritor.tvguide.R;
import com.talritor.tvguide.share.qqweibo.QQWeiBoActivity;
import com.talritor.tvguide.share.renren.RenRenWeiBoPostActivity;
import com.talritor.tvguide.share.renren.RenrenTestActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.OpenApiServer;
import guideserver.QqWeiboRoutes;
import guideserver.RenrenRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Renren screens (sign-in, then the news feed) and the QQ Weibo screen, against their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RenrenQqWeiboTest {

    @AfterClass
    public static void stopServers() {
        OpenApiServer.stop();
        guideserver.GuideServer.stop();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void renrenSignInOpensTheNewsFeedReadWithASignedCall() throws Exception {
        Application app = AppHost.start();
        OpenApiServer.start();
        RenrenRoutes.publishedElsewhere("bob", "TV guide", "Watching The Lighthouse Keeper", "http://portal.example");
        RenrenTestActivity signIn = Robolectric.buildActivity(RenrenTestActivity.class).setup().get();
        WebView web = signIn.findViewById(R.id.webview);
        // Alice signs in on the page the app opened (the stand-in serves it over http)
        String page = shadowOf(web).getLastLoadedUrl();
        String redirect = CommentAndShareTest.signInRedirect(page.replace("https://", "http://") + "&user=alice");
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);

        Intent post = AppHost.nextStarted(app, RenRenWeiBoPostActivity.class);
        RenRenWeiBoPostActivity feed = Robolectric.buildActivity(RenRenWeiBoPostActivity.class, post).setup().get();
        // the feed is read off the main thread and shown when it arrives
        EditText result = feed.findViewById(R.id.result);
        assertTrue("no feed", AppHost.idleUntil(() -> result.getText().length() > 0, 20000));
        String shown = result.getText().toString();
        JSONObject newest = new JSONArray(shown).getJSONObject(0);
        assertEquals("bob", newest.getString("name"));
        assertEquals("Watching The Lighthouse Keeper", newest.getString("message"));
    }

    @Test
    public void qqWeiboScreenPostsTheTypedTweet() throws Exception {
        Application app = AppHost.start();
        OpenApiServer.start();
        String[] token = QqWeiboRoutes.signIn("carol");
        Intent intent = new Intent(app, QQWeiBoActivity.class);
        intent.putExtra("qq_access_token", token[0]);
        intent.putExtra("qq_user_id", token[1]);
        QQWeiBoActivity screen = Robolectric.buildActivity(QQWeiBoActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.content_input);
        input.setText("Tonight: The Lighthouse Keeper");
        int before = QqWeiboRoutes.tweets().size();
        screen.findViewById(R.id.content_send).performClick();

        assertEquals(before + 1, QqWeiboRoutes.tweets().size());
        QqWeiboRoutes.Tweet tweet = QqWeiboRoutes.tweets().get(before);
        assertEquals("carol", tweet.name);
        assertEquals("Tonight: The Lighthouse Keeper", tweet.text);
        assertEquals("127.0.0.1", tweet.clientIp);
        assertEquals("", input.getText().toString());
    }
}
