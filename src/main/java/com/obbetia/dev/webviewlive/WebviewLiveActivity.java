/*
 * Hosts a WebView that loads the URL from the launching Intent and sets up zoom, storage,
 * JavaScript and plugin settings, a video-aware chrome client and a web view client that is given
 * an injected script. Depending on Intent flags, playback is handed to MediaPlayActivity or
 * WebviewFlashActivity through startActivityForResult. enterFullScreen is true while such a child
 * player is open, and onActivityResult clears it. Back handling branches on that flag: with a
 * player open it only runs a decoded script, otherwise it lets the chrome client consume the event
 * or blanks the page and finishes. When the caller is "MainActivity", a timer reports the current
 * page URL to that class's handler every 500 ms.
 */
package com.obbetia.dev.webviewlive;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WebviewLiveActivity extends Activity {

	/**
	 * Request codes that onActivityResult uses to tell the two child players apart.
	 */
	private static final int ACTION_MEDIAPLAYER_ACTIVITY = 100;
	private static final int ACTION_FLASHPLAYER_ACTIVITY = 200;

	private VideoEnabledWebView mainWebView;
	private ImageView titleLeftBar;
	private TextView titleRightBar;
	private ViewGroup titleRightBarLayout;
	private ViewGroup backLayout;
	private ProgressBar progress;
	/**
	 * Base64 JavaScript from the "jsBackpress" extra, run on back while enterFullScreen is set; it
	 * becomes null if the extra is absent, which TextUtils.isEmpty also covers.
	 */
	private String jsOnBackpress = "";
	/**
	 * Set when a child player is launched and cleared in onActivityResult; selects the branch
	 * taken in onBackPressed.
	 */
	private boolean enterFullScreen = false;

	/**
	 * Only created when the caller is "MainActivity", so it stays null otherwise and onDestroy
	 * checks it.
	 */
	private Timer timer = null;
	private VideoEnabledWebChromeClient mChromeClient = null;
	private SkyWebViewClient webViewClient = null;
	
	/**
	 * Both containers go to the chrome client and are emptied in onDestroy.
	 */
	private RelativeLayout activityNonVideoView; 
	private ViewGroup activityVideoView;

	private void Debug(String msg) {
		Log.d("WebviewLive", msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Layouts and views are looked up by name through ResourceMng instead of generated R
		// constants.
		setContentView(ResourceMng.getLayoutResId(getApplicationContext(),
				"webviewlive_activity"));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		backLayout = (ViewGroup) findViewById(ResourceMng.getItemResId(
				getApplicationContext(), "program_leftarrow"));
		backLayout.setOnClickListener(onTitleLeftBarClickListener);

		titleRightBar = (TextView) findViewById(ResourceMng.getItemResId(
				getApplicationContext(), "title_bar_right"));
		titleRightBarLayout = (ViewGroup) findViewById(ResourceMng
				.getItemResId(getApplicationContext(), "title_bar_right_layout"));
		titleRightBar.setVisibility(View.INVISIBLE);
		titleRightBarLayout.setVisibility(View.INVISIBLE);

		mainWebView = (VideoEnabledWebView) findViewById(ResourceMng.getItemResId(
				getApplicationContext(), "webView1"));
		mainWebView.setVisibility(View.VISIBLE);
		mainWebView.requestFocus();
		Debug("create WebView");

		progress = (ProgressBar) findViewById(ResourceMng.getItemResId(
				getApplicationContext(), "progressBar"));
		progress.setMax(100);

		WebSettings ws = mainWebView.getSettings();
		ws.setSupportZoom(true);
		ws.setDefaultZoom(ZoomDensity.FAR);
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setDomStorageEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setAllowContentAccess(true);
		ws.setJavaScriptEnabled(true);

		ws.setPluginsEnabled(true);
		ws.setPluginState(WebSettings.PluginState.ON);

		boolean isNeedInitial = getIntent().getBooleanExtra("isNeedInitial",
				false);
		if (isNeedInitial) {
			// Starts the page at 15 percent scale when the caller asks for it.
			mainWebView.setInitialScale(15);
		}

		boolean needClearCache = getIntent().getBooleanExtra("clearCache",
				false);
		if (needClearCache) {
			mainWebView.clearCache(true);
		}

		activityNonVideoView = (RelativeLayout) findViewById(ResourceMng.getItemResId(
				getApplicationContext(), "nonVideoLayout"));
		activityVideoView = (ViewGroup) findViewById(ResourceMng.getItemResId(
				getApplicationContext(), "videoLayout"));
		LayoutInflater inflater = LayoutInflater.from(this);
		View loadingView = inflater.inflate(ResourceMng.getLayoutResId(
				getApplicationContext(), "video_loading_progress"), null);
		mChromeClient = new VideoEnabledWebChromeClient(activityNonVideoView, activityVideoView,
				loadingView, mainWebView);
		mChromeClient.setViewActivity(WebviewLiveActivity.this);
		mainWebView.setWebChromeClient(mChromeClient);

		String script = getIntent().getStringExtra("script");
		jsOnBackpress = getIntent().getStringExtra("jsBackpress");
		webViewClient = new SkyWebViewClient(this, script);
		mainWebView.setWebViewClient(webViewClient);

		String Url = getIntent().getStringExtra("url");
		String userAgent = getIntent().getStringExtra("userAgent");
		if (userAgent != null && !userAgent.isEmpty()) {
			ws.setUserAgentString(userAgent);
		}
		// The page loads before the isHtml5 check, so in the non-HTML5 case the Flash activity is
		// launched on top of an already loading page with the same URL and script.
		mainWebView.loadUrl(Url);

		boolean isHtml5 = getIntent().getBooleanExtra("isHtml5", false);
		if (isHtml5) {
			mChromeClient.setHtml5Video(true);
		} else {
			mChromeClient.setFlashVideo(true);
			startFlashPlayer(Url, script);
		}

		boolean isLivingStream = getIntent().getBooleanExtra("isLive", false);
		if (isLivingStream) {
			mChromeClient.setLivingStream(true);
		} else {
			mChromeClient.setLivingStream(false);
		}

		String caller = getIntent().getStringExtra("caller");
		if (!TextUtils.isEmpty(caller)) {
			if (caller.equals("MainActivity")) {
				timer = new Timer();
				// TimerTask runs on the Timer's own thread, so the report is posted to the main
				// looper, where the WebView must be touched.
				TimerTask task = new TimerTask() {
					public void run() {
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										reportWebLocation();
									}
								});
					}
				};
				// First report after 100 ms, then every 500 ms until onDestroy cancels the timer.
				timer.schedule(task, 100, 500);
			}
		}

		progress.setProgress(0);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	public void setProgressValue(int progress) {
		this.progress.setProgress(progress);
	}


	@Override
	protected void onPause() {
		// Leaving the activity runs the back logic, so without a player open the page is blanked
		// and a delayed finish is scheduled.
		onBackPressed();
		// The WebView pause is deferred one second and posted back to the main thread; the null
		// check covers onDestroy having cleared mainWebView in the meantime.
		Timer deplay = new Timer();
		deplay.schedule(new TimerTask(){
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (null != mainWebView) {
							mainWebView.onPause();
						}
					}
				});
			}		
		}//TimerTask
		, 1000);
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		mainWebView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops further reportWebLocation posts once the activity is going away.
		if (timer != null) {
			timer.cancel();
		}
		if (mChromeClient != null) {
			mChromeClient.stopMediaPlayer();
		}
		if (mainWebView != null) {
			// The WebView is detached from its containers, cleared and destroyed; any exception is
			// swallowed so the field is still nulled and super.onDestroy still runs.
			try {
				activityNonVideoView.removeAllViews();
				mainWebView.clearView();
				mainWebView.removeAllViews();
				mainWebView.destroy();
				activityVideoView.removeAllViews();
			} catch (Exception e) {
				// Nothing to do
			}
			mainWebView = null;
		}
		super.onDestroy();
		System.runFinalization();
	}

	/**
	 * Consuming KEYCODE_BACK here routes it through the custom onBackPressed rather than letting
	 * the key fall through to super.onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private OnClickListener onTitleLeftBarClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	public void onBackPressed() {
		// While a child player is open, back never finishes this activity; it only runs the
		// caller's script.
		if (enterFullScreen) {
			if (!TextUtils.isEmpty(jsOnBackpress)) {
				String sc = new String(Base64.decode(jsOnBackpress,
						Base64.DEFAULT));
				mainWebView.loadUrl("javascript:" + sc);
			}
		} else {
			// The chrome client gets the first chance and returns false when it did not consume
			// the event.
			if (!mChromeClient.onBackPressed()) {
				String commonBPScript = getResources()
						.getString(
								ResourceMng.getStringResId(getApplicationContext(), "common_backpress_js"));
				if (commonBPScript != null && !("".equals(commonBPScript))) {
					String sc = new String(Base64.decode(commonBPScript,
							Base64.DEFAULT));
					mainWebView.loadUrl("javascript:" + sc);
				}
				// Loading empty data replaces the current page, so its content stops before the
				// activity closes.
				mainWebView.loadData("", "text/html", "utf-8");
				// Finishing waits 800 ms after the script and blank page are queued; mainWebView
				// is rechecked because it may already be null.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	if (null != mainWebView) {
		    				mainWebView.onPause();
		    			}
		            	finish();    
		            }
				}, 800);
			}
		}
	}

	/**
	 * With needGetRtspAddrress set, the URL is replaced by the Location header from an HTTP
	 * request; an empty result launches nothing. If MediaPlayActivity already holds exactly this
	 * single URL, no second player is started.
	 */
	public void startMediaPlayer(String url, boolean needGetRtspAddrress) {
		String rtspUrl = url;
		if (needGetRtspAddrress) {
			rtspUrl = getRtspAddressByHttpSocket(url);
		}
		if (rtspUrl != null && !rtspUrl.equals("")) {
			String[] u = MediaPlayActivity.getIntentUrlString();
			if (u != null && u.length == 1 && rtspUrl.equals(u[0])) {
				return;
			}
			enterFullScreen = true;
			Intent intent = new Intent(this, MediaPlayActivity.class);
			intent.putExtra("urls", new String[] { rtspUrl });
			startActivityForResult(intent, ACTION_MEDIAPLAYER_ACTIVITY);
		}
	}

	/**
	 * Same duplicate check over arrays: the loop breaks at the first mismatch, so i equals
	 * urls.length only when all match. For urls {a,b} and u {a,b}, i reaches 2 and it returns; for
	 * u {a,c} it breaks at 1 and launches.
	 */
	public void startMediaPlayer(String[] urls) {
		if (urls != null && urls.length > 0) {
			String[] u = MediaPlayActivity.getIntentUrlString();
			if (u != null && u.length == urls.length) {
				int i;
				for (i = 0; i < urls.length; i++) {
					if (!(urls[i].equals(u[i]))) {
						break;
					}
				}
				if (i == urls.length) {
					return;
				}
			}
			enterFullScreen = true;
			Intent intent = new Intent(this, MediaPlayActivity.class);
			intent.putExtra("urls", urls);
			startActivityForResult(intent, ACTION_MEDIAPLAYER_ACTIVITY);
		}
	}

	/**
	 * Sends a bare HTTP GET over a socket and returns the first Location header value, or "" when
	 * there is none or any step fails.
	 */
	private String getRtspAddressByHttpSocket(String url) {
		String rtspAddrString = "";
		Socket socket = null;
		try {
			String httpHost = url.substring("http://".length(),
					url.indexOf('/', "http://".length()));
			String httpDest = url.substring(("http://" + httpHost).length());
			int port = 80;
			if (httpHost.contains(":")) {
				port = Integer.parseInt(httpHost.substring(
						httpHost.indexOf(':') + 1, httpHost.length()));
				httpHost = httpHost.substring(0, httpHost.indexOf(':'));
			}
			socket = new Socket(httpHost, port);
			PrintWriter out = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(socket.getOutputStream())), true);
			String requestLine = "GET " + httpDest + " HTTP/1.1\n";
			String hostLine = "Host: " + httpHost + "\n";
			String reqConfig = "Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\n"
					+ "Accept-Language: zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3\n"
					+ "Connection: keep-alive\n";
			String requestString = requestLine + hostLine + reqConfig;
			// println adds a line separator after the last header line, which forms the blank line
			// that ends the request headers; autoflush sends it at once.
			out.println(requestString);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// A blank line ends the response headers, so no Location was sent.
				if (line.length() == 0) {
					break;
				}
				// The header name is matched without regard to case and the value is trimmed.
				if (line.toLowerCase().startsWith("location:")) {
					rtspAddrString = line.substring("location:".length()).trim();
					System.out.println(rtspAddrString);
					break;
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return rtspAddrString;
	}

	public void startFlashPlayer(String url, String script){
		// Skipped when the device model starts with a certain prefix and the API level is 17 or
		// higher; otherwise a non-empty url opens WebviewFlashActivity in mode 1, passed as the
		// "html" extra with the script as "header".
		if (!Build.MODEL.toLowerCase(Locale.US).startsWith("lenovo") || Build.VERSION.SDK_INT < 17) {
			if (url != null && !url.equals("")) {
				enterFullScreen = true;
				Intent intent = new Intent(this, WebviewFlashActivity.class);
				intent.putExtra("html", url);
				intent.putExtra("header", script);
				intent.putExtra("mode", 1);
				startActivityForResult(intent, ACTION_FLASHPLAYER_ACTIVITY);
			}
		}
	}

	/**
	 * Same device gate as startFlashPlayer, but passes the given html and header with mode 2.
	 */
	public void startFlashPlayer2(String html, String header){
		if (!Build.MODEL.toLowerCase(Locale.US).startsWith("lenovo") || Build.VERSION.SDK_INT < 17) {
			if (html != null && !html.equals("")) {
				enterFullScreen = true;
				Intent intent = new Intent(this, WebviewFlashActivity.class);
				intent.putExtra("html", html);
				intent.putExtra("header", header);
				intent.putExtra("mode", 2);
				startActivityForResult(intent, ACTION_FLASHPLAYER_ACTIVITY);
			}
		}
	}

	/**
	 * Uses reflection to load MainActivity, read its static REPORT_WEB_LOCATION and call its
	 * static getMHandler; the Class object passed as receiver is ignored for static members. Any
	 * failure is only logged.
	 */
	public void reportWebLocation() {
		try {
			if (mainWebView != null) {
				final Class<?> MainActivity = Class
						.forName("com.obbetia.dev.webviewlive.MainActivity");
				Message msg = new Message();
				msg.what = MainActivity.getField("REPORT_WEB_LOCATION").getInt(
						MainActivity);
				msg.obj = mainWebView.getUrl();
				((Handler) MainActivity.getMethod("getMHandler").invoke(
						MainActivity)).sendMessage(msg);
			}
		} catch (Exception e) {
			Log.w("reportWebLocation", e.getMessage());
		}
	}

	/**
	 * Pauses the WebView, then after 500 ms runs a script that pauses the page's first video
	 * element and resumes the WebView.
	 */
	public void stopVideoByScript() {
		mainWebView.onPause();
		new android.os.Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				String sc = "var html5Video = document.getElementsByTagName('video')[0]; html5Video.pause()";
				mainWebView.loadUrl("javascript: " + sc);
				mainWebView.onResume();
			}
		}, 500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either player returning clears the flag, so back again runs the normal path; other
		// request codes leave it alone.
		if (requestCode == ACTION_MEDIAPLAYER_ACTIVITY) {
			enterFullScreen = false;
		} else if (requestCode == ACTION_FLASHPLAYER_ACTIVITY) {
			enterFullScreen = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public boolean isEnterFullScreen() {
		return enterFullScreen;
	}

	public void setEnterFullScreen(boolean enterFullScreen) {
		this.enterFullScreen = enterFullScreen;
	}
	
	public void webviewOnPause() {
		mainWebView.onPause();
	}
	public void webviewOnResume() {
		mainWebView.onResume();
	}
	
}
