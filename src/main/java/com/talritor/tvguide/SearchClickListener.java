package com.talritor.tvguide;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.tvguide.activity.MainActivity;

/**
 * The header's search button opens the search screen through the application's navigator. An
 * empty header search box (search_title) only shows a hint.
 */
public final class SearchClickListener implements View.OnClickListener {
	private MainActivity activity;

	public SearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String keyword = ((TextView) activity.findViewById(R.id.search_title)).getText().toString().trim();
		if (keyword.length() <= 0) {
			Toast.makeText(activity, R.string.search_keyword_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.app.onStart();
	}
}
