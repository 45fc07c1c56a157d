/*
 * Switches the about screen to its first tab. The primary button gets the background resource and
 * the secondary button gets the other one, the reverse of AboutTabTwoClickListener. The content
 * layout is then shown and the hint text hidden, so the two listeners together keep one tab marked
 * as selected.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetAboutActivity;

public final class AboutTabOneClickListener implements View.OnClickListener{

	private GuideSetAboutActivity activity;
	public AboutTabOneClickListener(GuideSetAboutActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		// Padding is set again after each background change because a new background drawable can
		// replace the view's padding.
		GuideSetAboutActivity.getPrimaryButton(activity).setBackgroundResource(2130837675);
		int leftPsdH = GuideSetAboutActivity.getPaddingHorizontal(activity);
		int leftPsdV = GuideSetAboutActivity.getPaddingVertical(activity);
		GuideSetAboutActivity.getPrimaryButton(activity).setPadding(
				leftPsdH, leftPsdV, leftPsdH, leftPsdV);
		
		GuideSetAboutActivity.getSecondaryButton(activity).setBackgroundResource(2130837674);
		int rightPsdH = GuideSetAboutActivity.getPaddingHorizontal(activity);
		int rightPsdV = GuideSetAboutActivity.getPaddingVertical(activity);
		GuideSetAboutActivity.getSecondaryButton(activity).setPadding(
				rightPsdH, rightPsdV, rightPsdH, rightPsdV);
		
		GuideSetAboutActivity.getContentLayout(activity).setVisibility(View.VISIBLE);
		GuideSetAboutActivity.getHintText(activity).setVisibility(View.GONE);
		
	}

}
