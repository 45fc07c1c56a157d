/*
 * Applies background results to the program category screen. Message 1 follows the parse step
 * posted by ProgramCategoryParseRunnable: it swaps the loading bar for the list and starts a
 * background run over the parsed categories. Message 7, posted by ProgramCategoryLoadRunnable,
 * installs the loaded result in the adapter. Messages 5 and 6 hide the loading bar and replace a
 * no-network or server-error dialog.
 */
package com.talritor.tvguide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public final class ProgramCategoryHandler extends Handler {
    private CustomizationProgramCategoryActivity activity;

    public ProgramCategoryHandler(CustomizationProgramCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                CustomizationProgramCategoryActivity.getLoadingBar(this.activity).setVisibility(View.GONE);
                CustomizationProgramCategoryActivity.getCategoryList(this.activity).setVisibility(View.VISIBLE);
                // runInBackground receives the categories the parse step stored just before
                // posting this message.
                CustomizationProgramCategoryActivity.runInBackground(this.activity, CustomizationProgramCategoryActivity.getCategories(this.activity));
                CustomizationProgramCategoryActivity.markSorted(this.activity, true);
                break;
            }
            case 5: {
                CustomizationProgramCategoryActivity.getLoadingBar(this.activity).setVisibility(View.GONE);
                // The old dialog is dismissed and cleared before the no-network dialog replaces
                // it, so only one is shown at a time.
                if(CustomizationProgramCategoryActivity.getCategoryDialog(this.activity) != null) {
                    CustomizationProgramCategoryActivity.getCategoryDialog(this.activity).dismiss();
                    CustomizationProgramCategoryActivity.setCategoryDialog(this.activity, null);
                }

                CustomizationProgramCategoryActivity.setCategoryDialog(this.activity, TvGuideHelper.createNoNetDialog(CustomizationProgramCategoryActivity.getContext(this.activity)));
                CustomizationProgramCategoryActivity.getCategoryDialog(this.activity).show();
                break;
            }
            case 6: {
                CustomizationProgramCategoryActivity.getLoadingBar(this.activity).setVisibility(View.GONE);
                // Follows the same replace-then-show pattern as message 5, but stores a
                // server-error dialog in the confirm dialog slot.
                if(CustomizationProgramCategoryActivity.getConfirmDialog(this.activity) != null) {
                    CustomizationProgramCategoryActivity.getConfirmDialog(this.activity).dismiss();
                    CustomizationProgramCategoryActivity.setConfirmDialog(this.activity, null);
                }

                CustomizationProgramCategoryActivity.setConfirmDialog(this.activity, TvGuideHelper.showServerErrorDialog(CustomizationProgramCategoryActivity.getContext(this.activity)));
                CustomizationProgramCategoryActivity.getConfirmDialog(this.activity).show();
                break;
            }
            case 7: {
                // The pending list built off the main thread becomes the category list here, on
                // the handler thread. The adapter is then given that same list.
                CustomizationProgramCategoryActivity.setCategories(this.activity, CustomizationProgramCategoryActivity.getPendingList(this.activity));
                CustomizationProgramCategoryActivity.getAdapter(this.activity).setItems(CustomizationProgramCategoryActivity.getCategories(this.activity));

                // With more than one entry, the list jumps to index 1, so the first entry is
                // scrolled past. For example, with sizes 0 or 1 the scroll position is left
                // unchanged.
                if(CustomizationProgramCategoryActivity.getCategories(this.activity).size() > 1) {
                    CustomizationProgramCategoryActivity.getCategoryList(this.activity).setSelection(1);
                }
            }
        }
    }
}
