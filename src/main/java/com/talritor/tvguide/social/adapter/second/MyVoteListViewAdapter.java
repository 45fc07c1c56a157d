/*
 * Shows each ChoiceInfo of a vote as a row with its poll count, its share of the total and a
 * progress bar, and lets the user check options. The constructor sums every pollNum into
 * allInvokeNum, and getView uses that sum both as the bar maximum and as the divisor for the
 * percentage. When neither minSelect nor maxSelect is -1, the check boxes work as multi-select and
 * add or remove sequences in sequenceList. Otherwise they act as single select through temp and
 * the row-position view id. Callers read sequenceList for the chosen options.
 */
package com.talritor.tvguide.social.adapter.second;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.R;
import com.talritor.tvguide.social.adapter.SocialBaseAdapter;
import com.obbetia.sepg.api.model.social.ChoiceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyVoteListViewAdapter extends SocialBaseAdapter {

	private Logger2 log = LoggerFactory.getLogger();
	List<ChoiceInfo> invokeList;
	DecimalFormat df = new DecimalFormat("0.0");
	private int maxSelect;
	private int minSelect;
	private int temp=-1;
	private Activity mContext;
	/**
	 * Sum of pollNum over all choices; it is computed only in the constructor.
	 */
	private long allInvokeNum;

	private boolean isInVoked;
	public List<String> sequenceList;

	public MyVoteListViewAdapter(Activity context, List<ChoiceInfo> invokeList,boolean isInVoked,int minSelect,int maxSelect) {
		this.mContext = context;
		this.invokeList = invokeList;
		this.isInVoked=isInVoked;
		this.minSelect=minSelect;
		this.maxSelect=maxSelect;
		sequenceList = new ArrayList<String>();
		// The constructor iterates invokeList directly, so it needs a non-null list, even though
		// getCount accepts null.
		for(ChoiceInfo one:invokeList)
		{
			allInvokeNum=allInvokeNum+one.pollNum;
		}
	}
	@Override
	public int getCount() {
		return invokeList != null ? invokeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.social_sepg_my_vote_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameObject = (TextView) convertView.findViewById(R.id.object);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			viewHolder.voteNumber = (TextView) convertView.findViewById(R.id.vote_number);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.vote_check);
			viewHolder.Voted = (TextView) convertView.findViewById(R.id.voted);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ChoiceInfo itemInfo = invokeList.get(position);
		if (null != itemInfo) {
			viewHolder.nameObject.setText(itemInfo.content);
			// The raw poll count is used as progress, measured against the total of all votes.
			viewHolder.progressBar.setMax((int) allInvokeNum);
			viewHolder.progressBar.setProgress(itemInfo.pollNum);
			if (allInvokeNum != 0) {
				// Example: pollNum 3 out of a total of 8 gives 3/8*100 = 37.5, which df formats as
				// 37.5, shown as (37.5%).
				double percent=((double)itemInfo.pollNum)/allInvokeNum*100;
				viewHolder.voteNumber.setText(mContext.getString(R.string.social_poll_num).replace("{0}", String.valueOf(itemInfo.pollNum))+"("+df.format(percent) + "%)");
			}else {
				// With no votes at all, the value formatted is allInvokeNum itself, so the row
				// reads 0.0%.
				viewHolder.voteNumber.setText(mContext.getString(R.string.social_poll_num).replace("{0}", String.valueOf(itemInfo.pollNum))+"("+df.format(allInvokeNum) + "%)");
			}
			if (itemInfo.hasChosed) {
				viewHolder.Voted.setVisibility(0);
				viewHolder.checkBox.setVisibility(8);
			} else {
				viewHolder.Voted.setVisibility(8);
				viewHolder.checkBox.setVisibility(0);
			}
			viewHolder.checkBox.setId(position);
			// In multi-select mode the old listener is detached before the checked state is set
			// from sequenceList, so rebinding a recycled row does not add or remove sequences.
			if (minSelect != -1 && maxSelect != -1) {
				viewHolder.checkBox.setOnCheckedChangeListener(null);
				viewHolder.checkBox.setChecked(sequenceList.contains(itemInfo.sequence));
			}
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
						// Multi-select appends this sequence. Single select unchecks the box whose
						// id is temp, records this position and keeps only this sequence.
						if (minSelect != -1 && maxSelect != -1) {
							sequenceList.add(itemInfo.sequence);
						}else {
							if (temp != -1) {
								CheckBox tempButton = (CheckBox) mContext.findViewById(temp);
									
								if (null != tempButton && temp != position) {
									tempButton.setChecked(false);
								}
							}
							temp = buttonView.getId();
							sequenceList.clear();
							sequenceList.add(itemInfo.sequence);
						}
						
					}else {
						// Unchecking removes one matching sequence in either mode.
						sequenceList.remove(itemInfo.sequence);
					}
				}
			});
			// temp changes only in single-select mode, so in multi-select mode it stays -1 and
			// this block is skipped.
			if (temp!=-1) {
				if(position==temp){
					viewHolder.checkBox.setChecked(true);
				}else {
					viewHolder.checkBox.setChecked(false);
				}
			}
			// While isInVoked is true, every box ignores clicks.
			if (isInVoked) {
				viewHolder.checkBox.setClickable(false);
			}else {
				viewHolder.checkBox.setClickable(true);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		ProgressBar progressBar;
		TextView nameObject;
		TextView voteNumber;
		CheckBox checkBox;
		TextView Voted;
	}
}
