/*
 * Hosts a landscape, screen-on WebView that plays Flash or plugin content from Intent extras.
 * onCreate sets up the window, the WebView settings and a VideoEnabledWebChromeClient, then hands
 * the "html", "header" and "mode" extras to startFlashPlayer. After each page load, the
 * WebViewClient decodes appendScript and runs it as JavaScript. Pausing or pressing back destroys
 * the WebView and finishes the activity.
 */
package com.obbetia.dev.webviewlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * A simple WebView activity支持播放flash直播
 */
public class WebviewFlashActivity extends Activity {
    private WebView flashWebView;
    private VideoEnabledWebChromeClient mChromeClient;
    private RelativeLayout mWebContentView;
    
    /**
     * Comes from the "mode" extra and defaults to 1. Mode 1 loads "html" as a URL and keeps
     * "header" as appendScript. Mode 2 builds an inline document. Any other value loads nothing.
     */
    private int load_mode;
    /**
     * Holds Base64 text that is decoded and run after each finished page. It is set only in mode
     * 1, so in mode 2 the header goes into the document head instead and this stays null.
     */
    private String appendScript = null;

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(ResourceMng.getLayoutResId(this.getApplicationContext(), "webviewflash_activity"));
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setResult(RESULT_OK);

        flashWebView = (WebView) findViewById(ResourceMng.getItemResId(this.getApplicationContext(), "webView_flash"));
        
        flashWebView.requestFocus();
        WebSettings ws = flashWebView.getSettings();
        ws.setSupportZoom(true);
        ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        ws.setBuiltInZoomControls(true);
        
        //支持双击打开和放大
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setPluginsEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);

        mWebContentView = (RelativeLayout) findViewById(ResourceMng.getItemResId(this.getApplicationContext(), "nonFlashVideoLayout"));
        // This client gets no fullscreen container and no loading view. setViewActivity must come
        // right after it, because its fullscreen handling reads the activity's window, orientation
        // and title-bar views.
        mChromeClient = new VideoEnabledWebChromeClient(mWebContentView, null,null, flashWebView);
        mChromeClient.setViewActivity(this);
        flashWebView.setWebChromeClient(mChromeClient);
        mChromeClient.setFlashVideo(true);
        
        flashWebView.setWebViewClient(new WebViewClient(){
        	@Override
        	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        		return super.shouldInterceptRequest(view, url);
        	}
        	
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		String base64Script = "";
        		if(null != appendScript && !"".equals(appendScript))
            		base64Script = appendScript;

                // Decodes with flags 0, the default Base64 alphabet. The result is run as a
                // "javascript:" URL on every finished load.
                String sc = new String(Base64.decode(base64Script,0));
                view.loadUrl("javascript:" + (sc));
                super.onPageFinished(view, url);
        	}
    	});
        
        String html = this.getIntent().getStringExtra("html");
        String header = this.getIntent().getStringExtra("header");
        load_mode = this.getIntent().getIntExtra("mode", 1);
        if(load_mode == 1)
        	appendScript = header;
        
        startFlashPlayer(html, load_mode, appendScript);

    }
    
    private void startFlashPlayer(String html, int mode, String header) {
    	if (mode == 1) {
    		flashWebView.loadUrl(html);
    	}
    	else if (mode == 2) {
    		// Places header inside head and html directly after the closing head tag, using empty
    		// text for either if it is null. The base URL and history URL are empty.
    		String docText = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>" +
    				(header == null ? "" : header) + "</head>" +
            		(html == null ? "" : html) + 
            		"</html>";
    		flashWebView.loadDataWithBaseURL("", docText, "text/html",  "utf-8", "");
    	}

    }

	@Override
    public void onBackPressed() {
		// onPause also calls this method, so leaving the activity in any way destroys the WebView
		// and ends the activity rather than pausing it.
		flashWebView.destroy();
        finish();
    }

    @Override
    protected void onPause() {
        onBackPressed();
        super.onPause();
    }

	@Override
	protected void onResume() {
		super.onResume();  
	}
	
    
}
