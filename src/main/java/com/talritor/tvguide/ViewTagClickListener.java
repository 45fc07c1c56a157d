/*
 * Passes the ProgramDefinitionItem stored as the clicked view's tag to the owning
 * MainMenuAdapter's loadMoreCallback, so the tag must hold that type.
 */
package com.talritor.tvguide;

import android.view.View;

final class ViewTagClickListener implements View.OnClickListener {
    
    private MainMenuAdapter owner;

    ViewTagClickListener(MainMenuAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View v) {
        this.owner.loadMoreCallback.onItemSelected((ProgramDefinitionItem) v.getTag());

    }
}
