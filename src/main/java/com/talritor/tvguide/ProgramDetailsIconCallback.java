package com.talritor.tvguide;

import android.util.Log;
import android.widget.ImageView;

import com.talritor.tvguide.program.activity.ProgramDetailsActivity;

/**
 * Collects icon ids reported by the image loader and saves each one.
 */
public final class ProgramDetailsIconCallback implements ImageSource {
    private ProgramDetailsActivity detailsActivity;

    public ProgramDetailsIconCallback(ProgramDetailsActivity programDetailsActivity) {
        this.detailsActivity = programDetailsActivity;
    }

    @Override
    public final void loadImage(String str, ImageView imageView) {
        // Null, empty and "-1" ids are skipped.
        if (str == null || str.length() <= 0 || "-1".equalsIgnoreCase(str)) {
            Log.i(ProgramDetailsActivity.notifyIfBackground(), "iconId is null !");
            return;
        }
        if (str != null && str.length() > 0) {
            // "0" is added every time, even as a duplicate. Any other id is added and saved only
            // once.
            if ("0".equalsIgnoreCase(str)) {
                ProgramDetailsActivity.getIconIds(this.detailsActivity).add(str);
                ProgramDetailsActivity.saveIconId(this.detailsActivity, str);
            } else if (!ProgramDetailsActivity.getIconIds(this.detailsActivity).contains(str)) {
                ProgramDetailsActivity.getIconIds(this.detailsActivity).add(str);
                ProgramDetailsActivity.saveIconId(this.detailsActivity, str);
            }
        }
    }

    @Override
    public final void onItemAction(int i) {
    }

    @Override
    public final void onItemSelected(int i) {
    }
}
