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
        final Intent intent = new Intent();

        // Dispatches on the clicked view's ID, and unknown IDs do nothing. The settings screen
        // uses request code 1, so its result comes back to this activity. The Intent is built on
        // every click but used only for btn_set.
        switch (v.getId()) {
            case R.id.btn_guide_back:
                activity.finish();
                break;
            case R.id.btn_set:
                intent.setClass(RecommSecondListPageActivity.getActivity(activity), GuideSetActivity.class);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.btn_left:
                RecommSecondListPageActivity.getApp(activity).scrollLeft();
                break;
            case R.id.btn_right:
                RecommSecondListPageActivity.getApp(activity).scrollRight();
                break;
            default:
                break;
        }
    }
}
