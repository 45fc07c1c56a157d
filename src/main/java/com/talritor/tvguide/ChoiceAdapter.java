package com.talritor.tvguide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obbetia.sepg.api.model.social.ChoiceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the choices of a quiz. Checking a box leaves exactly one selected sequence. Choices
 * already answered show a count instead of a check box.
 */
public final class ChoiceAdapter	extends SocialBaseAdapter
{
	private List choices;
	private boolean singleChoice;
	Activity activity2;
	/**
	 * -1 means no box has been checked yet. Until then, getView does not force any check state.
	 */
	int checkedPosition = -1;
	public List selectedSequences;

	public ChoiceAdapter(Activity paramActivity, List paramList, boolean paramBoolean)
	{
		LoggerFactory.getLogger();
		new DecimalFormat("0.0");
		this.activity2 = paramActivity;
		this.choices = paramList;
		this.singleChoice = paramBoolean;
		this.selectedSequences = new ArrayList();
	}

	public final int getCount()
	{
		return this.choices != null ? this.choices.size() : 0;
	}

	public final Object getItem(int paramInt)
	{
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		ChoiceHolder localChoiceHolder;
		if (paramView == null)
		{
			paramView = LayoutInflater.from(this.activity2).inflate(R.layout.social_choice_item, null);
			localChoiceHolder = new ChoiceHolder();
			localChoiceHolder.contentView = ((TextView)paramView.findViewById(R.id.social_choice_title1));
			localChoiceHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.social_choice_checkbox));
			localChoiceHolder.countView = ((TextView)paramView.findViewById(R.id.social_choice_title2));
			paramView.setTag(localChoiceHolder);
		}
		else
		{
			localChoiceHolder = (ChoiceHolder)paramView.getTag();
		}
		ChoiceInfo localChoiceInfo = (ChoiceInfo)this.choices.get(paramInt);
		if (localChoiceInfo != null)
		{
			localChoiceHolder.contentView.setText(localChoiceInfo.content);
			if (localChoiceInfo.hasChosed)
			{
				localChoiceHolder.countView.setVisibility(View.VISIBLE);
				localChoiceHolder.checkBox.setVisibility(View.GONE);
			}
			else
			{
				localChoiceHolder.countView.setVisibility(View.GONE);
				localChoiceHolder.checkBox.setVisibility(View.VISIBLE);
			}
			// The check box id is the position, so the listener can find the previously checked one
			localChoiceHolder.checkBox.setId(paramInt);
			// setChecked below runs after this listener is attached. A state change there
			// therefore fires the new listener for this row.
			localChoiceHolder.checkBox.setOnCheckedChangeListener(new ChoiceCheckListener(this, paramInt, localChoiceInfo));
			if (this.checkedPosition != -1)
			{
				if (paramInt == this.checkedPosition)
					localChoiceHolder.checkBox.setChecked(true);
				else
					localChoiceHolder.checkBox.setChecked(false);
			}
			if (this.singleChoice)
				localChoiceHolder.checkBox.setClickable(false);
			else
				localChoiceHolder.checkBox.setClickable(true);
		}
		return paramView;
	}
}
