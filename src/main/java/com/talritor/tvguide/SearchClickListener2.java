/*
 * Forwards clicks on the search button, to which the constructor attaches it, to the controller's
 * clickActionHandler.showComments.
 */
package com.talritor.tvguide;

import android.view.View;

final class SearchClickListener2 implements View.OnClickListener
{
    private MenuLayoutController menu;

    SearchClickListener2(MenuLayoutController menuLayoutController) {
        menu = menuLayoutController;
    }

    @Override
    public final void onClick(View v) {
        menu.clickActionHandler.showComments();
    }
}
