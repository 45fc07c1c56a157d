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

/**
 * Lists poll choices with their vote counts and percentages. maxChoices and minChoices decide
 * whether one or several boxes may be selected, as handled in VoteCheckListener.
 */
public final class VoteAdapter	extends SocialBaseAdapter
{
	private List choices;
	private boolean readOnly;
	private DecimalFormat percentFormat;
	private long totalVotes;
	Activity activity3;
	int checkedPosition;
	int maxChoices;
	int minChoices;
	public List selectedSequences;
	
	public VoteAdapter(Activity paramActivity, List paramList, boolean paramBoolean, int max_choice, int min_choice)
	{
		LoggerFactory.getLogger();
		this.percentFormat = new DecimalFormat("0.0");
		this.checkedPosition = -1;
		this.activity3 = paramActivity;
		this.choices = paramList;
		this.readOnly = paramBoolean;
		this.maxChoices = max_choice;
		this.minChoices = min_choice;
		this.selectedSequences = new ArrayList();
		// The total is summed once here into a long, so many large int counts cannot overflow.
		// Later changes to pollNum do not alter it.
		for (ChoiceInfo choice : (List<ChoiceInfo>) choices)
			  this.totalVotes += choice.pollNum;		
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
		ProgressViewHolder localProgressViewHolder;
		if (paramView == null)
		{
			paramView = LayoutInflater.from(this.activity3).inflate(R.layout.social_vote_item, null);
			localProgressViewHolder = new ProgressViewHolder();
			localProgressViewHolder.titleView = ((TextView)paramView.findViewById(R.id.social_choice_title1));
			localProgressViewHolder.progressBar = ((ProgressBar)paramView.findViewById(R.id.social_vote_progress));
			localProgressViewHolder.sizeText = ((TextView)paramView.findViewById(R.id.social_vote_title2));
			localProgressViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.social_vote_checkbox));
			localProgressViewHolder.statusText = ((TextView)paramView.findViewById(R.id.social_vote_text));
			paramView.setTag(localProgressViewHolder);
		}
		else
		{
			localProgressViewHolder = (ProgressViewHolder)paramView.getTag();
		}
		ChoiceInfo localChoiceInfo = (ChoiceInfo)this.choices.get(paramInt);
		if (localChoiceInfo != null)
		{
			localProgressViewHolder.titleView.setText(localChoiceInfo.content);
			// The bar receives this choice's percentage of all votes.
			localProgressViewHolder.progressBar.setProgress(this.totalVotes != 0L ? (int) (localChoiceInfo.pollNum * 100L / this.totalVotes) : 0);
			// A zero total would divide by zero, so the percentage then prints as 0.0. Example: 3
			// of 8 votes gives 37.5, shown as "(37.5%)".
			if (this.totalVotes != 0L)
			{
				double d = (double) localChoiceInfo.pollNum / this.totalVotes * 100.0D;
				// The {0} in the string resource is replaced by this choice's vote count, and the
				// one-decimal percentage is appended in brackets.
				localProgressViewHolder.sizeText.setText(
				this.activity3.getString(2131427655).replace("{0}", new StringBuilder().append(localChoiceInfo.pollNum).append("").toString()) + "(" + 
																																			this.percentFormat.format(d) + "%)");
			}
			else
			{
				localProgressViewHolder.sizeText.setText(
				this.activity3.getString(2131427655).replace("{0}", new StringBuilder().append(localChoiceInfo.pollNum).append("").toString()) + "(" + 
																																			this.percentFormat.format(this.totalVotes) + "%)");
			}
			if (localChoiceInfo.hasChosed)
			{
				// 0 is View.VISIBLE and 8 is View.GONE. A choice already voted on shows status
				// text instead of a check box.
				localProgressViewHolder.statusText.setVisibility(0);
				localProgressViewHolder.checkBox.setVisibility(8);
			}
			else
			{
				localProgressViewHolder.statusText.setVisibility(8);
				localProgressViewHolder.checkBox.setVisibility(0);
			}
			// The check box id is the position, so the listener can find the previously checked one
			localProgressViewHolder.checkBox.setId(paramInt);
			localProgressViewHolder.checkBox.setOnCheckedChangeListener(new VoteCheckListener(this, paramInt, localChoiceInfo));
			if (this.checkedPosition != -1)
			{
				if (paramInt == this.checkedPosition)
					localProgressViewHolder.checkBox.setChecked(true);
				else
					localProgressViewHolder.checkBox.setChecked(false);
			}
			// In read-only mode the boxes still show their state but cannot be clicked.
			if (this.readOnly)
				localProgressViewHolder.checkBox.setClickable(false);
			else
				localProgressViewHolder.checkBox.setClickable(true);
		}
		return paramView;
	}
}
