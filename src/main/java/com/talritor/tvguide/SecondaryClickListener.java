/*
 * Click handler that asks the controller's channel cache to start a login, and does nothing when
 * the cache is null.
 */
package com.talritor.tvguide;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
    private MenuLayoutController owner;

    SecondaryClickListener(MenuLayoutController controller) {
        this.owner = controller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.owner.channelCache != null) {
            this.owner.channelCache.startLogin();
        }
    }
}
