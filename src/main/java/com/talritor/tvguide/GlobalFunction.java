/*
 * Declares the navigation and UI helpers an implementing host provides: opening the Msi, search,
 * weekly channel and program detail pages, toggling a loading indicator, a no-network dialog, and
 * image loading.
 */
package com.talritor.tvguide;

import android.widget.ImageView;

import com.talritor.common.util.LazyLoadBitmapMng;

public interface GlobalFunction {

	public void gotoMsiPage();
	public void gotoSearchPage();
	public void gotoChannelDetailWeeklyPage(GuideChannelInfo channelInfo);
	public void gotoProgDetailPage(ProgramDefinitionItem pdi);

	public void showLoadingProgressBar();
	public void hideLoadingProgressBar();
	public void showNotNetworkDialog();
	public void displayImage(final ImageView imageview, final String iconUrl,final LazyLoadBitmapMng.IconType iconType, LazyLoadBitmapMng imageLoader);
}
