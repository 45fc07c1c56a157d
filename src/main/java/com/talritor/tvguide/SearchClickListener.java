package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talritor.tvguide.activity.MainActivity;
import com.talritor.tvguide.program.search.ProgramSearchActivity;

/**
 * The header's search button opens the search screen with the trimmed word of the header search
 * box (search_title), which that screen searches for. An empty box only shows a hint.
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
		Intent intent = new Intent(activity, ProgramSearchActivity.class);
		intent.putExtra("search_keyword", keyword);
		activity.startActivity(intent);
	}
}
