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

  VoteCheckListener(VoteAdapter paramVoteAdapter, int paramInt, ChoiceInfo paramChoiceInfo)
  {
    this.adapter = paramVoteAdapter;
    this.position = paramInt;
    this.choice = paramChoiceInfo;
  }

  /**
   * When maxChoices and minChoices are both set (not -1), each checked box adds its sequence, so
   * several can be selected. Otherwise the previous box is unchecked and only one sequence is
   * kept. Unchecking removes this choice's sequence.
   */
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
	  if (paramBoolean)
	  {
		if(adapter.maxChoices!=-1 && adapter.minChoices!=-1){
			adapter.selectedSequences.add(this.choice.sequence);
		}else{
			if (this.adapter.checkedPosition != -1)
		    {
		      CheckBox localCheckBox = (CheckBox)this.adapter.activity3.findViewById(this.adapter.checkedPosition);
		      if ((localCheckBox != null) && (this.adapter.checkedPosition != this.position))
		        localCheckBox.setChecked(false);
		    }
		    this.adapter.checkedPosition = paramCompoundButton.getId();
		    this.adapter.selectedSequences.clear();
		    this.adapter.selectedSequences.add(this.choice.sequence);
		}
	  }else{
		  this.adapter.selectedSequences.remove(this.choice.sequence);
	  }
  }
}
