package com.talritor.tvguide;

import android.text.Editable;
import android.text.TextWatcher;

import com.talritor.tvguide.activity.MainActivity;

/**
 * Marks the header's search button as selected while the search box holds text.
 */
public final class SearchTextWatcher implements TextWatcher {
	private MainActivity activity;

	public SearchTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		android.view.View button = activity.findViewById(R.id.search_btn);
		if (button != null) {
			button.setSelected(s != null && s.toString().trim().length() > 0);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
