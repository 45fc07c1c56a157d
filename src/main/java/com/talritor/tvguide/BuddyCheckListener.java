/*
 * Keeps the owning BuddyAdapter's selectedBuddies in step with a row check box whose tag is a
 * BuddyEntry: checking the box adds the entry, and unchecking removes it.
 */
package com.talritor.tvguide;

import android.widget.CompoundButton;

final class BuddyCheckListener implements CompoundButton.OnCheckedChangeListener {
	private BuddyAdapter owner;
	
	BuddyCheckListener(BuddyAdapter adapter) {
		owner = adapter;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The contains checks keep duplicates out of the list; a null tag, a non-BuddyEntry tag or
		// a null selection list changes nothing.
		if (!(buttonView.getTag() == null) && !(owner.selectedBuddies == null)) {
			if (!(buttonView.getTag() instanceof BuddyEntry))
				return;
			
			BuddyEntry selected = (BuddyEntry) buttonView.getTag();
			if (owner.selectedBuddies.contains(selected) && !isChecked)
				owner.selectedBuddies.remove(selected);
			else if (!owner.selectedBuddies.contains(selected) && isChecked)
				owner.selectedBuddies.add(selected);
		}
	}
}
