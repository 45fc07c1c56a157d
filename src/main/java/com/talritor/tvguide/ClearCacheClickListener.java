/*
 * Confirm-button handler for TvGuideUtils.createConfirmDialog. Only when the check box row is
 * visible and ticked does it wipe tvguide_shared_preference, delete files in the background, clear
 * room and video-config rows through GuideDataAccess, clear ResourceInitMng and untick the box;
 * with a callback present it then notifies it in every case.
 */
package com.talritor.tvguide;

import com.talritor.common.util.ResourceInitMng;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class ClearCacheClickListener implements View.OnClickListener {
	private ActionCallback callback;
	private CheckBox checkBox;
	private Context context;

	ClearCacheClickListener(ActionCallback callback, CheckBox checkBox,
			Context context) {
		super();
		this.callback = callback;
		this.checkBox = checkBox;
		this.context = context;
	}

	public void onClick(View view) {
		if (callback != null) {
			if (checkBox.getVisibility() == View.VISIBLE) {
				if (checkBox.isChecked()) {
					Log.d("", "begin to clear caches::");
					SharedPreferences.Editor pe = context
							.getSharedPreferences("tvguide_shared_preference",
									Context.MODE_PRIVATE).edit();
					pe.clear();
					pe.commit();
					// The files are deleted on a separate thread, so they may still exist when the
					// callback below runs.
					new Thread(new CacheClearTask()).start();
					GuideDataAccess.deleteRoom(context.getContentResolver(),
							null);
					GuideDataAccess.clearVideoCfgs(context.getContentResolver());
					ResourceInitMng.instance().clear();
					ResourceInitMng.instance().clear();
					ResourceInitMng.instance().clear();
					checkBox.setChecked(false);
				}
			}
			callback.onCancel();
		}
	}
}
