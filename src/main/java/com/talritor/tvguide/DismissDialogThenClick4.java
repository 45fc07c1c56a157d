/*
 * Click listener that dismisses its dialog and then forwards the same click to an optional wrapped
 * listener.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogThenClick4 implements View.OnClickListener {
  private Dialog dialog;
  private View.OnClickListener listener;

  public DismissDialogThenClick4(Dialog dialog, View.OnClickListener listener) {
    this.dialog = dialog;
    this.listener = listener;
  }

  @Override
  public final void onClick(View v) {
    this.dialog.dismiss();
    // The wrapped listener may be null, in which case the click only dismisses the dialog.
    if (this.listener != null)
      this.listener.onClick(v);
  }
}
