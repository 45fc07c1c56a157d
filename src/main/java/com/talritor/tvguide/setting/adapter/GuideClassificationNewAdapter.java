/*
 * Shows a flat list of category items in which group entries are inflated but hidden, and only
 * child entries show a name and a check image for isSelect. The no-argument
 * updateClassificatonList redraws after flags were changed in place; the other overload swaps the
 * list first. getView inflates a fresh row on every call and does not reuse convertView, because
 * group and child entries use different layouts.
 */
package com.talritor.tvguide.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.activity.CustomizationProgramCategoryActivity;
import com.talritor.tvguide.setting.definitionitem.GuideGroupAndChildItem;

import java.util.ArrayList;

/**
 * 去掉二级分组的 ExpandableListView适配器
 * */

public class GuideClassificationNewAdapter extends BaseAdapter{
	
	private Context context;
	
	private ArrayList<GuideGroupAndChildItem> classificationList = null;
	

	public GuideClassificationNewAdapter(Context context,
			ArrayList<GuideGroupAndChildItem> classificationList,
			CustomizationProgramCategoryActivity.SetImageClickCallBack listener) {
		super();
		MobeeLog.logAlloc(this);
		this.context = context;
		this.classificationList = classificationList;
	}
	
	public void updateClassificatonList() {
		
		notifyDataSetChanged();
	}
	
	public void updateClassificatonList(ArrayList<GuideGroupAndChildItem> classificationList) {
		this.classificationList = classificationList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null; neither the constructor nor updateClassificatonList checks
		// it.
		return classificationList.size();
	}

	@Override
	public GuideGroupAndChildItem getItem(int position) {
		return classificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GuideGroupAndChildItem classificationItem = classificationList.get(position);
		
		// isGroup picks the layout; both branches assign convertView, so the incoming recycled
		// view is discarded.
		if(classificationItem.isGroup) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.guide_classification_group,
					null);
			
			// A group entry keeps its position in the list, but its row is set GONE so that only
			// child entries are meant to be seen.
			convertView.setVisibility(View.GONE);
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			convertView = inflater.inflate(R.layout.guide_classification_child_new,
					null);

			TextView childTitle = (TextView) convertView
					.findViewById(R.id.guide_classification_group_title);
			ImageView childImg = (ImageView) convertView
					.findViewById(R.id.guide_classification_group_img);


			String cString = classificationItem.childName;

			childTitle.setText(cString);
			// isSelect false shows social_check_off and true shows social_check_on.
			if (!classificationItem.isSelect) {
				childImg.setBackgroundResource(R.drawable.social_check_off);
			} else {
				childImg.setBackgroundResource(R.drawable.social_check_on);
			}
		}
		return convertView;
	}
}
