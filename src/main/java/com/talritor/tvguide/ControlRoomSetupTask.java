package com.talritor.tvguide;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.talritor.tvguide.setting.activity.ControlRoomDataUploadActivity;

/**
 * Runs on the UI thread after a failed room upload: the back key works again and a dialog tells
 * the user; its button closes the upload screen.
 */
public final class ControlRoomSetupTask implements Runnable {

	final ControlRoomDataUploadActivity activity;

	public ControlRoomSetupTask(ControlRoomDataUploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ControlRoomDataUploadActivity.enableBack(activity, true);
		if (activity.isFinishing()) {
			return;
		}
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.control_roomdata_error_dialog);
		((TextView) dialog.findViewById(R.id.control_roomdata_error_dialog_title_tv))
				.setText(R.string.control_roomdata_error_dialog_title_tv);
		((TextView) dialog.findViewById(R.id.control_roomdata_error_dialog_prompt_tv))
				.setText(R.string.control_roomdata_error_data);
		dialog.findViewById(R.id.control_roomdata_error_dialog_confirm_btn)
				.setOnClickListener(new ExitOnClickListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}
}
