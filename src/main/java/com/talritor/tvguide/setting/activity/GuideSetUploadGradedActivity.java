/*
 * Lets the user type a rating comment and submit it. onCreate attaches UploadGradedSubmitListener
 * and UploadGradedCancelListener to the header buttons, and uploadGraded turns the text into a
 * request sent through the inherited manager under the action "upload_bad_graded". onPrepareState
 * picks up the reply for that action: it sends message 100 to the handler, then either finishes
 * with RESULT_OK or sends an error message. Static accessors expose the input, the progress bar,
 * the context and the two dialogs that onDestroy dismisses.
 */
package com.talritor.tvguide.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.UploadGradedCancelListener;
import com.talritor.tvguide.UploadGradedHandler;
import com.talritor.tvguide.UploadGradedSubmitListener;

/**
 * 客户端评分
 *
 */
public class GuideSetUploadGradedActivity extends BasicActivity {

	private Context context;

	private Logger2 logger = LoggerFactory.getLogger();

	// header
	private TextView titleText = null;
	private ViewGroup submitButton = null;
	private ViewGroup backButton = null;

	private EditText gradedInput = null;

	private ProgressBar progressBar = null;

	// dialog
	private Dialog confirmDialog = null;
	private Dialog alertDialog = null;

	private Handler handler = new UploadGradedHandler(this);

	public static Dialog setConfirmDialog(GuideSetUploadGradedActivity activity,
			Dialog dialog) {
		activity.confirmDialog = dialog;
		return dialog;
	}

	public static EditText getGradedInput(GuideSetUploadGradedActivity activity) {
		return activity.gradedInput;
	}

	/**
	 * Builds the request from content with TvGuideHelper.getCommentPostUrl. A non-empty result
	 * shows the progress bar and sends the request; a null or empty result ends the screen with
	 * RESULT_CANCELED and no upload.
	 */
	public static void uploadGraded(GuideSetUploadGradedActivity activity,
			String content) {
		Context context = activity.context;
		String requestData = TvGuideHelper.getCommentPostUrl(content);
		if (requestData != null && requestData.length() > 0) {
			activity.progressBar.setVisibility(View.VISIBLE);
			// This action name must match the string checked in onPrepareState, or the reply is
			// ignored.
			activity.manager.requestCommon(requestData, "upload_bad_graded");
		} else {
			activity.setResult(RESULT_CANCELED);
			activity.finish();
		}
	}

	public static Dialog setAlertDialog(GuideSetUploadGradedActivity activity,
			Dialog dialog) {
		activity.alertDialog = dialog;
		return dialog;
	}

	public static ProgressBar getProgressBar(GuideSetUploadGradedActivity activity) {
		return activity.progressBar;
	}

	public static Context getContext(GuideSetUploadGradedActivity activity) {
		return activity.context;
	}

	public static Dialog getConfirmDialog(GuideSetUploadGradedActivity activity) {
		return activity.confirmDialog;
	}

	public static Dialog getAlertDialog(GuideSetUploadGradedActivity activity) {
		return activity.alertDialog;
	}

	/**
	 * Declared final, so subclasses keep the base onPrepare behaviour.
	 */
	@Override
	protected final void onPrepare() {
		super.onPrepare();
	}

	// delegate methods
	@Override
	protected final void onPrepareState(Bundle b) {
		if (b != null) {
			String actionName = b.getString("action_name");
			String categoryName = b.getString("category_name");
			String jsonData = b.getString("return_request_data");
			int errCode = b.getInt("err_code");
			int taskId = b.getInt("task_id");

			// log
			logger.logIfEnabled("category: " + categoryName + ", action: "
					+ actionName + ", errCode: " + errCode + ", taskId: "
					+ taskId + ", returnRequestData: " + jsonData);

			// Every reply is logged, but only "upload_bad_graded" is acted on, and message 100
			// reaches the handler first on both the success and the failure paths.
			if ("upload_bad_graded".equals(actionName)) {
				handler.sendEmptyMessage(100);

				if (errCode == 0) { // success

					Toast.makeText(getApplicationContext(),
							R.string.uploadgraded_ok, Toast.LENGTH_SHORT)
							.show();
					// RESULT_OK lets the opening activity tell a completed upload apart from the
					// RESULT_CANCELED that uploadGraded sets.
					setResult(RESULT_OK);
					finish();
					// This still runs, since finish() only schedules the activity to close.
					logger.logIfEnabled("upload ok !");
				} else {
					// -3 sends message 5 and any other nonzero code sends message 6; in both cases
					// the screen stays open.
					if (-3 == errCode) {
						// network is null.
						handler.sendEmptyMessage(5);

					} else {
						// server has disabled.
						handler.sendEmptyMessage(6);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);

		// layout
		setContentView(R.layout.store_main_set_uploadgraded);
		context = this;

		ActivityStack.getInstance().pushActivity(this);

		// get components
		titleText = (TextView) findViewById(R.id.header_title_text);
		submitButton = (ViewGroup) findViewById(R.id.header_ok);
		backButton = (ViewGroup) findViewById(R.id.header_cancel);

		final TextView vName = (TextView) findViewById(R.id.header_ok_name);
		gradedInput = (EditText) findViewById(R.id.uploadgraded_input);
		progressBar = (ProgressBar) findViewById(R.id.uploadgraded_load);
		// The progress bar starts hidden; uploadGraded makes it visible when it sends a request.
		progressBar.setVisibility(View.GONE);

		// init text
		titleText.setText(R.string.guide_setting_clientgraded);
		vName.setText(R.string.guide_main_set_uploadgraded);

		// init event listener
		backButton.setOnClickListener(new UploadGradedCancelListener(this));
		submitButton.setOnClickListener(new UploadGradedSubmitListener(this));
	}

	@Override
	protected void onDestroy() {

		ActivityStack.getInstance().removeActivity(this);
		// dialog
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}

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
