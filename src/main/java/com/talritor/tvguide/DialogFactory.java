/*
 * Static builders for four dialogs: a message box with a close button, a yes/no confirm box, a
 * loading box, and a message box whose title is plain text. Each one inflates a layout into a new
 * Dialog, fills its TextViews, sets the window width and returns the dialog without showing it, so
 * the caller must call show(). Each button gets a listener object built with the dialog, and the
 * confirm and cancel listeners are also built with the caller's listener.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talritor.tvguide.activity.MainActivity;

/**
 * Both constructors ignore their arguments and keep no state, and the builders are static, so no
 * instance is needed to use them.
 */
public class DialogFactory implements DeviceFoundCallback {

	public DialogFactory(MainActivity activity) {
	}

	public DialogFactory() {
	}

	/**
	 * 获得信息弹出框dialog
	 * 
	 * @param context
	 * @param titleResId
	 * @param messageResId
	 * @return
	 */
	public static Dialog createMessageDialog(Context context, int titleResId,
			int messageResId) {
		// The width set below changes the LayoutParams object that getAttributes returns for this
		// dialog's window.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog_textview);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		// 设置对话框的宽度为屏幕的0.6，若宽度小于250就设为250
		int width = (int) (DeviceUtils.getScreenWidth(context) * 0.6);
		// Example: a 360-pixel-wide screen gives 216, which is raised to the 250 floor, while a
		// 1080-pixel screen gives 648.
		lp.width = (width < 250) ? 250 : width;

		((TextView) dialog.findViewById(R.id.title_text)).setText(titleResId);

		// The message colour is set to black from resources, replacing the colour the layout gives
		// it.
		TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
		messageTextView.setText(messageResId);
		messageTextView.setTextColor(context.getResources().getColor(R.color.black));

		((TextView) dialog.findViewById(R.id.close_toast))
				.setOnClickListener(new DismissDialogClick1(dialog));

		return dialog;
	}

	/**
	 * 获得选择弹出框dialog
	 * 
	 * @param context
	 * @param titleResId
	 * @param mesageResId
	 * @param confirmListener
	 * @param cancelListener
	 * @return
	 */
	public static Dialog createConfirmDialog(Context context, int titleResId,
			int mesageResId, View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		// Unlike the other builders, this one uses the default theme and removes the title bar
		// itself, and Android requires requestWindowFeature to run before setContentView.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirm_dialog);

		((TextView) dialog.findViewById(R.id.title_text)).setText(titleResId);
		TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
		messageTextView.setText(mesageResId);
		// The padding values are raw pixels, and the gravity left-aligns the message and centres
		// it vertically.
		messageTextView.setPadding(15, 5, 0, 10);
		messageTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		TextView confirmTextView = (TextView) dialog
				.findViewById(R.id.confirm_yes);
		TextView cancelTextView = (TextView) dialog.findViewById(R.id.confirm_no);
		// Each button listener receives the dialog and the caller's listener for that button.
		confirmTextView.setOnClickListener(new DismissDialogThenClick1(dialog,
				confirmListener));

		cancelTextView.setOnClickListener(new DismissDialogThenClick2(dialog,
				cancelListener));

		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.drawable.n_dialog_layout);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is 300 density units converted to pixels, for example 600 px at density 2.0,
		// and no screen-width floor applies here.
		params.width = (int) (300 * DeviceUtils.getDensity(context));
		return dialog;
	}

	/**
	 * 获得等待进度条弹出框
	 * 
	 * @param context
	 * @param mesageResId
	 * @return
	 */
	public static Dialog createLoadingDialog(Context context, String mesageResId) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.custom_dialog_progressbar);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		// 设置对话框的宽度为屏幕的0.6，若宽度小于250就设为250
		int width = (int) (DeviceUtils.getScreenWidth(context) * 0.6);
		lp.width = (width < 250) ? 250 : width;
		((TextView) dialog.findViewById(R.id.dialog_progressBar_message_view))
				.setText(R.string.loading);
		return dialog;
	}
	
	/**
	 * Uses the same layout and sizing as createMessageDialog, but takes the title and message as
	 * strings instead of resource ids, and gives the close button a DismissDialogClick2 listener.
	 */
	public static Dialog createTextDialog(Context context, String title, String mesageResId) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog_textview);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // 设置对话框的宽度为屏幕的0.6，若宽度小于250就设为250
        int width = (int) (DeviceUtils.getScreenWidth(context) * 0.6);
        lp.width = (width < 250) ? 250 : width;

        ((TextView) dialog.findViewById(R.id.title_text)).setText(title);

        TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
        messageTextView.setText(mesageResId);
        messageTextView.setTextColor(context.getResources().getColor(R.color.black));

        ((TextView) dialog.findViewById(R.id.close_toast))
                .setOnClickListener(new DismissDialogClick2(dialog));

        return dialog;
    }
}
