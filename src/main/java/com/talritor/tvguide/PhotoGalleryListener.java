package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.setting.user.activity.UserInfoDetailActivity;

/**
 * "Album" in the avatar dialog: picks a picture from the gallery; it comes back under request
 * code 4101 and goes on to the crop screen.
 */
public final class PhotoGalleryListener implements View.OnClickListener {

	private UserInfoDetailActivity activity;
	private Dialog dialog;

	public PhotoGalleryListener(UserInfoDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 4101);
		dialog.dismiss();
	}
}
