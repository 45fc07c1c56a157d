/*
 * Handles taps on the picture slots of the share screen. Positions 10 and above only show a
 * full-selection toast; the last entry of selectedPicPaths opens the system image picker with
 * request code 101; any other slot opens a delete confirmation dialog. Both non-toast paths first
 * store the tapped position as the picture slot.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.tvguide.social.SocialPicShareActivity;

public final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    private SocialPicShareActivity activity;

    public ShareItemClickListener(SocialPicShareActivity socialPicShareActivity) {
        this.activity = socialPicShareActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The limit check comes first, so even a last slot at position 10 or more only shows the
        // toast.
        if (position >= 10) {
            Toast.makeText(this.activity, this.activity.getString(R.string.full_select_hint), Toast.LENGTH_LONG).show();
        } else if (position == this.activity.selectedPicPaths.size() - 1) {
            SocialPicShareActivity.setPicSlot(this.activity, position);
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.activity.startActivityForResult(intent, 101);
        } else {
            SocialPicShareActivity.setPicSlot(this.activity, position);
            View.OnClickListener confirmListener = SocialPicShareActivity.getConfirmClickListener(this.activity);
            View.OnClickListener cancelListener = SocialPicShareActivity.getCancelClickListener(this.activity);
            Dialog dialog = new Dialog(this.activity);
            // It must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(2130903046);
            ((TextView) dialog.findViewById(R.id.common_alert_title_text)).setText(R.string.share_delete_title);
            ((TextView) dialog.findViewById(R.id.common_alert_title_content)).setText(R.string.share_delete_msg);
            TextView confirmButton = (TextView) dialog.findViewById(R.id.common_alert_positive);
            TextView cancelButton = (TextView) dialog.findViewById(R.id.common_alert_negative);
            cancelButton.setText(2131427626);
            confirmButton.setText(2131427627);
            // Each button gets the dialog and one of the activity's listeners, wrapped in
            // DismissDialogThenClick1.
            confirmButton.setOnClickListener(new DismissDialogThenClick1(dialog, confirmListener));
            cancelButton.setOnClickListener(new DismissDialogThenClick1(dialog, cancelListener));
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(2131165219);
            window.setGravity(Gravity.CENTER);
            // The width is 300 density-independent units scaled by the device density; a density
            // of 2.0 gives 600 pixels.
            window.getAttributes().width = (int) (300.0F * DeviceUtils.getDensity(this.activity));
            // The dialog is kept as the activity's progress dialog, so it stays reachable through
            // getProgressDialog.
            SocialPicShareActivity.setProgressDialog(this.activity, dialog);
            SocialPicShareActivity.getProgressDialog(this.activity).show();
        }
    }
}
