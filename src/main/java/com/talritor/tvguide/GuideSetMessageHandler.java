/*
 * Runs settings-screen UI updates on the handler's thread, keyed by the message's what code. The
 * codes are sent from elsewhere, such as 14 and 15 from AvatarDownloadCallback and 101 from
 * DelayedRefreshRunnable. Codes not listed fall through to default and are ignored.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.activity.GuideSetActivity;

import java.lang.ref.SoftReference;

public final class GuideSetMessageHandler extends Handler {


	private GuideSetActivity activity;
	public GuideSetMessageHandler(GuideSetActivity act) {
		activity = act;
	}

	@Override
	public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // 10 shows and 3 hides the progress bar.
            case 10:
                GuideSetActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
                break;
            case 3:
            	GuideSetActivity.getProgressBar(activity).setVisibility(View.GONE);
                break;

            // 14 expects activity.userIcon to be set before the message is sent.
            case 14:
            	GuideSetActivity.getAvatarView(activity).setImageBitmap(activity.userIcon);
                break;
            case 15:
                // The default avatar bitmap is kept through a SoftReference, so the garbage
                // collector may reclaim it under memory pressure; it is then built again.
                if (activity.backgroundRef == null || activity.backgroundRef.get() == null) {
                	activity.backgroundRef = new SoftReference<Bitmap>(
                            ImageUtil.loadRoundedBitmap(GuideSetActivity
                            			.getContext(activity),
                                    2130838059,
                                    0.0F));
                }
                GuideSetActivity.getAvatarView(activity).setImageBitmap((Bitmap) activity.backgroundRef.get());
                break;
            case 101:
            	GuideSetActivity.initViews(activity);
                break;
            // Any dialog already held in the login dialog slot is dismissed and cleared first, so
            // repeated messages never stack dialogs; the slot then holds a new no-network dialog.
            case 5:
                if (GuideSetActivity.getLoginDialog(activity) != null) {
                	GuideSetActivity.getLoginDialog(activity).dismiss();
                	GuideSetActivity.setLoginDialog(activity,null);
                }
                GuideSetActivity.setLoginDialog(activity, TvGuideHelper.createNoNetDialog(GuideSetActivity.getContext(activity)));
                GuideSetActivity.getLoginDialog(activity).show();
                break;
            // Same replacement pattern as code 5, with the logout dialog slot holding a server
            // error dialog.
            case 6:
                if (GuideSetActivity.getLogoutDialog(activity) != null) {
                	GuideSetActivity.getLogoutDialog(activity).dismiss();
                	GuideSetActivity.setLogoutDialog(activity,null);
                }
                GuideSetActivity.setLogoutDialog(activity, TvGuideHelper.showServerErrorDialog(GuideSetActivity.getContext(activity)));
                GuideSetActivity.getLogoutDialog(activity).show();
                break;

            // 12 shows the downloaded APK dialog, passing true.
            case 12: {
            	TvGuideHelper.showDownloadedApkDialog(GuideSetActivity.getContext(activity),true);
            }
                break;

            // 8, 9 and 11 only show a short toast, each with its own string resource.
            case 8:
                Toast.makeText(GuideSetActivity.getContext(activity),
                        2131427474,
                        Toast.LENGTH_SHORT).show();
                break;

            case 9:
                Toast.makeText(GuideSetActivity.getContext(activity),
                        2131427472,
                        Toast.LENGTH_SHORT).show();
                break;

            case 11:
                Toast.makeText(GuideSetActivity.getContext(activity),
                        2131427478,
                        Toast.LENGTH_SHORT).show();
                break;

            // 13 sets the displayed cache size to "0.0MB" without measuring the cache, then shows
            // a toast.
            case 13:
            	GuideSetActivity.getCacheView(activity).setText("0.0MB");
                Toast.makeText(GuideSetActivity.getContext(activity),
                        2131427473,
                        Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
