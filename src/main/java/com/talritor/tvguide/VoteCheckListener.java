/*
 * Keeps VoteAdapter's selection in step with its check boxes. With both choice limits set, it adds
 * each ticked sequence. Otherwise it acts as a single choice: it unticks the box found under the
 * previous position id and leaves only the new sequence selected. Unticking removes the choice's
 * sequence in either mode.
 */
package com.talritor.tvguide;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obbetia.sepg.api.model.social.ChoiceInfo;

final class VoteCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private int position;
  private VoteAdapter adapter;
  private ChoiceInfo choice;

  VoteCheckListener(VoteAdapter adapter, int position, ChoiceInfo choice)
  {
    this.adapter = adapter;
    this.position = position;
    this.choice = choice;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
	  if (isChecked)
	  {
		if(adapter.maxChoices!=-1 && adapter.minChoices!=-1){
			// checkedPosition is left at -1 in this mode.
			adapter.selectedSequences.add(this.choice.sequence);
		}else{
			if (this.adapter.checkedPosition != -1)
		    {
		      CheckBox previousBox = (CheckBox)this.adapter.hostActivity.findViewById(this.adapter.checkedPosition);
		      if ((previousBox != null) && (this.adapter.checkedPosition != this.position))
		        previousBox.setChecked(false);
		    }
		    this.adapter.checkedPosition = buttonView.getId();
		    this.adapter.selectedSequences.clear();
		    this.adapter.selectedSequences.add(this.choice.sequence);
		}
	  }else{
		  this.adapter.selectedSequences.remove(this.choice.sequence);
	  }
  }
}
