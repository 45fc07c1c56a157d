/*
 * Holds an image name and target view for a picture load, and also provides playWebVideo, which
 * opens a web video page. playWebVideo looks up video configurations by label through
 * GuideDataAccess and uses the first one to decide whether the page is HTML5. It shows a dialog
 * when the platform is too old or a required player package is missing, and otherwise starts
 * WebviewLiveActivity with the playback settings as extras. It returns the dialog it showed, or
 * null when it started the activity or had nothing to play.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.dev.webviewlive.WebviewLiveActivity;

import java.util.List;

public class PictureRequest {
    public String name;
    public ImageView view;

    public PictureRequest() {
    }

    /**
     * The ImageLoader argument is not stored; only the name and view are kept.
     */
    public PictureRequest(ImageLoader imageLoader, String name, ImageView imageView) {
        this.name = name;
        this.view = imageView;
    }

    /**
     * Returns null early when the label or URL is empty or no configuration matches the label.
     * Only the first configuration in the list is used.
     */
    public static Dialog playWebVideo(String videoLabel, String playUrl, boolean isLive, ContentResolver resolver, Context context) {
        List<ProgramEntity> cfgList;
        boolean isHtml5;
        Dialog dialog = null;
        if (TextUtils.isEmpty(videoLabel) || TextUtils.isEmpty(playUrl)) {
            return null;
        }
        cfgList = GuideDataAccess.getVideoCfgsByLabel(resolver, videoLabel);
        if (cfgList == null || cfgList.size() <= 0) {
            Log.i("WebVideoPlayingMng", "get cfgList null, videoLabel:" + videoLabel);
            return null;
        }
        ProgramEntity programEntity = cfgList.get(0);
        // Below API level 14, a warning dialog is shown and no page is opened, because dialog is
        // then non-null.
        if (Build.VERSION.SDK_INT < 14) {
            dialog = DialogFactory.createMessageDialog(context, R.string.v_call_warn, R.string.hw_support_info);
            dialog.show();
        } else if ((isLive && (programEntity.isHtml5Live == null || programEntity.isHtml5Live.intValue() == 0)) || (!isLive && (programEntity.isHtml5Vod == null || programEntity.isHtml5Vod.intValue() == 0))) {
            // pages that are not HTML5 need the Flash player; offer an update when it is missing
            PackageManager packageManager = context.getPackageManager();
            Intent adobeflasActivity = new Intent();
            adobeflasActivity.setComponent(new ComponentName("com.adobe.flashplayer", "com.adobe.flashplayer.FlashExpandableFileChooser"));
            // A non-empty list of matching activities means the package is installed; dialog then
            // stays null and playback proceeds.
            List<ResolveInfo> appList = packageManager.queryIntentActivities(adobeflasActivity, 0);
            boolean existFlash = appList != null && appList.size() > 0;
            if (!existFlash) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_two_button_update);
                dialog.setCancelable(true);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // -1 is MATCH_PARENT, so the dialog spans the window width; lp.y offsets the
                // centered dialog vertically by -10.
                lp.width = -1;
                lp.y = -10;
                TextView btnCancel = (TextView) dialog.findViewById(R.id.dialog_button_cancel);
                TextView btnUpdate = (TextView) dialog.findViewById(R.id.dialog_button_update);
                btnCancel.setText(R.string.mine_back_request);
                btnCancel.setPadding(10, 5, 3, 10);
                btnUpdate.setText(R.string.updating);
                btnUpdate.setPadding(10, 5, 3, 10);
                btnUpdate.setVisibility(View.VISIBLE);
                btnUpdate.setOnClickListener(new OpenUpdateClickListener(context, dialog));
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
            }
        }
        if (dialog == null) {
            boolean needClearCache;
            String jsBase64;
            String jsBPBase64;
            String userAgent;
            boolean isNeedInitial;
            // Live playback reads the live HTML5 flag and prefers the live script, falling back to
            // the VOD script when jsLiveBase64 is empty; VOD playback uses only the VOD values. A
            // flag counts as set only when it is non-null and greater than zero.
            if (isLive) {
                isHtml5 = programEntity.isHtml5Live != null && programEntity.isHtml5Live.intValue() > 0;
                needClearCache = programEntity.needClearCache != null && programEntity.needClearCache.intValue() > 0;
                jsBase64 = TextUtils.isEmpty(programEntity.jsLiveBase64) ? programEntity.jsVodBase64 : programEntity.jsLiveBase64;
                jsBPBase64 = programEntity.jsBpBase64;
                userAgent = programEntity.userAgent;
                // isNeedInitial is true only for one specific live label, compared exactly.
                isNeedInitial = videoLabel.equals("\u8292\u679cTV");
            } else {
                isHtml5 = programEntity.isHtml5Vod != null && programEntity.isHtml5Vod.intValue() > 0;
                needClearCache = programEntity.needClearCache != null && programEntity.needClearCache.intValue() > 0;
                jsBase64 = programEntity.jsVodBase64;
                jsBPBase64 = programEntity.jsBpBase64;
                userAgent = programEntity.userAgent;
                isNeedInitial = false;
            }
            Intent webBrowserActivity = new Intent(context, WebviewLiveActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not itself an
            // activity.
            webBrowserActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webBrowserActivity.putExtra("url", playUrl);
            webBrowserActivity.putExtra("isHtml5", isHtml5);
            webBrowserActivity.putExtra("isLive", isLive);
            webBrowserActivity.putExtra("clearCache", needClearCache);
            webBrowserActivity.putExtra("script", jsBase64);
            webBrowserActivity.putExtra("jsBackpress", jsBPBase64);
            webBrowserActivity.putExtra("userAgent", userAgent);
            webBrowserActivity.putExtra("isNeedInitial", isNeedInitial);
            context.startActivity(webBrowserActivity);
            // Null here means the page was launched, not that playback failed.
            return null;
        }
        return dialog;
    }
}
