/*
 * Click handler that calls onStop on the controller's application object whenever the attached
 * view is clicked.
 */
package com.talritor.tvguide;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
    private MenuLayoutController owner;

    PrimaryClickListener(MenuLayoutController controller) {
        this.owner = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.application.onStop();
    }
}
