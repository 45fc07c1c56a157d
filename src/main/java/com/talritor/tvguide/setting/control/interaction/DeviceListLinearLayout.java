/*
 * A LinearLayout with no behaviour of its own; each constructor, whether called from code or from
 * XML inflation, only reports the allocation through MobeeLog.logAlloc.
 */
package com.talritor.tvguide.setting.control.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talritor.tvguide.MobeeLog;

public class DeviceListLinearLayout extends LinearLayout {

	public DeviceListLinearLayout(Context context) {
		super(context);
		MobeeLog.logAlloc(this);
	}

	public DeviceListLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		MobeeLog.logAlloc(this);
	}
}
