package com.obbetia.dev.webviewlive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HTML5VideoFullScreen;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * This class serves as a WebChromeClient to be set to a WebView, allowing it to play video.
 *<p>
 * Important notes:
 *	- The invoking activity must call VideoEnabledWebChromeClient's onBackPressed() inside of its own onBackPressed().
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    static protected final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    static protected final FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    private MediaPlayer html5Player;

    /**
     * Callback interface for toggle full screen
     *
     */
    public static interface ToggledFullscreenCallback {
        /**
         * Full screen or not
         *
         * @param fullscreen true is full screen
         */
        void toggledFullscreen(boolean fullscreen);
    }

    // Our references.
    private RelativeLayout mWebContentView = null;
    private ViewGroup mFullscreenContainer = null;
    private View loadingProgressView = null;
    private FrameLayout videoViewContainer = null;
    private CustomViewCallback videoViewCallback = null;
    private ToggledFullscreenCallback toggledFullscreenCallback = null;
    private Activity viewActivity = null;
    private WebView webView = null;
    private boolean isVideoFullscreen = false; // Indicates if the video is being displayed using a custom view (typically full-screen)
    private boolean isHtml5Video = false;
    private boolean isFlashVideo = false;
    private boolean isLivingStream = false;
    private HTML5VideoFullScreen html5VideoFullScreen = null;

    private ProgressDialog progress = null;

    private int saveActivityOrientation;
    private FullscreenHolder mFlashFullscreenHolder = null;
    private View mFlashCustomView = null;

    private boolean hasPauseWebview = false;
    
    public boolean needStopVideoByScript = true;

    /**
     * Never use this constructor alone.
     * This constructor allow this class to be defined as an inline inner class in which the user can override methods
     */
    public VideoEnabledWebChromeClient() {
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     */
    public VideoEnabledWebChromeClient(RelativeLayout activityNonVideoView, ViewGroup activityVideoView)
    {
        mWebContentView = activityNonVideoView;
        mFullscreenContainer = activityVideoView;
        this.loadingProgressView = null;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     * @param loadingProgressView A View to be shown while the video is loading (typically a progress spinner).
     */
    public VideoEnabledWebChromeClient(RelativeLayout activityNonVideoView, ViewGroup activityVideoView, View loadingProgressView) {
        mWebContentView = activityNonVideoView;
        mFullscreenContainer = activityVideoView;
        this.loadingProgressView = loadingProgressView;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     * @param loadingProgressView A View to be shown while the video is loading (typically a progress spinner).
     * @param webView The owner WebView.
     */
    public VideoEnabledWebChromeClient(RelativeLayout activityNonVideoView, ViewGroup activityVideoView, View loadingProgressView, WebView webView) {
        mWebContentView = activityNonVideoView;
        mFullscreenContainer = activityVideoView;
        this.loadingProgressView = loadingProgressView;
        this.webView = webView;
        this.isVideoFullscreen = false;
    }
    
    /**
     * Indicates if the video is being displayed using a custom view (typically full-screen)
     * @return true it the video is being displayed using a custom view (typically full-screen)
     */
    public boolean isVideoFullscreen()
    {
    	return this.isVideoFullscreen;
    }

    /**
     * Sets a callback that will be fired every time the video goes full-screen or not.
     * @param callback A VideoEnabledWebChromeClient.ToggledFullscreenCallback callback.
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback)
    {
        this.toggledFullscreenCallback = callback;
    }

	// Interface methods
	/**
	 * Fires this method when the cache is full.
	 */
	@Override
	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		quotaUpdater.updateQuota(2 * spaceNeeded);
	}
	
	/**
	 * Sets the owner Activity for WebChromeClient. It will be used for change orientation, visible background and the system UI visibility.
	 * @param activity the owner Activity
	 */
	public void setViewActivity(Activity activity) {
	    this.viewActivity = activity;
	}
	
	public void setFullscreen(boolean enabled, View mCustomView, View mContentView) {
        Window win = this.viewActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
            if (mCustomView != null) {
            	mCustomView.setSystemUiVisibility(0);
            } else {
            	mContentView.setSystemUiVisibility(0);
            }
        }
        win.setAttributes(winParams);
    }

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		if(view instanceof FrameLayout) {
			if (videoViewContainer != null) {
	            callback.onCustomViewHidden();
	            return;
	        }
			FrameLayout frameLayout = (FrameLayout) view;
        	View focusedChild = frameLayout.getFocusedChild();
        
        	// Save video related variables
        	this.isVideoFullscreen = true;
	        this.videoViewContainer = frameLayout;
	        this.videoViewCallback = callback;
	        
	        FrameLayout decor = (FrameLayout) this.viewActivity.getWindow().getDecorView();
	        // Hide the non-video view, add the video view, and show it
	        mWebContentView.setVisibility(View.GONE);
	        mFlashFullscreenHolder = new FullscreenHolder(this.viewActivity);
	        mFlashFullscreenHolder.addView(view, COVER_SCREEN_PARAMS);
	        decor.addView(mFlashFullscreenHolder, COVER_SCREEN_PARAMS);
	        mFlashCustomView = view;
	        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	        mFlashCustomView.setVisibility(View.VISIBLE);
	        if(mFullscreenContainer != null)
	        	mFullscreenContainer.setVisibility(View.GONE);
	        view.requestFocus();
	        decor.requestFocus();
        
	        if(null != this.viewActivity)
	        {
	        	saveActivityOrientation = this.viewActivity.getRequestedOrientation();
	        	this.viewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            this.viewActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	            ViewGroup titleLeftBar = (ViewGroup)this.viewActivity.findViewById(ResourceMng.getItemResId(this.viewActivity.getApplicationContext(), "program_leftarrow"));
	        	((ViewGroup) titleLeftBar.getParent()).setVisibility(View.INVISIBLE);

	            View divList = this.viewActivity.findViewById(ResourceMng.getItemResId(this.viewActivity.getApplicationContext(), "top_div_list") );
	        	((ViewGroup) divList.getParent()).setVisibility(View.INVISIBLE);
	        }
        
        	if (focusedChild instanceof VideoView)
        	{
	            VideoView videoView = (VideoView) focusedChild;
	
	            // Handle all the required events
	            videoView.setOnPreparedListener(this);
	            videoView.setOnCompletionListener(this);
	            videoView.setOnErrorListener(this);
        	} else if (this.isHtml5Video) {
				if (Build.MODEL.toLowerCase(Locale.US).startsWith("lenovo") && Build.VERSION.SDK_INT <= 17) {
					((WebviewLiveActivity)this.viewActivity).webviewOnPause();
					this.hasPauseWebview = true;
				}
				try{
					// Reach the MediaPlayer of the full-screen HTML5 video through reflection
					Field fullScreenField= Class.forName("android.webkit.HTML5VideoFullScreen$VideoSurfaceView").getDeclaredField("this$0");
					fullScreenField.setAccessible(true);
					Field playerField = fullScreenField.getType().getSuperclass().getDeclaredField("mPlayer");
					playerField.setAccessible(true);
					if (focusedChild != null && android.webkit.HTML5VideoFullScreen.class.isInstance(fullScreenField.get(focusedChild))) {	
						
						this.html5VideoFullScreen = (android.webkit.HTML5VideoFullScreen)fullScreenField.get(focusedChild);
	
						Object playerInstance = playerField.get(this.html5VideoFullScreen);
						html5Player = (MediaPlayer)playerInstance;
						if (html5Player == null)
							this.html5VideoFullScreen.init(this.html5VideoFullScreen.getVideoLayerId(),0, true);						
						
						if (html5Player != null) {							
							progress = new ProgressDialog(viewActivity);
							progress.setCanceledOnTouchOutside(false);         
							progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);         
							progress.setMessage(
									viewActivity.getResources().getString(ResourceMng.getStringResId(viewActivity.getApplicationContext(), "loading_video_wait"))); 
							progress.setIndeterminate(false); 
							progress.show();
							progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									progress = null;
								}
								
							});
							html5Player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener(){

								@Override
								public void onSeekComplete(MediaPlayer player) {
									player.start();						
								}
								
							});
						}
						
						new Thread(new Runnable(){
							@Override
							public void run() {
								try {
									boolean isSetPlaying = false;
									int maxMillSecond = 10 * 10;
									int nCount = 0;
									while (html5Player != null) {
										Thread.sleep(300);
								    	if (html5Player.getCurrentPosition() != 0 || nCount >= maxMillSecond) {
								    		viewActivity.runOnUiThread(new Runnable(){
								    			@Override
								    			public void run() {
								    				if (loadingProgressView != null)
								    					loadingProgressView.setVisibility(View.GONE);
								    				if(progress != null){
								    					progress.cancel();
								    					progress = null;
								    				}
								    			}
								    		});
								    		return;
								    	}
								    	if (!isSetPlaying && !html5Player.isPlaying()) {
								    		isSetPlaying = true;
								    	}
										if(progress != null)
											nCount++;
										else
											return;
									}
								} catch (Exception e) {
									if(progress != null){
										progress.cancel();
										progress = null;
									}
								}
							}
						}).start();
					} 
	    		}catch(Exception e){
	    			Log.i("VideoEnabledWebChromeClient", "Unable to reach the media player", e);
	    		}
        	}
		}
	}
	
	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		onShowCustomView(view, callback);
		
		super.onShowCustomView(view, requestedOrientation, callback);
	}

	/**
	 * This method fires when returns back from full-screen
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void onHideCustomView() {
		if(isVideoFullscreen) {
	        // Hide the custom view.
	        // Show the non-video view.

	        if (videoViewCallback != null) {
	            // Notify the HTML5 video that we are back to the standard mode.
	        	videoViewCallback.onCustomViewHidden();
	        }
            
	        if(progress != null){
				progress.cancel();
				progress = null;
			}
	        
	        if(mFlashCustomView != null){
	        	this.setFullscreen(false, null, this.mWebContentView);
	        	FrameLayout decor = (FrameLayout) this.viewActivity.getWindow().getDecorView();
        		decor.removeView(mFlashFullscreenHolder);
        		mFlashFullscreenHolder.removeAllViews();
        		mFlashFullscreenHolder = null;
        		mFlashCustomView = null;
        		mWebContentView.setVisibility(View.VISIBLE);
		        
		        this.isVideoFullscreen = false;
		        this.videoViewContainer = null;
		        this.videoViewCallback = null;
		        if(null != this.viewActivity)
		        {
		        	this.viewActivity.setRequestedOrientation(saveActivityOrientation);
		            this.viewActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		            
		            ImageView titleLeftBar = (ImageView)this.viewActivity.findViewById(ResourceMng.getItemResId(this.viewActivity.getApplicationContext(), "title_bar_left"));
		        	((ViewGroup) titleLeftBar.getParent()).setVisibility(View.VISIBLE);
			        
			        ViewGroup titleLeftgGroup = (ViewGroup)this.viewActivity.findViewById(ResourceMng.getItemResId(this.viewActivity.getApplicationContext(), "program_leftarrow"));
		        	((ViewGroup) titleLeftgGroup.getParent()).setVisibility(View.VISIBLE);
			        
			        View divList = this.viewActivity.findViewById(ResourceMng.getItemResId(this.viewActivity.getApplicationContext(), "top_div_list") );
		        	((ViewGroup) divList.getParent()).setVisibility(View.VISIBLE);
		        }
		        	
		        if (toggledFullscreenCallback != null) {
		            toggledFullscreenCallback.toggledFullscreen(false);
		        }
		        
		        if (this.isHtml5Video && isLivingStream && needStopVideoByScript) {
		        	// 延迟0.5秒执行
		        	Handler handler = new Handler(viewActivity.getMainLooper());
		        	handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							((WebviewLiveActivity) viewActivity).stopVideoByScript();
						}
		        	}, 500);
		        }
		        stopMediaPlayer();
		        if (this.hasPauseWebview) {
		        	((WebviewLiveActivity) this.viewActivity).webviewOnResume();
		        }
	        }
		}
        
	}

	/**
	 * Get the progress view. Create it if empty.
	 *
	 * @return ProgressView
	 */
	@Override
	public View getVideoLoadingProgressView()
	{
	    if (loadingProgressView != null)
	    {
	        loadingProgressView.setVisibility(View.VISIBLE);
	        return loadingProgressView;
	    }
	    else
	    {
	        return super.getVideoLoadingProgressView();
	    }
	}
	
	// MediaPlayer.OnPreparedListener
	/**
	 * Hide the progress view and start the video when view is prepared.
	 */
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		if (this.loadingProgressView != null)
	    	this.loadingProgressView.setVisibility(View.GONE);
	    if (this.toggledFullscreenCallback != null)
	        this.toggledFullscreenCallback.toggledFullscreen(true);
	    if (!mp.isPlaying())
	    	mp.start();
	}
	
	// MediaPlayer.OnCompletionListener;
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		this.onHideCustomView();
	}
	
	// MediaPlayer.OnErrorListener
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("VideoEnabledWebChromeClient", "received error!!!!");
		return false;
	}
	
	/**
	 * Notifies the class that the back key has been pressed by the user.
	 * This must be called from the Activity's onBackPressed(), and if it returns false, the activity itself should handle it. Otherwise don't do anything.
	 * 
	 * @return Returns true if the event was handled, and false if was not (video view is not visible)
	 */
	public boolean onBackPressed()
	{
		if (this.isVideoFullscreen)
		{
			this.onHideCustomView();
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (viewActivity != null) {
			if (viewActivity instanceof WebviewLiveActivity) {    
		    	((WebviewLiveActivity) viewActivity).setProgressValue(newProgress);
			}
		}	    

	    super.onProgressChanged(view, newProgress);
	}
	
	@SuppressLint("NewApi")
	public void stopMediaPlayer() {
		try
		{
			if(null != html5Player){
				html5Player.pause();
			}
		}
		catch (Exception e)
		{
		}
		html5Player = null;
		this.html5VideoFullScreen = null;
	}

	public boolean isHtml5Video() {
		return isHtml5Video;
	}

	public void setHtml5Video(boolean isHtml5Video) {
		this.isHtml5Video = isHtml5Video;
	}

	public boolean isFlashVideo() {
		return isFlashVideo;
	}

	public void setFlashVideo(boolean isFlashVideo) {
		this.isFlashVideo = isFlashVideo;
	}

	public boolean isLivingStream() {
		return isLivingStream;
	}

	public void setLivingStream(boolean isLivingStream) {
		this.isLivingStream = isLivingStream;
	}
	
	static class FullscreenHolder extends FrameLayout {
	    
		public FullscreenHolder(Context ctx) {
	        super(ctx);
	        setBackgroundColor(0);
	    }
	    
	    @SuppressLint("ClickableViewAccessibility")
		@Override
	    public boolean onTouchEvent(MotionEvent evt) {
	        return true;
	    }
	}
}
