/*
 * Keeps the comment fragment's send button in step with the input. Non-empty text shows the
 * enabled background and makes the button clickable; empty text shows the disabled one and blocks
 * clicks. All three callbacks set the button and log the text.
 */
package com.talritor.tvguide;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.talritor.tvguide.social.fragment.SocialCommentFragment;

public final class CommentTextWatcher implements TextWatcher {

    private SocialCommentFragment fragment = null;

    public CommentTextWatcher(SocialCommentFragment fra) {
        this.fragment = fra;
    }

    /**
     * Android calls this last for each edit, after beforeTextChanged and onTextChanged, so the
     * state set here, decided by length, is the one that stays.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!s.equals("") && s.length() > 0) {
            fragment.sendButton.setBackgroundResource(R.drawable.btn_comment_send);
            fragment.sendButton.setClickable(true);
        } else {
            fragment.sendButton.setBackgroundResource(R.drawable.btn_comment_send_disable);
            fragment.sendButton.setClickable(false);
        }
        Log.i("social_fragment ", "afater s: " +s + " s.length():" + s.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Here s is the text before the edit, so the state set here reflects the old content until
        // the later callbacks run.
        if (s.equals("")) {
            fragment.sendButton.setBackgroundResource(R.drawable.btn_comment_send_disable);
            fragment.sendButton.setClickable(false);
        } else {
            fragment.sendButton
                    .setBackgroundResource(R.drawable.btn_comment_send);
            fragment.sendButton.setClickable(true);
        }
        Log.i("social_fragment ", "before s: " + s + " start: " + start
                + " count: " + count + " after: " + after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.equals("")) {
            fragment.sendButton.setBackgroundResource(R.drawable.btn_comment_send_disable);
            fragment.sendButton.setClickable(false);
        } else {
            fragment.sendButton
                    .setBackgroundResource(R.drawable.btn_comment_send);
            fragment.sendButton.setClickable(true);
        }
        Log.i("social_fragment ", "onText s: " + s + " start: " + start
                + " count: " + count);
    }
}
