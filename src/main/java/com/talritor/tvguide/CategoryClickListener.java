package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.program.widget.RecommendCategoryLinearLayout;

/**
 * The title of a recommended category: opens its second-level list. The category is the tag of
 * the clicked view.
 */
public final class CategoryClickListener implements View.OnClickListener {
    private RecommendCategoryLinearLayout layout;

    public CategoryClickListener(RecommendCategoryLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.openMore((RecommendCategory) view.getTag());
    }
}
