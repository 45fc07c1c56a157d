/*
 * Forwards a long press on a grid cell to itemListener.onItemAction with the item index parsed
 * from the view's string tag.
 */
package com.talritor.tvguide;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    private ProgramGridAdapter adapter;

    ItemLongClickListener(ProgramGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        String position = (String) view.getTag();
        boolean ret = false;
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemAction(Integer.parseInt(position));
            ret = true;
        }
        // The press counts as consumed only when a listener received it.
        return ret;
    }

}
