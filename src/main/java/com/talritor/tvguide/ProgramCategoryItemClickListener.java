/*
 * Toggles a program category's selection when a non-group row is tapped. It sets the activity's
 * classification and sorted flags first and refreshes the adapter after a toggle. Unselecting is
 * blocked with a tip toast when countExcludedCategories returns fewer than 5.
 */
package com.talritor.tvguide;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public final class ProgramCategoryItemClickListener implements AdapterView.OnItemClickListener {
    private CustomizationProgramCategoryActivity activity;

    public ProgramCategoryItemClickListener(CustomizationProgramCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if(view != null && position >= 0 && position <= CustomizationProgramCategoryActivity.getCategories(this.activity).size()) {
            // Both flags are set on every accepted tap, even when the row is a group or the
            // unselect is then blocked.
            CustomizationProgramCategoryActivity.setDisableGuideClassify(this.activity, true);
            CustomizationProgramCategoryActivity.markSorted(this.activity, true);
            GuideCatItem item = (GuideCatItem) CustomizationProgramCategoryActivity.getCategories(this.activity).get(position);
            // Group rows and null entries never toggle.
            if(item != null && !item.isGroup) {
                int excludedCount = CustomizationProgramCategoryActivity.countExcludedCategories(this.activity);
                if(item.isSelect) {
                    // For example, with a count of 4 the tap only shows the toast and returns
                    // before the refresh. With a count of 5 or more, the item is unselected and
                    // the adapter refreshed.
                    if(excludedCount < 5) {
                        Toast.makeText(CustomizationProgramCategoryActivity.getContext(this.activity), R.string.guide_max_category_tips, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    item.isSelect = false;
                }
                else {
                    item.isSelect = true;
                }

                CustomizationProgramCategoryActivity.getAdapter(this.activity).refresh();
            }
        }
    }
}
