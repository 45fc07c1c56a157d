/*
 * Full-screen landscape player that plays the array of video URLs from its launching Intent one
 * after another in a VideoView. A static flag lets only one instance play: onCreate finishes any
 * instance started while the flag is set, and onBackPressed clears it. Each URL goes through
 * StartPlayer, whose completion listener calls StartPlayer again for the next index. A spinner
 * dialog stays up until a background thread sees the playback position move. Pausing ends the
 * activity, and onDestroy releases the captured MediaPlayer.
 */
package com.obbetia.dev.webviewlive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * SkyWebView
 * 播放器界面
 */
public class MediaPlayActivity extends Activity {
    /**
     * Shared by all instances. It is true from the first playing onCreate until onBackPressed
     * runs, and isIntented exposes it.
     */
    private static boolean isIntent = false;

    /**
     * URL array of the playing instance, readable through getIntentUrlString. onCreate sets it,
     * and both onBackPressed and DestroyPlayer clear it.
     */
    private static String[] intentUrlString = null;

    private VideoView videoView;
    private String[] playingVideoUrls = null;

    private MediaPlayer mpInVideoView = null;
    private MediaController mMediaController = null;
    private ProgressDialog progress = null;

    /**
     * Index of the next URL to play. StartPlayer post-increments it, so it is 1 once the first URL
     * has started.
     */
    private int playIndex = 0;

    public static boolean isIntented() {
        return isIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(ResourceMng.getLayoutResId(getApplicationContext(), "activity_media_player"));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置屏幕方向为横屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);//开启硬件加速
        setResult(RESULT_OK);

        String[] Urls = getIntent().getStringArrayExtra("urls");
        videoView = (VideoView) findViewById(ResourceMng.getItemResId(getApplicationContext(), "fullscreen_videoview"));

        // A launch while the flag is set finishes at once instead of playing.
        if (isIntent) {
            finish();
        } else {
            isIntent = true;
            intentUrlString = Urls;
            playingVideoUrls = Urls;
            StartPlayer();
        }
    }

    static public String[] getIntentUrlString() {
        return intentUrlString;
    }

    private void DestroyPlayer() {
        intentUrlString = null;
        if (videoView.isPlaying()) {
        }
        videoView.stopPlayback();
        if (mpInVideoView != null) {
            mpInVideoView.release();
            mpInVideoView = null;
        }
    }

    @Override
    protected void onResume() {
        videoView.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        videoView.pause();
        // Any pause stops playback, clears the shared flag and finishes the activity, so the
        // player does not come back from the background.
        onBackPressed();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Releases the player captured in onPrepared, and closes a loading dialog still showing,
        // which also ends its polling thread.
        if (progress != null) {
            progress.cancel();
            progress = null;
        }
        DestroyPlayer();
        super.onDestroy();
    }

    private void StartPlayer() {
        // A null entry at the current index ends the activity: with urls {a, null}, a plays and
        // the activity finishes when a completes. Callers must keep playIndex below the array
        // length, which onCompletion checks before calling again.
        if (playIndex < playingVideoUrls.length && playingVideoUrls[playIndex] == null) {
            finish();
        } else {
            videoView.setVideoPath(playingVideoUrls[playIndex++]);
            mMediaController = new MediaController(this);
            videoView.setMediaController(mMediaController);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (progress != null) {
                        progress.cancel();
                        progress = null;
                    }
                    if (mp.isPlaying()) {
                        mp.stop();
                    }

                    // With urls {a, b}, a starts and leaves playIndex at 1. Its completion plays b
                    // and leaves playIndex at 2, and b's completion stops here because 2 is not
                    // below 2.
                    if (playIndex < playingVideoUrls.length) {
                        StartPlayer(); //当前播发完了以后播发属于电影的下一个url路径
                    }
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Kept so that DestroyPlayer can release it. The info listener returns false,
                    // which leaves info events unhandled.
                    mpInVideoView = mp;
                    mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            return false;
                        }
                    });
                }
            });

            videoView.start();
            progress = new ProgressDialog(this);
            progress.setCanceledOnTouchOutside(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setMessage(getResources().getString(ResourceMng.getStringResId(getApplicationContext(), "loading_video_wait")));
            progress.setIndeterminate(false);
            progress.show();
            // Cancelling the dialog from any place sets the field to null, which ends the polling
            // loop below.
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progress = null;
                }
            });
            Thread pThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        do {
                            // Polls every 500 ms. A non-zero position means playback has begun, so
                            // the spinner closes within about half a second of the position first
                            // moving. Any exception, interruption included, ends the thread
                            // without a trace.
                            Thread.sleep(500);
                            if (videoView.getCurrentPosition() != 0) { //当媒体当前播放位置实时变化并且页面还没有销毁,说明已经开始播放
                                if (progress != null) {
                                    progress.cancel();
                                    progress = null;
                                }
                                break;
                            }
                        } while (progress != null);
                    } catch (Exception ex) {

                    }
                }
            });
            pThread.start();
        }
    }

    @Override
    public void onBackPressed() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        isIntent = false;
        intentUrlString = null;
        finish();
    }
}
