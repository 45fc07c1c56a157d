/*
 * Dialog showing a single wheel filled from the program_timepick string array, with three rows
 * visible and the second entry selected at start. Both constructors set its context field, which
 * onCreate needs to read the resources and build the adapter.
 */
package com.talritor.tvguide.program.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

import java.util.ArrayList;

public class MyDefineDialog extends AlertDialog{

	WheelView myview;
	Context context;
	public MyDefineDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyDefineDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.program_ceshi_layout);
		
		myview = (WheelView) findViewById(R.id.country);
		String countries[] = context.getResources().getStringArray(
				R.array.program_timepick);
		// The array is copied into an ArrayList because TimePickSelectAdapter takes that type.
		ArrayList<String> listString = new ArrayList<String>();
		for(int i=0;i<countries.length;i++){
			listString.add(countries[i]);
		}
		myview.setVisibleItems(3);
		TimePickSelectAdapter cAdapter = new TimePickSelectAdapter(context, listString);
		myview.setViewAdapter(cAdapter);
		myview.setCurrentItem(1);
	}
}
