/*
 * Opens the Renren OAuth authorize page in a WebView so the user can sign in. The URL requests an
 * implicit grant (response_type=token), which returns the token in the redirect URI's fragment,
 * and the installed RenrenAuthWebViewClient receives that navigation.
 */
package com.talritor.tvguide.share.renren;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.RenrenAuthWebViewClient;

public class RenrenTestActivity extends Activity {
    private WebView webView;
    /**
     * Built at construction with this activity, before any view exists.
     */
    private WebViewClient authClient = new RenrenAuthWebViewClient(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renren_test);
        ActivityStack.getInstance().pushActivity(this);
        
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // LOAD_NO_CACHE makes each visit fetch the login page from the network instead of a stored
        // copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client is set before loadUrl so that it is in place for the first page and every
        // redirect after it.
        webView.setWebViewClient(authClient);
        
        // http authorization
        String url = "https://graph.renren.com/oauth/authorize?client_id=" + "YOUR_RENREN_CLIENT_ID"
        + "&scope=" + "read_user_feed+read_user_blog+read_user_status+read_user_share+publish_feed+publish_blog+status_update+publish_share"
        + "&display=touch"
        + "&response_type=token"
        + "&redirect_uri=" + "http://graph.renren.com/oauth/login_success.html";
        webView.loadUrl(url);
    }

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
