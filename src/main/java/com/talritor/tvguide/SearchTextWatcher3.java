/*
 * Toggles the controller's search button between a clickable search_button background and a
 * non-clickable search_button2 background as the watched text changes, logging each TextWatcher
 * callback.
 */
package com.talritor.tvguide;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class SearchTextWatcher3 implements TextWatcher {
    private MenuLayoutController ui;

    /**
     * The public constructor delegates to a private one whose byte argument is ignored.
     */
    SearchTextWatcher3(MenuLayoutController controller) {
        this(controller, (byte) 0);
    }

    private SearchTextWatcher3(MenuLayoutController controller, byte b) {
        this.ui = controller;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        // The length check decides the state here: empty text disables the button and any
        // character enables it. afterTextChanged runs last of the three callbacks for an edit, so
        // its choice is the one that remains.
        if (!s.equals("") && s.length() > 0) {
            this.ui.searchButton.setBackgroundResource(R.drawable.search_button);
            this.ui.searchButton.setClickable(true);
        } else {
            this.ui.searchButton.setBackgroundResource(R.drawable.search_button2);
            this.ui.searchButton.setClickable(false);
        }
        Log.i("", "afater s: " + s + " s.length():" + s.length());
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // beforeTextChanged receives the text as it was before the edit, so its choice reflects
        // the old content until the later callbacks run.
        if (s.equals("")) {
            this.ui.searchButton.setBackgroundResource(R.drawable.search_button2);
            this.ui.searchButton.setClickable(false);
        } else {
            this.ui.searchButton.setBackgroundResource(R.drawable.search_button);
            this.ui.searchButton.setClickable(true);
        }
        Log.i("", "before s: " + s + " start: " + start + " count: " + count + " after: " + after);
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.equals("")) {
            this.ui.searchButton.setBackgroundResource(R.drawable.search_button2);
            this.ui.searchButton.setClickable(false);
        } else {
            this.ui.searchButton.setBackgroundResource(R.drawable.search_button);
            this.ui.searchButton.setClickable(true);
        }
        Log.i("", "onText s: " + s + " start: " + start + " count: " + count);
    }
}
