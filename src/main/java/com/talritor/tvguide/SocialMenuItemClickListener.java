/*
 * Menu-grid item listener of the second list page. It turns the clicked grid position into the
 * matching pager page.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;

import com.talritor.tvguide.social.SocialSecondListPageActivity;

public final class SocialMenuItemClickListener implements AdapterView.OnItemClickListener {
    private SocialSecondListPageActivity activity;

    public SocialMenuItemClickListener(SocialSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        MobeeLog.logVerbose("menu click " + position);
        // The grid position is used directly as the pager index, so the grid and the pager must
        // list the pages in the same order.
        activity.viewPager.setCurrentItem(position);
    }
}
