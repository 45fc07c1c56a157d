/*
 * Opens a web video, live or on demand, in WebviewLiveActivity using playback settings stored per
 * video label in the database. playingWebVideo loads the first config row for the label. It then
 * asks checkVideoPlayingConditions whether playback can start; when it cannot, an already shown
 * error or player-download dialog is returned instead of launching. When all checks pass, it
 * chooses HTML5 mode, cache clearing, injected scripts and user agent for the live or on-demand
 * case, and starts the activity with these as intent extras. Null is returned both on success and
 * when the label or URL is empty or has no config.
 */
package com.talritor.tvguide.common;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talritor.tvguide.R;
import com.talritor.tvguide.database.TVGuideDBHelper;
import com.talritor.tvguide.program.ProgramRequestUrlMng;
import com.talritor.tvguide.program.definitionItem.ProgramGuideVideoPlayingConfig;
import com.talritor.tvguide.setting.user.activity.DialogFactory;
import com.obbetia.dev.webviewlive.WebviewLiveActivity;

import java.util.List;

public class WebVideoPlayingMng {
    
    /**
     * 使用WebView加载参考视频，并播放. 
     */
    public static Dialog playingWebVideo(String videoLabel, String videoUrl, boolean isLivingStream, 
    		ContentResolver cr, Context context) {
    	Dialog dlg = null;

    	do {
	    	if(TextUtils.isEmpty(videoLabel) || TextUtils.isEmpty(videoUrl)) {
	    		break;
	    	}
	    	
	    	List<ProgramGuideVideoPlayingConfig> cfgList = TVGuideDBHelper.readGuideVideoPlayingCfgByLabel(cr, videoLabel);
	    	if(cfgList == null || cfgList.size() < 1) {
	    		Log.i("WebVideoPlayingMng", "get cfgList null, videoLabel:"+videoLabel);
	    		break;
	    	}
	    	// Only the first row is used when several configs share a label.
	    	ProgramGuideVideoPlayingConfig cfg = cfgList.get(0);
	    	
	    	// A non-null dialog means playback is blocked and the dialog is already showing, so no
	    	// activity starts.
	    	dlg = checkVideoPlayingConditions(context, cfg, isLivingStream);
	    	
			if(dlg == null) {
	    		boolean isHtml5, needClearCache, isNeedInitial = false;
	    		String appendScript, jsOnBackpress, userAgent;
	    		if(isLivingStream) {
	    			isHtml5 = cfg.isHtml5Live!=null && cfg.isHtml5Live.intValue()>0;
	    			needClearCache = cfg.needClearCache!=null && cfg.needClearCache.intValue()>0;
	    			// Live playback falls back to the on-demand script when no live script is
	    			// stored.
	    			appendScript = TextUtils.isEmpty(cfg.jsLiveBase64) ? cfg.jsVodBase64 : cfg.jsLiveBase64;
	    			jsOnBackpress = cfg.jsBpBase64;
	    			userAgent = cfg.userAgent;
	    			// Only this one label, in live mode, asks the player to initialise first.
	    			if(videoLabel.equals("芒果TV")){
	    				isNeedInitial = true;
	    			}
	    		} else {
	    			isHtml5 = cfg.isHtml5Vod!=null && cfg.isHtml5Vod.intValue()>0;
	    			needClearCache = cfg.needClearCache!=null && cfg.needClearCache.intValue()>0;
	    			appendScript = cfg.jsVodBase64;
	    			jsOnBackpress = cfg.jsBpBase64;
	    			userAgent = cfg.userAgent;
	    		}
				Intent intent = new Intent(context, WebviewLiveActivity.class);
				// NEW_TASK lets startActivity work when the context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", videoUrl);
				intent.putExtra("isHtml5", isHtml5);
				intent.putExtra("isLive", isLivingStream);
				intent.putExtra("clearCache", needClearCache);
				intent.putExtra("script", appendScript);
				intent.putExtra("jsBackpress", jsOnBackpress);
				intent.putExtra("userAgent", userAgent);
				intent.putExtra("isNeedInitial", isNeedInitial);
				context.startActivity(intent);
	    	}
    	} while(false);

    	return dlg;
    }
    
    /**
     * 检查是否满足播放要求. 
     */
    private static Dialog checkVideoPlayingConditions(Context context, ProgramGuideVideoPlayingConfig cfg, boolean isLivingStream) {
    	Dialog dlg = null;    
    	// Below API level 14 playback is refused outright.
    	if(Build.VERSION.SDK_INT < 14) {
    		dlg = showFailedDialog(context, R.string.program_video_playing_versionlow);
    	} else {
    		// The installed-player check applies only when the chosen mode is not HTML5, meaning
    		// its flag is null or 0.
    		if((isLivingStream && (cfg.isHtml5Live == null || cfg.isHtml5Live.intValue() == 0)) || 
    			(!isLivingStream && (cfg.isHtml5Vod == null || cfg.isHtml5Vod.intValue() == 0))) {
    			if(!hasFlashInstalled(context)) {
    				dlg = showFlashDownloadDialog(context);
    			}
    		}
    	}
    	return dlg;
    }
    
    /**
     * 检查Flash播放器是否安装. 
     */
    private static boolean hasFlashInstalled(Context context) {
    	PackageManager pm = context.getPackageManager();
    	Intent intent = new Intent();
    	intent.setComponent(new ComponentName("com.adobe.flashplayer", "com.adobe.flashplayer.FlashExpandableFileChooser"));
    	// The player counts as installed when any activity resolves for that explicit component.
    	List<ResolveInfo> flashes = pm.queryIntentActivities(intent, 0);
    	if(flashes != null && flashes.size() > 0) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * 不满足播放要求的提示窗口. 
     */
    private static Dialog showFailedDialog(Context context, int msgResId) {
    	// Shown before returning, so callers receive a dialog already on screen.
    	Dialog dlg = DialogFactory.createTipDialog(context, R.string.program_error_msg, msgResId);
		dlg.show();
    	return dlg;
    }
    
    /**
     * 没有安装Flash播放器时。提供下载Flash的窗口. 
     */
    private static Dialog showFlashDownloadDialog(final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_noflash);
		dialog.setCancelable(true);
		Window window = dialog.getWindow(); 
		window.setGravity(Gravity.CENTER);
	    WindowManager.LayoutParams lp = window.getAttributes();
	    lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
	    lp.y = -10;
	    final TextView title = (TextView)dialog.findViewById(R.id.title);
	    TextView flashTextView = (TextView)dialog.findViewById(R.id.flashTextView);   
	    title.setText(R.string.program_video_playing_noflash);
	    title.setPadding(10, 5, 3, 10);
	    flashTextView.setText(R.string.program_video_playing_downloadflash);
	    flashTextView.setPadding(10, 5, 3, 10);
	    flashTextView.setVisibility(View.VISIBLE);
	    flashTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the download URL in whatever app handles VIEW for it, then closes this
				// dialog.
				Uri uri = Uri.parse(ProgramRequestUrlMng.getDownloadFlashApkUrl(context)); 
				Intent browserIntent = new Intent("android.intent.action.VIEW", uri);  
				browserIntent.setComponent(null);
				context.startActivity(browserIntent);
				dialog.dismiss();
			}
		});
        
		dialog.show();
		// Outside taps close the dialog as well, since it is cancelable.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
    }
    
}
