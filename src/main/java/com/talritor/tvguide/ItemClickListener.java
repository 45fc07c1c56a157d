/*
 * Forwards a tap on a grid cell to the adapter's itemListener, using the item index stored as a
 * string tag on the view.
 */
package com.talritor.tvguide;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private ProgramGridAdapter adapter;

    ItemClickListener(ProgramGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String holding a decimal number, as ProgramGridAdapter sets it, or the
        // cast or parseInt throws.
        String position = (String) v.getTag();
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemSelected(Integer.parseInt(position));
        }
    }
}
