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
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.VideoView;

import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.ProgramEntity;
import com.talritor.tvguide.PictureRequest;
import com.talritor.tvguide.testing.AppHost;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import videosite.VideoSite;

/**
 * The web video screens: a programme's video link opens the web player with the server's
 * playing config, the player blocks ad and statistics requests, hands video links to the
 * full-screen player and runs the back script.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {

    private static final String LABEL = "Station Web";

    private Application app;
    private VideoSite site;
    private String page;

    @Before
    public void setUp() throws Exception {
        app = AppHost.start();
        site = new VideoSite();
        page = "http://127.0.0.1:" + site.port() + "/live/cctv1.html";
        // the playing configs, as the start screen stores them from the server
        String xml = AppHost.serverGet("/tvguide/guidecat/guidevideocfg.action");
        GuideDataAccess.replaceVideoCfgs(app.getContentResolver(),
                ProgramEntity.parseXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new StringBuffer()));
    }

    @After
    public void tearDown() throws Exception {
        site.stop();
        AppHost.stop();
    }

    /** The player as a programme's live video link opens it. */
    private WebviewLiveActivity openFromProgramme() {
        assertNull(PictureRequest.playWebVideo(LABEL, page, true, app.getContentResolver(), app));
        Intent intent = AppHost.nextStarted(app, WebviewLiveActivity.class);
        assertNotNull("the web player was not opened", intent);
        return Robolectric.buildActivity(WebviewLiveActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity a) {
        return a.findViewById(ResourceMng.getItemResId(a, "webView1"));
    }

    private static String decoded(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void programmeVideoLinkLoadsThePageAndRunsTheSourceScript() {
        WebviewLiveActivity player = openFromProgramme();
        Intent intent = player.getIntent();
        assertTrue(intent.getBooleanExtra("isLive", false));
        assertTrue(intent.getBooleanExtra("isHtml5", false));
        WebView web = webView(player);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("Mozilla/5.0 (Linux; Android 4.0)", web.getSettings().getUserAgentString());

        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals("javascript:" + decoded(intent.getStringExtra("script")), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void adAndStatisticsRequestsGetAnEmptyBody() throws Exception {
        WebView web = webView(openFromProgramme());
        SkyWebViewClient client = (SkyWebViewClient) shadowOf(web).getWebViewClient();
        WebResourceResponse blocked = client.shouldInterceptRequest(web, "http://hm.baidu.com/hm.js?id=1");
        assertEquals("  ", new String(blocked.getData().readAllBytes(), StandardCharsets.UTF_8));
        assertNull(client.shouldInterceptRequest(web, page));
        assertNull("the prefixes name http only", client.shouldInterceptRequest(web, "https://hm.baidu.com/hm.js"));
    }

    @Test
    public void videoLinksGoToThePlayerAndBackRunsTheBackScript() {
        WebviewLiveActivity player = openFromProgramme();
        WebView web = webView(player);
        String clip = "http://127.0.0.1:" + site.port() + "/vod/clip.mp4?part=1";
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));
        assertNull(shadowOf(player).getNextStartedActivity());
        String rtsp = "rtsp://127.0.0.1:554/live/cctv1.sdp";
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
    public void nonHtml5PageOpensTheFlashPlayerWithTheSourceScript() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.adobe.flashplayer", "com.adobe.flashplayer.FlashExpandableFileChooser"));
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
    public void backOutsideFullScreenClosesThePlayer() {
        WebviewLiveActivity player = openFromProgramme();
        player.onBackPressed();
        assertTrue(AppHost.idleUntil(player::isFinishing, 3000));
    }

    @Test
    public void liveLinkIsTurnedIntoItsRtspAddress() {
        WebviewLiveActivity player = openFromProgramme();
        player.startMediaPlayer(page, true);
        Intent play = shadowOf(player).getNextStartedActivity();
        assertArrayEquals(new String[]{"rtsp://127.0.0.1:554/live/cctv1.sdp"}, play.getStringArrayExtra("urls"));

        player.startMediaPlayer("http://127.0.0.1:" + site.port() + "/vod/none.html", true);
        assertNull("a page without a redirect opens no player", shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void videoUrlsAreKnownByTheirExtensionFollowedByAQuery() {
        assertTrue(SkyWebViewClient.isVideoUrl("http://cdn.example/live/index.m3u8?k=1"));
        assertTrue(SkyWebViewClient.isVideoUrl("https://cdn.example/a.flv?start=0"));
        assertFalse(SkyWebViewClient.isVideoUrl("http://cdn.example/a.mp4"));
        assertFalse(SkyWebViewClient.isVideoUrl("http://cdn.example/page.html?x=1"));
        assertFalse(SkyWebViewClient.isVideoUrl("ftp://cdn.example/a.mp4?x=1"));
    }
}
