/*
 * Text watcher that asks the social comment activity to update its character count after every
 * change to the watched text; the other two callbacks do nothing.
 */
package com.talritor.tvguide;

import android.text.Editable;
import android.text.TextWatcher;

import com.talritor.tvguide.setting.user.activity.SocialCommentActivity;

public final class SocialCommentTextWatcher implements TextWatcher {

  private SocialCommentActivity activity;

  public SocialCommentTextWatcher(SocialCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    // This runs once the Editable already holds the new text, so the count is taken from the
    // edited content.
    SocialCommentActivity.invokeUpdateCharCount(this.activity);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
