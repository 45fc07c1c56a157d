/*
 * Forwards a click on a grid row's header to the adapter's controller by calling onStart.
 */
package com.talritor.tvguide;

import android.view.View;

// 所有的节目集合，点击事件监听类
final class ProgramGridHeaderClickListener implements View.OnClickListener{
    private ProgramGridAdapter2 adapter;

    ProgramGridHeaderClickListener(ProgramGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.controller.onStart();
    }
}
