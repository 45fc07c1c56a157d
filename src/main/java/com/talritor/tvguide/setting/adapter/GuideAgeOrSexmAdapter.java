/*
 * Supplies the rows of a list of plain strings, each shown in one text view inflated from the
 * age/sex dialog item layout. The list given to the constructor is kept by reference. Each
 * accessor treats a null or empty list as having no rows: getCount returns 0, and getItem and
 * getView return null. getView reuses a recycled row when one is passed in.
 */
package com.talritor.tvguide.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

import java.util.ArrayList;

/**
 * 年龄段和性别对话框适配器
 * */
public class GuideAgeOrSexmAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Stays null when the no-argument constructor is used, which also leaves context null.
	 */
	private ArrayList<String> arrayListStrS = null;

	public GuideAgeOrSexmAdapter() {
		super();
		MobeeLog.logAlloc(this);
	}

	public GuideAgeOrSexmAdapter(Context context, ArrayList<String> arrayListStrs) {
		super();
		MobeeLog.logAlloc(this);
		this.context = context;
		this.arrayListStrS = arrayListStrs;
	}

	@Override
	public int getCount() {
		return arrayListStrS != null && 1 <= arrayListStrS.size() ? arrayListStrS.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Position is not range-checked beyond the non-empty test, so it must come from 0 to
		// getCount() - 1.
		return arrayListStrS != null && 1 <= arrayListStrS.size() ? arrayListStrS.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return arrayListStrS != null && 1 <= arrayListStrS.size() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (arrayListStrS != null && 1 <= arrayListStrS.size()) {
			// A recycled row already holds the item layout, so only a null convertView is
			// inflated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.guide_age_sex_dialog_item, null);
			}

			TextView textItem = (TextView) convertView.findViewById(R.id.guide_age_sex_dialog_item);

			String tempStr = (String) getItem(position);

			// A null or empty item writes "" instead of skipping the call, so a recycled row never
			// keeps the text of its previous item.
			if (tempStr != null && 1 <= tempStr.length()) {
				textItem.setText(tempStr);
			} else {
				textItem.setText("");
			}

			return convertView;
		}

		return null;
	}	
}
