/*
 * Shows a power value passed in by the launching intent. onCreate reads "mushroom_power_value",
 * binds the power views, hides the header hint, and after 50 ms sends message 1 to
 * GuiseSetAdapterPowerHandler. Apart from that first read of powerValue, the fields scale,
 * progressIndex, layoutParams and powerValue are touched only through the static accessors.
 * onPrepareState has an empty body, so request results delivered to it are dropped.
 */
package com.talritor.tvguide.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.GuiseSetAdapterPowerCloseListener;
import com.talritor.tvguide.GuiseSetAdapterPowerHandler;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

public class GuiseSetAdapterPowerActivity extends BasicActivity {

	private Context context;

	private LinearLayout powerLayout = null;
	private ImageView powerIcon = null;
	private TextView hintText = null;
	private TextView titleText = null;
	private TextView powerValueText = null;
	private ViewGroup hintLayout = null;
	private ViewGroup nextButton = null;

	/**
	 * Starts at 0 and, like scale (0) and layoutParams (null), changes only through its static
	 * setter.
	 */
	private int progressIndex = 0;
	private LinearLayout.LayoutParams layoutParams = null;

	private float scale = 0;
	private int powerValue = 0;

	private Handler handler = new GuiseSetAdapterPowerHandler(this);

	public static float setScale(GuiseSetAdapterPowerActivity activity, float scale) {
		activity.scale = scale;
		return scale;
	}

	public static int setProgressIndex(GuiseSetAdapterPowerActivity activity,
			int progressIndex) {
		activity.progressIndex = progressIndex;
		return progressIndex;
	}

	public static LinearLayout.LayoutParams setLayoutParams(
			GuiseSetAdapterPowerActivity activity,
			LinearLayout.LayoutParams layoutParams) {
		activity.layoutParams = layoutParams;
		return layoutParams;
	}

	public static LinearLayout getPowerLayout(GuiseSetAdapterPowerActivity activity) {
		return activity.powerLayout;
	}

	public static int setPowerValue(GuiseSetAdapterPowerActivity activity,
			int powerValue) {
		activity.powerValue = powerValue;
		return powerValue;
	}

	public static ImageView getPowerIcon(GuiseSetAdapterPowerActivity activity) {
		return activity.powerIcon;
	}

	public static Context getContext(GuiseSetAdapterPowerActivity activity) {
		return activity.context;
	}

	public static LinearLayout.LayoutParams getLayoutParams(
			GuiseSetAdapterPowerActivity activity) {
		return activity.layoutParams;
	}

	public static int getProgressIndex(GuiseSetAdapterPowerActivity activity) {
		return activity.progressIndex;
	}

	public static float getScale(GuiseSetAdapterPowerActivity activity) {
		return activity.scale;
	}

	public static int getPowerValue(GuiseSetAdapterPowerActivity activity) {
		return activity.powerValue;
	}

	public static TextView getPowerValueText(GuiseSetAdapterPowerActivity activity) {
		return activity.powerValueText;
	}

	@Override
	protected final void onPrepare() {
		super.onPrepare();
	}

	// delegate methods
	@Override
	protected final void onPrepareState(Bundle b) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);

		// layout
		setContentView(R.layout.guide_main_view_bind);
		context = this;

		ActivityStack.getInstance().pushActivity(this);

		Intent data = getIntent();
		if (data == null) {
			finish();
		}
		// A missing extra yields 0, so the screen starts from a value of zero.
		powerValue = data.getIntExtra("mushroom_power_value", 0);

		// get components
		powerLayout = (LinearLayout) findViewById(R.id.power_layout);
		powerIcon = (ImageView) findViewById(R.id.power_value_icon);
		hintText = (TextView) findViewById(R.id.header_ok_name);
		hintLayout = (ViewGroup) findViewById(R.id.header_ok);
		// The header cancel area serves as the close control; GuiseSetAdapterPowerCloseListener is
		// attached to it at the end of onCreate.
		nextButton = (ViewGroup) findViewById(R.id.header_cancel);

		titleText = (TextView) findViewById(R.id.header_title_text);
		powerValueText = (TextView) findViewById(R.id.power_value_text);

		// INVISIBLE hides the hint text and its container while keeping their space in the header
		// layout.
		hintText.setVisibility(View.INVISIBLE);
		hintLayout.setVisibility(View.INVISIBLE);

		titleText.setText(R.string.guise_adapter_bind_bsd);

		// Message 1 is delayed by 50 ms and goes through the main thread's queue, so the handler
		// sees it only after onCreate has returned and the views are bound.
		handler.sendEmptyMessageDelayed(1, 50);

		// init event listener
		nextButton.setOnClickListener(new GuiseSetAdapterPowerCloseListener(this));
	}

	@Override
	protected void onDestroy() {

		// Removes this activity from ActivityStack, which matches the push in onCreate.
		ActivityStack.getInstance().removeActivity(this);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
