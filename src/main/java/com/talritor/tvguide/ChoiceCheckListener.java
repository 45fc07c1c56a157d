/*
 * Handles a tick on one ChoiceAdapter row. It unticks the box that the activity finds under the
 * previous position id, then records the new position and makes the ticked choice's sequence the
 * only selected one. Unticking is ignored.
 */
package com.talritor.tvguide;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obbetia.sepg.api.model.social.ChoiceInfo;

final class ChoiceCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private ChoiceAdapter adapter;
  private int position;
  private ChoiceInfo choice;

  ChoiceCheckListener(ChoiceAdapter adapter, int position, ChoiceInfo choice)
  {
    this.adapter = adapter;
    this.position = position;
    this.choice = choice;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
	  if (isChecked)
	  {
		  
	    if (this.adapter.checkedPosition != -1)
	    {
	      CheckBox previousBox = (CheckBox)this.adapter.hostActivity.findViewById(this.adapter.checkedPosition);
	      // Ticking the row that is already recorded leaves its box alone.
	      if ((previousBox != null) && (this.adapter.checkedPosition != this.position))
	        previousBox.setChecked(false);
	    }
	    this.adapter.checkedPosition = button.getId();
	    this.adapter.selectedSequences.clear();
	    this.adapter.selectedSequences.add(this.choice.sequence);
	  }
  }
}
