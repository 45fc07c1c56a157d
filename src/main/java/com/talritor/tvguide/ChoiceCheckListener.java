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

  ChoiceCheckListener(ChoiceAdapter paramChoiceAdapter, int paramInt, ChoiceInfo paramChoiceInfo)
  {
    this.adapter = paramChoiceAdapter;
    this.position = paramInt;
    this.choice = paramChoiceInfo;
  }

  /**
   * Only checking is handled. The previously checked box is found by its id, which equals its
   * position, and unchecked. This box then becomes the only selection. Unchecking leaves
   * selectedSequences unchanged.
   */
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
	  if (paramBoolean)
	  {
		  
	    if (this.adapter.checkedPosition != -1)
	    {
	      CheckBox localCheckBox = (CheckBox)this.adapter.activity2.findViewById(this.adapter.checkedPosition);
	      if ((localCheckBox != null) && (this.adapter.checkedPosition != this.position))
	        localCheckBox.setChecked(false);
	    }
	    this.adapter.checkedPosition = paramCompoundButton.getId();
	    this.adapter.selectedSequences.clear();
	    this.adapter.selectedSequences.add(this.choice.sequence);
	  }
  }
}
