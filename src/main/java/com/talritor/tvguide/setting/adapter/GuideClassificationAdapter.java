/*
 * Feeds an ExpandableListView with category groups, each holding a list of sub-category children.
 * Group rows show the group name and an icon that follows the expanded state. Child rows show the
 * child name and an image chosen by isSelect. upDateData replaces the whole group list and
 * redraws. Group and child indexes go straight into the lists with no range or null checks, so
 * counts and positions must come from the same list.
 */
package com.talritor.tvguide.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;
import com.talritor.tvguide.setting.definitionitem.GuideGroupDataItem;
import com.talritor.tvguide.setting.definitionitem.GuideSubListDataItem;

import java.util.ArrayList;

/**
 * 节目指南分类适配器
 * */

public class GuideClassificationAdapter extends BaseExpandableListAdapter {
	private Context context;

	private ArrayList<GuideGroupDataItem> GroupClassificationList;

	public GuideClassificationAdapter(Context context,
			ArrayList<GuideGroupDataItem> GroupClassificationList) {
		MobeeLog.logAlloc(this);
		this.context = context;
		this.GroupClassificationList = GroupClassificationList;
	}

	public void upDateData(ArrayList<GuideGroupDataItem> mGroupDataList) {
		this.GroupClassificationList = mGroupDataList;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return GroupClassificationList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// guideSubListData must be non-null for every group, or counting children throws.
		return GroupClassificationList.get(groupPosition).guideSubListData
				.size();
	}

	@Override
	public GuideGroupDataItem getGroup(int groupPosition) {
		return GroupClassificationList.get(groupPosition);
	}

	@Override
	public GuideSubListDataItem getChild(int groupPosition, int childPosition) {
		return GroupClassificationList.get(groupPosition).guideSubListData
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group; BaseExpandableListAdapter's combined id pairs them
		// with the group id, so children of different groups stay distinct.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they stay tied to the same items only while the list keeps its
		// order.
		return true;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// No holder is used, so the title and icon are found with findViewById on every bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.guide_classification_group,
					null);
		}

		TextView groupTitle = (TextView) convertView
				.findViewById(R.id.guide_classification_group_title);
		ImageView groupTitleImg = (ImageView) convertView
				.findViewById(R.id.guide_classification_group_img2);
		GuideGroupDataItem mGroupDataItem = getGroup(groupPosition);

		String mString = mGroupDataItem.groupName;

		groupTitle.setText(mString);
		// isExpanded comes from the list view, so the icon switches between guide_is_expanded and
		// guide_cat_show_subcat without any state kept here.
		if (isExpanded) {
			groupTitleImg.setBackgroundResource(R.drawable.guide_is_expanded);
		} else {
			groupTitleImg
					.setBackgroundResource(R.drawable.guide_cat_show_subcat);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.guide_classification_child,
					null);
		}

		// The child layout uses the same view ids as the group layout,
		// guide_classification_group_title and guide_classification_group_img.
		TextView childTitle = (TextView) convertView
				.findViewById(R.id.guide_classification_group_title);
		ImageView childImg = (ImageView) convertView
				.findViewById(R.id.guide_classification_group_img);

		GuideSubListDataItem childDataItem = getChild(groupPosition,
				childPosition);

		String cString = childDataItem.childName;

		childTitle.setText(cString);
		// isSelect false shows program_not_collect and true shows program_read_add_collect; both
		// branches set the drawable, so recycled rows take the current flag.
		if (!childDataItem.isSelect) {
			childImg.setBackgroundResource(R.drawable.program_not_collect);
		} else {
			childImg.setBackgroundResource(R.drawable.program_read_add_collect);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
