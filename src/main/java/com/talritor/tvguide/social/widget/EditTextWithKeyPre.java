/*
 * EditText that hands the Back key to a DoneCallback before the input method sees it.
 */
package com.talritor.tvguide.social.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.talritor.tvguide.DoneCallback;

public class EditTextWithKeyPre extends EditText {

	public EditTextWithKeyPre(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean processed = false;

		// With a callback set, Back is consumed on both press and release, so the IME never
		// handles it, but onDone fires only on ACTION_UP. Without a callback, normal handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && imeCallback != null) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				imeCallback.onDone();
			}
			processed = true;
		} else {
			processed = super.onKeyPreIme(keyCode, event);
		}
		return processed;
	}

	public void setImeCallback(DoneCallback imeCallback) {
		this.imeCallback = imeCallback;
	}

	private DoneCallback imeCallback;

}
