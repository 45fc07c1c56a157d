/*
 * Click handler shared by the recommendation page's toolbar buttons, chosen by view id. Home
 * finishes the activity, and more opens GuideSetActivity for a result. The left and right arrows
 * move the view pager one page down or up. Any other id does nothing.
 */
package com.talritor.tvguide;

import android.content.Intent;
import android.view.View;

import com.talritor.tvguide.program.activity.RecommSecondListPageActivity;
import com.talritor.tvguide.setting.activity.GuideSetActivity;

public final class RecommToolbarClickListener implements View.OnClickListener {

    private RecommSecondListPageActivity activity;

    public RecommToolbarClickListener(RecommSecondListPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The intent is built on every click but is used only by the more button.
        final Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.home_button:
                activity.finish();
                break;
            case R.id.more_button:
                intent.setClass(RecommSecondListPageActivity.getActivity(activity), GuideSetActivity.class);
                // The result returns to the activity's onActivityResult with request code 1.
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.left_arrow:
                // The arrows step the pager one category to the left or right.
                RecommSecondListPageActivity.getViewPager(activity).setCurrentItem(
                        RecommSecondListPageActivity.getViewPager(activity).getCurrentItem() - 1);
                break;
            case R.id.right_arrow:
                // Past either end ViewPager clamps the index. For example, on the last of 5 pages,
                // index 5 becomes 4 and nothing moves; left on page 0 likewise stays put.
                RecommSecondListPageActivity.getViewPager(activity).setCurrentItem(
                        RecommSecondListPageActivity.getViewPager(activity).getCurrentItem() + 1);
                break;
            default:
                break;
        }
    }
}
