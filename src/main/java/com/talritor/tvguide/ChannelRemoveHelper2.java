/*
 * Deletes one category entry from the list held by a CustomizationProgramCategoryActivity, marks
 * the list as changed and passes the shortened list back to the adapter; an index outside 0 to
 * size minus one is only logged.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public class ChannelRemoveHelper2 {

	public final CustomizationProgramCategoryActivity activity;

	public ChannelRemoveHelper2(CustomizationProgramCategoryActivity param) {
		this.activity = param;
	}

	public void removeChannel(int position) {
		if (position < 0 || position >= CustomizationProgramCategoryActivity.getCategories(activity).size())
			CustomizationProgramCategoryActivity.getLogger(activity).logError("bad which postion");
		else {
			CustomizationProgramCategoryActivity.markSorted(activity, true);
			CustomizationProgramCategoryActivity.getCategories(activity).remove(position);
			CustomizationProgramCategoryActivity.getAdapter(activity).setItems(
					CustomizationProgramCategoryActivity.getCategories(activity));
		}
	}

}
