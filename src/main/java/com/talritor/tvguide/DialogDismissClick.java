/*
 * Package-private click listener that dismisses the dialog given at construction, whatever view
 * was clicked.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClick implements View.OnClickListener {

  private Dialog dialog;

  DialogDismissClick(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
