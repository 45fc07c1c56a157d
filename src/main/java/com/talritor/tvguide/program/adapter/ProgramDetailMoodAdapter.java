/*
 * Lays out program mood entries two per row, each with an image, a name, a grouped count and a bar
 * whose width is the entry's share of the total count. getCount, getItem and getView all map row
 * position p to list entries 2p and 2p+1. A click on either half reports that entry's list index
 * to the mood callback. updataMood swaps in a new list and total, then redraws.
 */
package com.talritor.tvguide.program.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.util.Utils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.program.ProgramGuideCallback;
import com.talritor.tvguide.program.definitionItem.ProgramMoodItem;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ProgramDetailMoodAdapter extends BaseAdapter{
	private ArrayList<ProgramMoodItem> moodList = null;
	private ProgramGuideCallback.ProgramMoodCallback pogramMoodCallback = null;
	private Context context = null;
	/**
	 * Denominator for the bar widths. getView replaces a value of 0 with 1 so the division stays
	 * finite.
	 */
	private long totalNum = 1;
	public ProgramDetailMoodAdapter(ArrayList<ProgramMoodItem> moodList, Context context, 
										ProgramGuideCallback.ProgramMoodCallback pogramMoodCallback, long totalNum ) {
		MobeeLog.logAlloc(this);
		this.moodList = moodList;
		this.context = context;
		this.pogramMoodCallback = pogramMoodCallback;
		this.totalNum = totalNum;
		
	}
	/**
	 * @param moodList
	 * @param totalNum
	 */
	public void updataMood(ArrayList<ProgramMoodItem> moodList, long totalNum) {
		this.moodList = moodList;
		this.totalNum = totalNum;
		notifyDataSetChanged();
	}


	/**
	 * Rounds up so an odd count still gets a last half-filled row: 5 entries give 3 rows and 4
	 * give 2. A null list is not accepted here.
	 */
	@Override
	public int getCount() {
		 //每隔两个做一个冒泡
		return (moodList.size() + 1) / 2;
	}

	/**
	 * Returns only the left entry of the row, at index 2 * position.
	 */
	@Override
	public Object getItem(int position) {
		//每隔两个做一个冒泡
		return moodList.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		LinearLayout moodLin1;
		ImageView moodImg1;
		TextView moodTxt1;
		TextView moodNum1;
		ImageView moodPorcess1;
		
		LinearLayout moodLin2;
		ImageView moodImg2;
		TextView moodTxt2;
		TextView moodNum2;
		ImageView moodPorcess2;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//每次两个添加子View
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.program_detail_mood_item,null);
			viewHolder = new ViewHolder();
			viewHolder.moodLin1 = (LinearLayout) convertView.findViewById(R.id.program_mood_item1);
			viewHolder.moodImg1 = (ImageView) convertView.findViewById(R.id.program_mood_item_img1);
			viewHolder.moodTxt1 = (TextView) convertView.findViewById(R.id.program_mood_txt1);
			viewHolder.moodNum1 = (TextView) convertView.findViewById(R.id.program_mood_num1);
			viewHolder.moodPorcess1 = (ImageView) convertView.findViewById(R.id.program_mood_process1);
			
			viewHolder.moodLin2 = (LinearLayout) convertView.findViewById(R.id.program_mood_item2);
			viewHolder.moodImg2 = (ImageView) convertView.findViewById(R.id.program_mood_item_img2);
			viewHolder.moodTxt2 = (TextView) convertView.findViewById(R.id.program_mood_txt2);
			viewHolder.moodNum2 = (TextView) convertView.findViewById(R.id.program_mood_num2);
			viewHolder.moodPorcess2 = (ImageView) convertView.findViewById(R.id.program_mood_process2);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// With no entries the row is returned as null instead of a view.
		if(moodList == null || moodList.size() < 1) {
			convertView = null;

			return convertView;
		}
		NumberFormat nf = NumberFormat.getInstance();
		// Grouping is forced on so counts read like 12,345. It is switched back off at the end if
		// it was off.
		boolean sysStatue = nf.isGroupingUsed();
		if (sysStatue == false) {
			nf.setGroupingUsed(true);
		}
		if (position * 2 <= moodList.size()) {
			ProgramMoodItem moodItem1 = moodList.get(position * 2);
			
			viewHolder.moodImg1.setBackgroundDrawable(moodItem1.getMoodImg());
			viewHolder.moodTxt1.setText(moodItem1.getMoodName());
			
			
			long tmepNum1 = moodItem1.getMoodNumber();
			

			viewHolder.moodNum1.setText("" + nf.format(tmepNum1));

			//设置进度阴影的长度
			ViewGroup.LayoutParams params1 = viewHolder.moodPorcess1.getLayoutParams();
			
			float screenDensity = Utils.getScreenDensity(context);
			if (this.totalNum == 0) {
				this.totalNum = 1;
			}
			// Example: with density 2, a count of 30 and a total of 120, percent is 0.25 and the
			// bar is (int)(65 * 2 * 0.25) = 32 pixels wide.
			float percent =  (float)moodItem1.getMoodNumber() /(float)this.totalNum;
			params1.width = (int)((65 * screenDensity) * percent); 
			viewHolder.moodPorcess1.setLayoutParams(params1);
			// The right half exists only when index 2p+1 is in range. With 5 entries, row 2 shows
			// entry 4 and sets the right half to INVISIBLE, which hides it but keeps its layout
			// space.
			if (position * 2 + 1 < moodList.size()) {
				viewHolder.moodLin2.setVisibility(View.VISIBLE);
				ProgramMoodItem moodItem2 = moodList.get(position * 2 + 1);
				
				viewHolder.moodImg2.setBackgroundDrawable(moodItem2.getMoodImg());
				viewHolder.moodTxt2.setText(moodItem2.getMoodName());
				
				long tmepNum2 = moodItem2.getMoodNumber();

				viewHolder.moodNum2.setText("" + nf.format(tmepNum2));

				ViewGroup.LayoutParams params2 = viewHolder.moodPorcess2.getLayoutParams();
				
				float percent2 =  (float)tmepNum2 /(float)this.totalNum;
				params2.width = (int)((65 * screenDensity) * percent2); 
				viewHolder.moodPorcess2.setLayoutParams(params2);
				
			} else {
				viewHolder.moodLin2.setVisibility(View.INVISIBLE);
			}
			
		} else {
			return convertView;
		}
		
		// Listeners are recreated on each bind because they capture this row's final position.
		viewHolder.moodLin1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				pogramMoodCallback.getProgramMoodItemListen(position * 2);
			}
		});
		if (position * 2 + 1 < moodList.size()) {
			viewHolder.moodLin2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					pogramMoodCallback.getProgramMoodItemListen(position * 2 + 1);
				}
			});
		}

		if (sysStatue == false) {
			nf.setGroupingUsed(false);
		}
		return convertView;
	}

}
