/*
 * Moves one category entry within the list held by a CustomizationProgramCategoryActivity,
 * reaching the activity's list, adapter and logger through its static accessors. A move takes the
 * entry at from, asks the activity for a clamped target, marks the list as re-sorted, removes and
 * reinserts the entry, and hands the same list back to the adapter so it redraws.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;

public class ChannelMoveHelper {
	public final CustomizationProgramCategoryActivity activity;

	public ChannelMoveHelper(CustomizationProgramCategoryActivity param) {
		this.activity = param;
	}

	/**
	 * A missing adapter, a null or empty list, or a from index past the end is only logged, and
	 * the list is left untouched.
	 */
	public void moveChannel(int from, int to) {
		if (CustomizationProgramCategoryActivity.getAdapter(activity) == null
				|| CustomizationProgramCategoryActivity.getCategories(activity) == null
				|| CustomizationProgramCategoryActivity.getCategories(activity).size() <= 0
				|| from > CustomizationProgramCategoryActivity.getCategories(activity).size())
			CustomizationProgramCategoryActivity.getLogger(activity).logError("channelList is null,please check param");
		else {
			GuideCatItem channelItem = (GuideCatItem) CustomizationProgramCategoryActivity
					.getCategories(activity).get(from);
			if (channelItem == null)
				CustomizationProgramCategoryActivity.getLogger(activity).logError(
						"channelItem is null,please check param");
			else {
				// The target is computed before the removal, so the activity sees the list while
				// it still holds the entry at from.
				int newToPos = activity.clampToGroup(from, to,
						CustomizationProgramCategoryActivity.getCategories(activity));
				CustomizationProgramCategoryActivity.markSorted(activity, true);
				CustomizationProgramCategoryActivity.getCategories(activity).remove(from);
				CustomizationProgramCategoryActivity.getLogger(activity).logError(
						"newToPos = " + newToPos + ", name = "
								+ channelItem.childName);
				CustomizationProgramCategoryActivity.getCategories(activity).add(newToPos, channelItem);
				CustomizationProgramCategoryActivity.getAdapter(activity).setItems(
						CustomizationProgramCategoryActivity.getCategories(activity));
			}
		}
	}
}
