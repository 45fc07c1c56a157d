/*
 * ListView that measures itself tall enough for every row instead of a bounded height, so it can
 * sit inside a scrolling parent; each constructor reports the allocation to MobeeLog.
 */
package com.talritor.tvguide.program.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.talritor.tvguide.MobeeLog;

public class EpisodeListView extends ListView {
    public EpisodeListView(Context context) {
        super(context);
        MobeeLog.logAlloc(this);
    }

    public EpisodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MobeeLog.logAlloc(this);
    }

    public EpisodeListView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MobeeLog.logAlloc(this);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec passed in is ignored. A MeasureSpec keeps its mode in the top two bits,
        // so MAX_VALUE >> 2 is the largest size AT_MOST can carry, letting the list reach its full
        // content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
