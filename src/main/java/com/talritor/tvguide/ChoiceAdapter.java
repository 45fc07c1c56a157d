/*
 * Lists poll choices as rows with a title, a count label and a check box, recycling rows through
 * ChoiceHolder. Each bind attaches a ChoiceCheckListener that writes the adapter's checkedPosition
 * and selectedSequences. getView reads checkedPosition back, so once a choice is picked at most
 * one box shows checked.
 */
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

public final class ChoiceAdapter	extends SocialBaseAdapter
{
	private List choices;
	private boolean singleChoice;
	Activity hostActivity;
	/**
	 * -1 means nothing has been ticked yet, so getView leaves the box states as they are.
	 */
	int checkedPosition = -1;
	/**
	 * Holds the sequence of the ticked choice; the listener keeps at most one entry here.
	 */
	public List selectedSequences;

	public ChoiceAdapter(Activity activity, List choices, boolean singleChoice)
	{
		LoggerFactory.getLogger();
		new DecimalFormat("0.0");
		this.hostActivity = activity;
		this.choices = choices;
		this.singleChoice = singleChoice;
		this.selectedSequences = new ArrayList();
	}

	public final int getCount()
	{
		return this.choices != null ? this.choices.size() : 0;
	}

	public final Object getItem(int position)
	{
		// Returns the position itself, not the ChoiceInfo at that position.
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ChoiceHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.hostActivity).inflate(R.layout.social_choice_item, null);
			holder = new ChoiceHolder();
			holder.contentView = ((TextView)convertView.findViewById(R.id.social_choice_title1));
			holder.checkBox = ((CheckBox)convertView.findViewById(R.id.social_choice_checkbox));
			holder.countView = ((TextView)convertView.findViewById(R.id.social_choice_title2));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChoiceHolder)convertView.getTag();
		}
		ChoiceInfo choice = (ChoiceInfo)this.choices.get(position);
		if (choice != null)
		{
			holder.contentView.setText(choice.content);
			// A choice already chosen shows the count label in place of the check box.
			if (choice.hasChosed)
			{
				holder.countView.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			}
			else
			{
				holder.countView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			// The check box id is the position, so the listener can find the previously checked one
			holder.checkBox.setId(position);
			holder.checkBox.setOnCheckedChangeListener(new ChoiceCheckListener(this, position, choice));
			// The new listener is already attached here: setChecked(true) only re-records the same
			// choice, and setChecked(false) is ignored by the listener.
			if (this.checkedPosition != -1)
			{
				if (position == this.checkedPosition)
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
			}
			if (this.singleChoice)
				holder.checkBox.setClickable(false);
			else
				holder.checkBox.setClickable(true);
		}
		return convertView;
	}
}
