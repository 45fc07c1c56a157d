/*
 * Asks the user whether to download a new version of the app. onCreate fills the dialog, putting
 * the version stored under download_apk_version in place of {0} in the version text. It then hands
 * the confirm and cancel buttons to listener classes. The activity is pushed onto ActivityStack
 * when created and removed when destroyed, so the stack holds it only while it exists.
 */
package com.talritor.tvguide.program.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.InstallNewVersionCancelListener;
import com.talritor.tvguide.InstallNewVersionConfirmListener;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

public class InstallNewVersionActivity extends BasicActivity {

	private Context context;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_new_version_layout);
		context = this;
		ActivityStack.getInstance().pushActivity(this);
		TextView message = (TextView) this.findViewById(R.id.dialog_message);
		message.setText(R.string.confirm_download_content);
		
		String version = AppStorage.getTvGuideString(context, "download_apk_version");
		
		TextView content = (TextView) this.findViewById(R.id.version_content);
		// String.replace throws on a null replacement, so a version must be stored before this
		// activity starts.
		String tempContent = context.getString(R.string.log_version_content).replace("{0}", version);
		content.setText(context.getString(R.string.app_name) + tempContent);
		// The version text is left-aligned with 10 px of padding on each side.
		content.setGravity(Gravity.LEFT);
		content.setPadding(10, 0, 10, 0);
		TextView confirmButton = (TextView) this.findViewById(R.id.confirm_button);
		TextView cancelButton = (TextView) this.findViewById(R.id.cancel_button);
		confirmButton.setOnClickListener(new InstallNewVersionConfirmListener(
				this));
		cancelButton.setOnClickListener(new InstallNewVersionCancelListener(this));
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

}
