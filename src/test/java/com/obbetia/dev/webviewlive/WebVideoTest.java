package com.obbetia.dev.webviewlive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.talritor.tvguide.ProgramDefinitionItem;
import com.talritor.tvguide.ProgramEventDefinitionItem;
import com.talritor.tvguide.PictureRequest;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.activity.ProgramDetailsActivity;
import com.talritor.tvguide.testing.AppHost;

import guideserver.DataStore;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web video screens: "watch live" on a programme airing now opens the web player with the
 * server's playing config (the app's start has stored it), the player blocks ad and statistics
 * requests, hands video links (the page's own too) to the full-screen player and runs the back
 * script.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {

    private Application app;

    @Before
    public void setUp() {
        app = AppHost.start();
        AppHost.launchMain(app);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * The player as "watch live" opens it on the details of a programme on a channel with a live
     * stream, in the start's room (of operator 1): the one airing there in two minutes (on now, or
     * about to start, so that it is still listed when the details have loaded).
     */
    private WebviewLiveActivity openFromProgramme() {
        DataStore.Event airing = null;
        for (DataStore.Channel c : DataStore.get().channelsOf("1", null, null)) {
            if (airing == null && c.live) {
                airing = DataStore.get().eventAt(c.id, LocalDateTime.now().plusMinutes(2));
            }
        }
        ProgramDefinitionItem item = new ProgramDefinitionItem();
        item.programId = airing.programme.id;
        item.name = airing.programme.name;
        Intent open = new Intent(app, ProgramDetailsActivity.class)
                .putExtra("program_item_string", ProgramDefinitionItem.toJson(item)).putExtra("is_program_or_inst", true);
        ProgramDetailsActivity details = Robolectric.buildActivity(ProgramDetailsActivity.class, open).setup().get();
        ListView events = details.findViewById(R.id.program_details_events);
        assertTrue(AppHost.idleUntil(() -> ProgramDetailsActivity.getCurrentEvent(details) != null, 20000));
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            ProgramEventDefinitionItem e = (ProgramEventDefinitionItem) events.getAdapter().getItem(i);
            if (airing.channelId.equals(e.channelId) && airing.timeStart().equals(e.timeStart)) {
                events.performItemClick(events.getAdapter().getView(i, null, events), i, i);
            }
        }
        details.findViewById(R.id.program_details_watch).performClick();
        Intent intent = AppHost.nextStarted(app, WebviewLiveActivity.class);
        assertNotNull("the web player was not opened", intent);
        assertTrue(intent.getStringExtra("url").endsWith("/live/" + airing.channelId + ".html"));
        return Robolectric.buildActivity(WebviewLiveActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity a) {
        return a.findViewById(ResourceMng.getItemResId(a, "webView1"));
    }

    private static String decoded(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void programmeVideoLinkLoadsThePageRunsTheSourceScriptAndBackCloses() {
        WebviewLiveActivity player = openFromProgramme();
        Intent intent = player.getIntent();
        assertTrue(intent.getBooleanExtra("isLive", false));
        assertTrue(intent.getBooleanExtra("isHtml5", false));
        WebView web = webView(player);
        String live = intent.getStringExtra("url");
        assertEquals(live, shadowOf(web).getLastLoadedUrl());
        assertEquals("Mozilla/5.0 (Linux; Android 4.0)", web.getSettings().getUserAgentString());

        shadowOf(web).getWebViewClient().onPageFinished(web, live);
        assertEquals("javascript:" + decoded(intent.getStringExtra("script")), shadowOf(web).getLastLoadedUrl());
        // back outside the full-screen player closes it
        player.onBackPressed();
        assertTrue(AppHost.idleUntil(player::isFinishing, 3000));
    }

    @Test
    public void leavingThePlayerWithBackLeavesTheAppRunning() {
        ActivityController<WebviewLiveActivity> player =
                Robolectric.buildActivity(WebviewLiveActivity.class, openFromProgramme().getIntent()).setup();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            player.get().onBackPressed();
            assertTrue(AppHost.idleUntil(player.get()::isFinishing, 3000));
            // as Android ends a finished screen; the pause's delayed WebView pause comes after
            player.pause().stop().destroy();
            AppHost.idleFor(1600);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertNull("the app crashed: " + crash[0], crash[0]);
    }

    @Test
    public void adAndStatisticsRequestsGetAnEmptyBody() throws Exception {
        WebView web = webView(openFromProgramme());
        SkyWebViewClient client = (SkyWebViewClient) shadowOf(web).getWebViewClient();
        WebResourceResponse blocked = client.shouldInterceptRequest(web, "http://hm.baidu.com/hm.js?id=1");
        assertEquals("  ", new String(blocked.getData().readAllBytes(), StandardCharsets.UTF_8));
        assertNull(client.shouldInterceptRequest(web, shadowOf(web).getLastLoadedUrl()));
        assertNull("the prefixes name http only", client.shouldInterceptRequest(web, "https://hm.baidu.com/hm.js"));
    }

    @Test
    public void videoLinksGoToThePlayerAndBackRunsTheBackScript() {
        WebviewLiveActivity player = openFromProgramme();
        WebView web = webView(player);
        String live = shadowOf(web).getLastLoadedUrl();
        // the page's own video link (its <video src>), as the WebView hands it on when followed
        String html = AppHost.serverGet(live.substring(live.indexOf("/live/")));
        String clip = html.replaceAll("(?s).*<video src=\"([^\"]+)\".*", "$1");
        assertTrue(clip, clip.endsWith(".mp4"));
        // ordinary page links stay in the WebView, also those ending in "orm" or "era"
        String site = live.substring(0, live.indexOf("/live/"));
        for (String link : new String[]{live, site + "/live/platform", site + "/events/camera"}) {
            assertFalse(link, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        }
        assertNull(shadowOf(player).getNextStartedActivity());
        String rtsp = "rtsp://127.0.0.1:554/live/1.sdp";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, rtsp));
        assertArrayEquals(new String[]{rtsp}, shadowOf(player).getNextStartedActivity().getStringArrayExtra("urls"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, clip));

        Intent play = shadowOf(player).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertArrayEquals(new String[]{clip}, play.getStringArrayExtra("urls"));
        MediaPlayActivity media = Robolectric.buildActivity(MediaPlayActivity.class, play).setup().get();
        VideoView video = media.findViewById(ResourceMng.getItemResId(media, "fullscreen_videoview"));
        assertEquals(clip, shadowOf(video).getVideoPath());
        media.onBackPressed();

        player.onBackPressed();
        assertEquals("javascript:" + decoded(player.getIntent().getStringExtra("jsBackpress")),
                shadowOf(web).getLastLoadedUrl());
        assertFalse(player.isFinishing());
    }

    @Test
    public void leavingTheVideoPlayerWhileItLoadsClosesTheLoadingDialog() {
        WebviewLiveActivity player = openFromProgramme();
        WebView web = webView(player);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "rtsp://127.0.0.1:554/live/1.sdp"));
        ActivityController<MediaPlayActivity> media =
                Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(player).getNextStartedActivity()).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // the user leaves before the video has begun; Android ends the finished screen
        media.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void nonHtml5PageOpensTheFlashPlayerWithTheSourceScript() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.adobe.flashplayer", "com.adobe.flashplayer.FlashExpandableFileChooser"));
        String page = "http://127.0.0.1:" + AppHost.startServer() + "/live/1.html";
        assertNull(PictureRequest.playWebVideo("Harbour Video", page, true, app.getContentResolver(), app));
        Intent intent = AppHost.nextStarted(app, WebviewLiveActivity.class);
        assertFalse(intent.getBooleanExtra("isHtml5", true));
        WebviewLiveActivity player = Robolectric.buildActivity(WebviewLiveActivity.class, intent).setup().get();

        Intent flash = shadowOf(player).getNextStartedActivity();
        assertEquals(WebviewFlashActivity.class.getName(), flash.getComponent().getClassName());
        WebviewFlashActivity screen = Robolectric.buildActivity(WebviewFlashActivity.class, flash).setup().get();
        WebView web = screen.findViewById(ResourceMng.getItemResId(screen, "webView_flash"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals("javascript:" + decoded(intent.getStringExtra("script")), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void videoUrlsAreKnownByTheirExtensionBeforeAQueryOrTheEnd() {
        assertTrue(SkyWebViewClient.isVideoUrl("http://cdn.example/live/index.m3u8?k=1"));
        assertTrue(SkyWebViewClient.isVideoUrl("https://cdn.example/a.flv?start=0"));
        assertFalse(SkyWebViewClient.isVideoUrl("http://cdn.example/page.html?x=1"));
        assertFalse(SkyWebViewClient.isVideoUrl("ftp://cdn.example/a.mp4?x=1"));
    }
}
