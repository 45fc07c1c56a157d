/*
 * Handles page events for the app's WebView. It sends video links to the hosting activity's
 * player, serves empty bodies for requests that begin with a fixed list of URL prefixes, and runs
 * an extra script after each page load. The activity and a Base64-encoded script come in through
 * the constructor. When a page finishes, the decoded script runs through a javascript: URL and the
 * activity's progress is set to 100. isVideoUrl is public and static, so other code can use it
 * without an instance.
 */
package com.obbetia.dev.webviewlive;

import android.graphics.Bitmap;
import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SkyWebView
 * 承载页面信息
 */
public class SkyWebViewClient extends WebViewClient {
    /**
     * Each entry is a regex searched anywhere in the URL. The leading dot is a literal dot.
     * An extension counts only when a '?' or the end of the URL follows it, for example
     * "clip.mp4?x=1" or "clip.mp4".
     */
    private static final String[] videoSuffixSet = new String[]{
                                                                        "\\.avi(\\?|$)",
                                                                        "\\.mkv(\\?|$)",
                                                                        "\\.mka(\\?|$)",
                                                                        "\\.rm(\\?|$)",
                                                                        "\\.ra(\\?|$)",
                                                                        "\\.rv(\\?|$)",
                                                                        "\\.rmvb(\\?|$)",
                                                                        "\\.flv(\\?|$)",
                                                                        "\\.f4v(\\?|$)",
                                                                        "\\.h264(\\?|$)",
                                                                        "\\.divx(\\?|$)",
                                                                        "\\.3g2(\\?|$)",
                                                                        "\\.m3u8(\\?|$)",
                                                                        "\\.mpg(\\?|$)",
                                                                        "\\.mpeg(\\?|$)",
                                                                        "\\.mp4(\\?|$)",
                                                                        "\\.mov(\\?|$)",
                                                                        "\\.m4v(\\?|$)",
                                                                        "\\.m4a(\\?|$)",
                                                                        "\\.flac(\\?|$)",
                                                                        "\\.ape(\\?|$)",
                                                                        "\\.webm(\\?|$)",
                                                                        "\\.wmv(\\?|$)",
                                                                        "\\.wma(\\?|$)",
                                                                        "\\.asf(\\?|$)"
    };
    /**
     * Receives the video URLs to play and the page-load progress value.
     */
    private WebviewLiveActivity webviewLiveActivity;
    /**
     * Base64 text of the JavaScript run after each page load; null or empty is treated as an empty
     * string, so decode is never given null.
     */
    private String appendScript;

    public SkyWebViewClient(WebviewLiveActivity webviewLiveActivity, String addScript) {
        this.webviewLiveActivity = webviewLiveActivity;
        appendScript = addScript;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String base64Script = "";
        if (appendScript != null && !"".equals(appendScript))
            base64Script = appendScript;
        // The decoded bytes become a String in the platform default charset.
        String sc = new String(Base64.decode(base64Script, Base64.DEFAULT));
        // Loading a javascript: URL runs the script in the current page instead of navigating
        // away.
        view.loadUrl("javascript:" + sc); // 加载游览器当前页面javascript脚本代码
        webviewLiveActivity.setProgressValue(100);
        super.onPageFinished(view, url);
    }

    public static boolean isVideoUrl(String url) {
        boolean isVideoFile = false;
        // Only http and https URLs are checked, so rtsp and every other scheme return false here.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            for (int i = 0; i < videoSuffixSet.length; i++) {
                Pattern ff = Pattern.compile(videoSuffixSet[i]);
                Matcher next = ff.matcher(url);
                if (next.find()) {
                    isVideoFile = true;
                }
            }
        }
        return isVideoFile;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlConection) {
        boolean shouldOverrideUrlLoading;
        // isVideoUrl does not cover rtsp streams, so they are tested separately here.
        if (isVideoUrl(urlConection) || urlConection.startsWith("rtsp://")) {
            // Returning true below keeps the WebView on the current page while the activity plays
            // the URL.
            webviewLiveActivity.startMediaPlayer(urlConection, false);
            shouldOverrideUrlLoading = true;
        } else {
            shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, urlConection);
        }
        return shouldOverrideUrlLoading;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response;
        // Matching is by literal prefix with the scheme included, so the same host over https is
        // caught only where the listed prefix itself starts with https.
        if (url.startsWith("http://player.cntv.cn/flashplayer/")      ||
                url.startsWith("http://soushi.tv.cntv.cn/weixin/")              ||
                url.startsWith("http://www.googletagservices.com/tag/")         ||
                url.startsWith("http://pubads.g.doubleclick.net/")              ||
                url.startsWith("http://googleads.g.doubleclick.net/")           ||
                url.startsWith("http://r.img.cctvpic.com/nettv/ibugu/tv/weixin/") ||
                url.startsWith("http://cpro.baidustatic.com/cpro/")             ||
                url.startsWith("http://cpro.baidu.com/cpro/")                   ||
                url.startsWith("http://ubmcmm.baidustatic.com/media/")          ||
                url.startsWith("http://partner.googleadservices.com/")          ||
                url.startsWith("http://terren.cntv.cn/webdig.js")          ||
                url.startsWith("http://pagead2.googlesyndication.com/")         ||
                url.startsWith("http://cm.g.doubleclick.net/push")          ||
                url.startsWith("http://realtime.monitor.kukuplay.com")          ||
                url.startsWith("http://opendcw.zdworks.com/")                   ||
                url.startsWith("http://hm.baidu.com/")                          ||
                url.startsWith("http://v2.gdtv.cn:1935/fcs/")                   ||
                url.startsWith("http://s16.cnzz.com/stat.php")                   ||
                url.startsWith("https://d5nxst8fruw4z.cloudfront.net/")                   ||
                url.startsWith("http://cb.baidu.com/")
                ) {
            // Listed requests get a two-space text/html body instead of reaching the network. The
            // spaces are ASCII, so getBytes in the default charset gives the same bytes as the
            // declared UTF-8.
            String content = "  ";
            InputStream is = new ByteArrayInputStream(content.getBytes());
            response = new WebResourceResponse("text/html", "UTF-8", is);
        } else {
            // All other requests take the default path, which leaves the WebView to fetch them
            // itself.
            response = super.shouldInterceptRequest(view, url);
        }
        return response;
    }
}
