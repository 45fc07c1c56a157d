/*
 * Applies background events to the other-settings screen on the handler's thread. Codes 3 and 10
 * hide and show the progress bar. Codes 5 and 6 replace a no-network or server-error dialog, 12
 * shows the downloaded-package dialog, and 13 reports a cleared cache with a toast. Any other code
 * reaches default and does nothing.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talritor.tvguide.setting.activity.GuideSetOtherSettingActivity;

public final class OtherSettingHandler extends Handler {
	private GuideSetOtherSettingActivity activity;
	
	public OtherSettingHandler(GuideSetOtherSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// GONE rather than INVISIBLE, so the hidden bar also stops taking layout space.
			GuideSetOtherSettingActivity.getProgressBar(activity).setVisibility(View.GONE);
			break;
			
		case 5:
			// Dismissing and clearing the old dialog first keeps at most one no-network dialog
			// alive.
			if (GuideSetOtherSettingActivity.getMainDialog(activity) != null) {
				GuideSetOtherSettingActivity.getMainDialog(activity).dismiss();
				GuideSetOtherSettingActivity.setMainDialog(activity, null);
			}
			
			GuideSetOtherSettingActivity.setMainDialog(activity, TvGuideHelper.createNoNetDialog
					(GuideSetOtherSettingActivity.getContext(activity)));
			
			GuideSetOtherSettingActivity.getMainDialog(activity).show();
			break;
			
		case 6:
			// Follows the same replace-then-show pattern as code 5, but for the server-error
			// dialog in the sub-dialog slot.
			if (GuideSetOtherSettingActivity.getSubDialog(activity) != null) {
				GuideSetOtherSettingActivity.getSubDialog(activity).dismiss();
				GuideSetOtherSettingActivity.setSubDialog(activity, null);
			}
			
			GuideSetOtherSettingActivity.setSubDialog(activity, TvGuideHelper.showServerErrorDialog(GuideSetOtherSettingActivity.getContext(activity)));
			
			GuideSetOtherSettingActivity.getSubDialog(activity).show();
			break;
			
		case 10:
			GuideSetOtherSettingActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
			break;
			
		case 12:
			TvGuideHelper.showDownloadedApkDialog(GuideSetOtherSettingActivity.getContext(activity), true);
			break;

		case 13:
			// The size label is set to a fixed zero string rather than measured again after
			// clearing.
			GuideSetOtherSettingActivity.getCacheSizeText(activity).setText("0.0MB");
			Toast.makeText(GuideSetOtherSettingActivity.getContext(activity), R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
			break;
		
		default:
			break;
		}
	}
}
