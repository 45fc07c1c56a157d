/*
 * Click listener that dismisses the dialog supplied to its constructor; the clicked view is not
 * used.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClick2 implements View.OnClickListener {
  private Dialog dialog;

  public DismissDialogClick2(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    this.dialog.dismiss();
  }
}
