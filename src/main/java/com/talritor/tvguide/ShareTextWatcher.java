/*
 * Keeps the share screen's character counter and send button in step with a 140-character limit,
 * recomputing on every text change.
 */
package com.talritor.tvguide;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.talritor.tvguide.share.sinaweibo.ShareActivity;

public final class ShareTextWatcher implements TextWatcher {

	private ShareActivity activity;

	public ShareTextWatcher(ShareActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		// The length is read from the content field itself, not from the callback arguments.
		int i = ShareActivity.getContentEditText(this.activity).getText().toString().length();
		// Shows the characters left of 140, or the excess in red with sending disabled
		if (i <= 140) {
			// For example, 100 characters shows 40, and exactly 140 shows 0 with sending still
			// allowed.
			i = 140 - i;
			ShareActivity.getTextCountView(this.activity).setTextColor(this.activity.getResources().getColor(R.color.overdozecoffee));
			if (!ShareActivity.getSendButton(this.activity).isEnabled())
				ShareActivity.getSendButton(this.activity).setEnabled(true);
		} else {
			// For example, 150 characters shows 10.
			i -= 140;
			ShareActivity.getTextCountView(this.activity).setTextColor(Color.RED);
			if (ShareActivity.getSendButton(this.activity).isEnabled())
				ShareActivity.getSendButton(this.activity).setEnabled(false);
		}
		ShareActivity.getTextCountView(this.activity).setText(String.valueOf(i));
	}
}
