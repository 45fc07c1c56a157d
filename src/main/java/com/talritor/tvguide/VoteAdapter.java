/*
 * Lists poll choices as vote rows, recycling rows through ProgressViewHolder. Each row has a
 * title, a progress bar showing the choice's share of all votes, a count label, a check box and a
 * status text. The vote total is summed once in the constructor. Each bind attaches a
 * VoteCheckListener, which adds or removes sequences in selectedSequences and, in single-choice
 * mode, moves checkedPosition; getView reads both back to set each box.
 */
package com.talritor.tvguide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbetia.sepg.api.model.social.ChoiceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class VoteAdapter	extends SocialBaseAdapter
{
	private List choices;
	private boolean readOnly;
	private DecimalFormat percentFormat;
	/**
	 * Sum of pollNum over all choices, fixed at construction; later changes to a choice's pollNum
	 * do not move it.
	 */
	private long totalVotes;
	Activity hostActivity;
	/**
	 * -1 until a single-choice tick; in multi-choice mode it stays -1.
	 */
	int checkedPosition;
	/**
	 * When both limits are other than -1, VoteCheckListener lets several boxes be ticked.
	 */
	int maxChoices;
	int minChoices;
	public List selectedSequences;
	
	public VoteAdapter(Activity activity, List choices, boolean readOnly, int max_choice, int min_choice)
	{
		LoggerFactory.getLogger();
		this.percentFormat = new DecimalFormat("0.0");
		this.checkedPosition = -1;
		this.hostActivity = activity;
		this.choices = choices;
		this.readOnly = readOnly;
		this.maxChoices = max_choice;
		this.minChoices = min_choice;
		this.selectedSequences = new ArrayList();
		// The loop requires a non-null list of non-null choices.
		for (ChoiceInfo choice : (List<ChoiceInfo>) choices)
			  this.totalVotes += choice.pollNum;		
	}

	public final int getCount()
	{
		return this.choices != null ? this.choices.size() : 0;
	}

	public final Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ProgressViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.hostActivity).inflate(R.layout.social_vote_item, null);
			holder = new ProgressViewHolder();
			holder.titleView = ((TextView)convertView.findViewById(R.id.social_choice_title1));
			holder.progressBar = ((ProgressBar)convertView.findViewById(R.id.social_vote_progress));
			holder.sizeText = ((TextView)convertView.findViewById(R.id.social_vote_title2));
			holder.checkBox = ((CheckBox)convertView.findViewById(R.id.social_vote_checkbox));
			holder.statusText = ((TextView)convertView.findViewById(R.id.social_vote_text));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ProgressViewHolder)convertView.getTag();
		}
		// A row whose choice is null keeps whatever the recycled view showed.
		ChoiceInfo choice = (ChoiceInfo)this.choices.get(position);
		if (choice != null)
		{
			holder.titleView.setText(choice.content);
			// The bar receives this choice's percentage of all votes.
			holder.progressBar.setProgress(this.totalVotes != 0L ? (int) (choice.pollNum * 100L / this.totalVotes) : 0);
			if (this.totalVotes != 0L)
			{
				// Example: 3 of 8 votes gives a bar of 37 by integer division and a label ending
				// in 37.5%.
				double percent = (double) choice.pollNum / this.totalVotes * 100.0D;
				holder.sizeText.setText(
				this.hostActivity.getString(R.string.vote_adapter_147).replace("{0}", new StringBuilder().append(choice.pollNum).append("").toString()) + "(" + 
																																			this.percentFormat.format(percent) + "%)");
			}
			else
			{
				// With no votes the label ends in 0.0%, which is the zero total formatted with the
				// same pattern.
				holder.sizeText.setText(
				this.hostActivity.getString(R.string.vote_adapter_147).replace("{0}", new StringBuilder().append(choice.pollNum).append("").toString()) + "(" + 
																																			this.percentFormat.format(this.totalVotes) + "%)");
			}
			if (choice.hasChosed)
			{
				// A choice already voted on shows status
				// text instead of a check box.
				holder.statusText.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			}
			else
			{
				holder.statusText.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			// The check box id is the position, so the listener can find the previously checked one
			holder.checkBox.setId(position);
			// A recycled box first shows whether this choice is selected, with no listener told.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(this.selectedSequences.contains(choice.sequence));
			holder.checkBox.setOnCheckedChangeListener(new VoteCheckListener(this, position, choice));
			// Only single-choice ticks set checkedPosition, so in multi-choice mode this block is
			// skipped and the box keeps the state taken from selectedSequences.
			if (this.checkedPosition != -1)
			{
				if (position == this.checkedPosition)
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
			}
			// readOnly turns off taps on every box, while box states still follow the selection.
			if (this.readOnly)
				holder.checkBox.setClickable(false);
			else
				holder.checkBox.setClickable(true);
		}
		return convertView;
	}
}
