/*
 * Shows a centered dialog that lists the given strings through GuideAgeOrSexmAdapter. The
 * three-argument constructor supplies the strings and a height ratio. onCreate copies the array
 * into a list, sizes and centers the window, then binds the list view. onCreate reads msg.length,
 * so the dialog must be built with the three-argument constructor.
 */
package com.talritor.tvguide.setting.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.talritor.common.util.Utils;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

import java.util.ArrayList;

/**
 * 获得年龄和性别对话框
 * */
public class GuideAgeorSexCommonDialog extends Dialog {
private Context context;
	
	private ListView mStrListView = null;
	
	private String[] msg = null;
	
	/**
	 * Window height as a fraction of the window width; 0.65 unless the three-argument constructor
	 * sets another value.
	 */
	private float hightSize = 0.65f;
	
	public GuideAgeorSexCommonDialog(Context context) {
		super(context);
	}
	
	public GuideAgeorSexCommonDialog(Context context, String[] str, float hightSize) {
		super(context);
		this.context = context;
		msg = str;
		this.hightSize = hightSize;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide_age_sex_mdialog);
		
		ArrayList<String> mArrayListStrs = new ArrayList<String>();
		
		// Copies the array in order because the adapter takes an ArrayList.
		for(int position = 0, length = msg.length; position < length; position ++) {
			mArrayListStrs.add(msg[position]);
		}
		
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.drawable.program_time_dialog_bg);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is 300 units times the value from Utils.getScreenDensity, and height is derived
		// from it. With a density value of 2.0 and the default ratio, width is 600 px and height
		// is (int)(600 * 0.65) = 390 px.
		lp.width = (int) (300 * Utils.getScreenDensity(context));
		lp.height = (int)(lp.width * hightSize);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		
		mStrListView = (ListView) findViewById(R.id.guide_age_sex_listview);
		
		GuideAgeOrSexmAdapter mAdapter = new GuideAgeOrSexmAdapter(context, mArrayListStrs);
		
		mStrListView.setAdapter(mAdapter);
	}
}
