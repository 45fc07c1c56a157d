/*
 * Shows the about screen. onCreate hides the title bar's back controls, sets the title and app
 * version text, and styles two buttons with padding scaled by screen density. It then attaches
 * click listeners built with this activity to a clickable layer and to both buttons. The activity
 * joins the shared ActivityStack in onCreate and leaves it in onDestroy. Static accessors let
 * outside code read its buttons, layout, hint, padding values and logger; the remaining lifecycle
 * overrides only call through to Activity.
 */
package com.talritor.tvguide.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AboutTabOneClickListener;
import com.talritor.tvguide.AboutTabTwoClickListener;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.GuideSetAboutCloseListener;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

public class GuideSetAboutActivity extends Activity {

	private ViewGroup topBar;
	private TextView titleView = null;
	private TextView titleText = null;

	private Button primaryButton = null;
	private Button secondaryButton = null;
	private LinearLayout contentLayout = null;
	private TextView hintText = null;
	/**
	 * Screen density from DeviceUtils, set once in onCreate; it stays 0 before that.
	 */
	private float density = 0;
	private int paddingHorizontal = 0;
	private int paddingVertical = 0;
	private ViewGroup clickableLayer;
	private Context context;
	/**
	 * Logger obtained when the instance is constructed and exposed through getDataManager.
	 */
	private Logger2 dataManager  = LoggerFactory.getLogger();
	/**
	 * Each static accessor takes an instance and returns one of its private fields, giving classes
	 * outside this one read access.
	 */
	public static Button getPrimaryButton(
			GuideSetAboutActivity guideSetAboutActivity) {
		return guideSetAboutActivity.primaryButton;
	}

	/**
	 * Returns the padding computed in onCreate; before onCreate runs it is 0.
	 */
	public static int getPaddingHorizontal(
			GuideSetAboutActivity guideSetAboutActivity) {
		return guideSetAboutActivity.paddingHorizontal;
	}

	public static int getPaddingVertical(
			GuideSetAboutActivity guideSetAboutActivity) {
		return guideSetAboutActivity.paddingVertical;
	}
	

	public static Button getSecondaryButton(
			GuideSetAboutActivity guideSetAboutActivity) {
		return guideSetAboutActivity.secondaryButton;
	}

	public static LinearLayout getContentLayout(
			GuideSetAboutActivity guideSetAboutActivity) {
		return guideSetAboutActivity.contentLayout;
	}

	public static TextView getHintText(GuideSetAboutActivity guideSetAboutActivity) {
		return guideSetAboutActivity.hintText;
	}

	public static Logger2 getDataManager(GuideSetAboutActivity guideSetAboutActivity) {
		return guideSetAboutActivity.dataManager;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onCreate(Bundle savedInstanceState) {
		MobeeLog.logAlloc(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about_us);
		this.context = this;
		// Pushed here and removed in onDestroy, so the stack holds this activity for its lifetime.
		ActivityStack.getInstance().pushActivity(this);
		titleView = (TextView) findViewById(R.id.dialog_video_desc_back);
		topBar = (ViewGroup) findViewById(R.id.dialog_video_desc_back_image);
		clickableLayer = (ViewGroup) findViewById(R.id.td_channel_list);
		titleText = (TextView) findViewById(R.id.dialog_our_app_text);
		primaryButton = (Button) findViewById(R.id.dialog_buy_pro_four_content);
		secondaryButton = (Button) findViewById(R.id.dialog_buy_pro_four_title);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_buy_pro_five_content);
		hintText = (TextView) findViewById(R.id.devices_hint);
		// INVISIBLE keeps both back controls' layout space, so the rest of the title bar does not
		// shift.
		titleView.setVisibility(View.INVISIBLE);
		topBar.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.our_app);
		contentLayout.setVisibility(View.VISIBLE);
		// GONE, unlike INVISIBLE above, removes the hint from layout entirely.
		hintText.setVisibility(View.GONE);
		density = DeviceUtils.getDensity(context);
		// The cast applies after the multiplication, so the fraction of density is kept. For
		// example, density 1.5 gives 1.5 * 20 = 30 px, and vertical padding is 22 px.
		paddingHorizontal = (int) (density * 20);
		paddingVertical = (int) (density * 15);
		// Padding is set after each background because setting a background drawable can replace
		// the view's padding with the drawable's own.
		primaryButton.setBackgroundResource(R.drawable.normal_button_left_bg);
		primaryButton.setPadding(paddingHorizontal, paddingVertical,
				paddingHorizontal, paddingVertical);
		secondaryButton
				.setBackgroundResource(R.drawable.normal_button_right_bg);
		secondaryButton.setPadding(paddingHorizontal, paddingVertical,
				paddingHorizontal, paddingVertical);

		// Shows the version name DeviceUtils reports for this app.
		TextView textView = (TextView) findViewById(R.id.app_version);
		textView.setText(DeviceUtils.getAppVersionName(context));

		// Each listener is constructed with this activity.
		clickableLayer.setOnClickListener(new GuideSetAboutCloseListener(this));
		primaryButton.setOnClickListener(new AboutTabOneClickListener(this));
		secondaryButton.setOnClickListener(new AboutTabTwoClickListener(this));

	}
	
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * This and the overrides below add nothing to Activity's behaviour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
