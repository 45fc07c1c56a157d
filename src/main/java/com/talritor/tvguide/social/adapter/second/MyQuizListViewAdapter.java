/*
 * Shows each ChoiceInfo of a quiz as a row that either marks the option as already chosen or
 * offers a check box, and lets the user pick one option at a time. getView binds a recycled row
 * through a ViewHolder, gives the check box the row position as its view id, and installs a
 * listener that unchecks the box found under the previous id in the activity. The field temp holds
 * the position of the current pick and sequenceList holds its sequence, so callers read
 * sequenceList for the answer, and later getView calls re-apply temp to recycled rows.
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

public class MyQuizListViewAdapter extends SocialBaseAdapter {

	private Logger2 log = LoggerFactory.getLogger();
	List<ChoiceInfo> invokeList;
	DecimalFormat df = new DecimalFormat("0.0");
	/**
	 * Position of the checked option, or -1 while none is checked; it also serves as the view id
	 * for finding the previously checked box.
	 */
	private int temp=-1;
	private Activity mContext;
	private boolean isInVoked;
	/**
	 * Cleared and refilled on each new check, so this adapter keeps at most one sequence in it.
	 */
	public List<String> sequenceList;

	public MyQuizListViewAdapter(Activity context, List<ChoiceInfo> invokeList,boolean isInVoked) {
		this.mContext = context;
		this.invokeList = invokeList;
		this.isInVoked=isInVoked;
		sequenceList = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return invokeList != null ? invokeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ChoiceInfo at that position.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.social_sepg_my_quiz_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameObject = (TextView) convertView.findViewById(R.id.object);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.quiz_check);
			viewHolder.quized = (TextView) convertView.findViewById(R.id.quized);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves the recycled row as it was, with its old text and listener.
		final ChoiceInfo itemInfo = invokeList.get(position);
		if (null != itemInfo) {
			viewHolder.nameObject.setText(itemInfo.content);
			// An already chosen option shows the quized label (VISIBLE is 0) and hides the check
			// box (GONE is 8); otherwise it is the reverse.
			if (itemInfo.hasChosed) {
				viewHolder.quized.setVisibility(0);
				viewHolder.checkBox.setVisibility(8);
			} else {
				viewHolder.quized.setVisibility(8);
				viewHolder.checkBox.setVisibility(0);
			}
			// The row position becomes the check box id so that a later check can find this box
			// through mContext.findViewById(temp).
			viewHolder.checkBox.setId(position);
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
						
						// Example: with option 2 checked, checking option 5 finds the box with id
						// 2 and unchecks it, then temp becomes 5 and sequenceList holds only
						// option 5's sequence. Unchecking a box does nothing here, so sequenceList
						// keeps the last pick.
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
					
				}
			});
			// Recycled rows carry the checked state of the row they last showed, so the single
			// pick is restored on each bind; this runs after the new listener is set, so
			// setChecked(true) on the picked row fires it again.
			if (temp!=-1) {
				if(position==temp){
					viewHolder.checkBox.setChecked(true);
				}else {
					viewHolder.checkBox.setChecked(false);
				}
			}
			// While isInVoked is true, clicks cannot toggle the box.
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
		TextView quized;
	}
}
