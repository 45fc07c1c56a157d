/*
 * Stand-in for android.webkit.HTML5VideoFullScreen, the hidden platform class (Android 4.0 to
 * 4.3 WebView) that shows an HTML5 video full screen. Android 4.4 and later have no such class,
 * so no WebView here ever hands one out; this stand-in has only the members
 * VideoEnabledWebChromeClient calls: the video layer id and init(layer, position, skipPrepare).
 */
package android.webkit;

public class HTML5VideoFullScreen {

    private int videoLayerId;
    private int startPosition;
    private boolean skipPrepare;

    public int getVideoLayerId() {
        return videoLayerId;
    }

    public void init(int videoLayerId, int position, boolean skipPrepare) {
        this.videoLayerId = videoLayerId;
        this.startPosition = position;
        this.skipPrepare = skipPrepare;
    }
}
