/*
 * Switches the about screen to the usage agreement tab and fills the hint text with the agreement
 * text from the app assets. It swaps the two tab button backgrounds the other way round from
 * AboutTabOneClickListener, hides the content layout and shows the hint text. It then picks the
 * asset file from the default locale's country.
 */
package com.talritor.tvguide;

import android.view.View;

import com.talritor.tvguide.setting.activity.GuideSetAboutActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * 功能：点击了“使用协议” 按钮的响应
 * */
public final class AboutTabTwoClickListener implements View.OnClickListener {
	private GuideSetAboutActivity activity;

	public AboutTabTwoClickListener(GuideSetAboutActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		GuideSetAboutActivity.getPrimaryButton(activity).setBackgroundResource(
				2130837674);
		int leftPsdH = GuideSetAboutActivity.getPaddingHorizontal(activity);
		int leftPsdV = GuideSetAboutActivity.getPaddingVertical(activity);
		GuideSetAboutActivity.getPrimaryButton(activity).setPadding(leftPsdH,
				leftPsdV, leftPsdH, leftPsdV);

		GuideSetAboutActivity.getSecondaryButton(activity)
				.setBackgroundResource(2130837675);
		int rightPsdH = GuideSetAboutActivity.getPaddingHorizontal(activity);
		int rightPsdV = GuideSetAboutActivity.getPaddingVertical(activity);
		GuideSetAboutActivity.getSecondaryButton(activity).setPadding(rightPsdH,
				rightPsdV, rightPsdH, rightPsdV);

		GuideSetAboutActivity.getContentLayout(activity).setVisibility(View.GONE);
		GuideSetAboutActivity.getHintText(activity).setVisibility(View.VISIBLE);

		// Country "CN" selects the _zh asset; every other country, including an empty one, selects
		// the plain asset.
		final String country = Locale.getDefault().getCountry();
		try {
			if (country != null) {
				InputStream is = null;
				if ("CN".equals(country)) {
					is = activity.getAssets().open(
							"guide_set_use_agr_introduct_zh.txt");
				} else {
					is = activity.getAssets().open(
							"guide_set_use_agr_introduct.txt");
				}
				if (is != null) {
					// The whole asset is read with one read call into a buffer sized by
					// available(), and the bytes are decoded as GB2312, so the asset files must be
					// stored in that encoding.
					final int length = is.available();
					byte[] buffer = new byte[length];
					is.read(buffer);
					is.close();
					final String content = new String(buffer, "GB2312"); 
					GuideSetAboutActivity.getHintText(activity).setText(content);
				}
			}
		} catch (IOException e) {
			// On a read failure the error is only logged, and the hint text keeps whatever it
			// showed before.
			GuideSetAboutActivity.getDataManager(activity).logDebug("IOException e" +e.toString());
		}
	}
}
