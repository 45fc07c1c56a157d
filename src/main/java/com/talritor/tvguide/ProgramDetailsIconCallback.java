/*
 * Image callback for the details screen that records the icon id in the activity's icon-id list
 * and saves it, without touching the ImageView; the item-action and selection callbacks do
 * nothing.
 */
package com.talritor.tvguide;

import android.util.Log;
import android.widget.ImageView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

public final class ProgramDetailsIconCallback implements ImageSource {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsIconCallback(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override
    public final void loadImage(String iconId, ImageView imageView) {
        // Null, empty and "-1" ids count as missing and are only logged.
        if (iconId == null || iconId.length() <= 0 || "-1".equalsIgnoreCase(iconId)) {
            Log.i(ProgramDetailsActivity.notifyIfBackground(), "iconId is null !");
            return;
        }
        if (iconId != null && iconId.length() > 0) {
            // "0" is added and saved on every call, so it can appear in the list more than once;
            // any other id is recorded only the first time it is seen.
            if ("0".equalsIgnoreCase(iconId)) {
                ProgramDetailsActivity.getIconIds(this.detailsActivity).add(iconId);
                ProgramDetailsActivity.saveIconId(this.detailsActivity, iconId);
            } else if (!ProgramDetailsActivity.getIconIds(this.detailsActivity).contains(iconId)) {
                ProgramDetailsActivity.getIconIds(this.detailsActivity).add(iconId);
                ProgramDetailsActivity.saveIconId(this.detailsActivity, iconId);
            }
        }
    }

    @Override
    public final void onItemAction(int position) {
    }

    @Override
    public final void onItemSelected(int position) {
    }
}
