/*
 * Dialog that lists the given strings through a StringListAdapter, with a fixed width scaled by
 * screen density and a height that is a ratio of that width. The layout, window size and adapter
 * are set up in onCreate, which runs when the dialog is first shown.
 */
package com.talritor.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

public final class StringListDialog extends Dialog {

	private Context context = null;
	private ListView listView = null;
	private String[] items = null;
	/**
	 * Height as a fraction of the width; the constructor argument replaces 0.65.
	 */
	private float widthRatio = 0.65F;

	public StringListDialog(Context context, String[] itemArray,
			float widthRatio) {
		super(context);
		this.context = context;
		this.items = itemArray;
		this.widthRatio = widthRatio;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.util_string_list_layout);

		ArrayList listTexts = new ArrayList();
		// items must not be null, or the loop throws; the copy gives StringListAdapter the
		// ArrayList its constructor takes.
		for (String item : this.items) {
			listTexts.add(item);
		}

		Window window = this.getWindow();
		window.setBackgroundDrawableResource(R.drawable.control_bar_bg);
		window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams params = window.getAttributes();

		// At density 1.5 the width is 450 pixels, and with a ratio of 0.65 the height is (int)
		// 292.5 = 292.
		params.width = (int) (300 * DeviceUtils.getDensity(this.context));
		params.height = (int) (params.width * this.widthRatio);

		params.gravity = Gravity.CENTER;

		// The changed width, height and gravity only reach the window through setAttributes.
		window.setAttributes(params);

		this.listView = (ListView) this.findViewById(R.id.popup_list_listview);
		StringListAdapter listAdapter = new StringListAdapter(this.context,
				listTexts);
		listView.setAdapter(listAdapter);

	}

}
