/*
 * Parses guide category XML. When that yields nothing, it falls back to
 * MainActivity.runReadLocalClassifyData. Otherwise GuideCatMerger combines the parsed categories
 * with the stored selection, and each selected non-group entry becomes a SubMenuItem shown under
 * "classify" in the bottom menu. When the constructor flag is set, the raw XML is also saved and
 * the save time is recorded.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class ClassifyParseRunnable implements Runnable {
	private MainActivity activity;
	private String xmlContent;
	/**
	 * Gates only the save step. With false, the stored XML and cat_original_time stay as they
	 * were.
	 */
	private boolean isSucceed;

	public ClassifyParseRunnable(MainActivity activity, String xmlContent,
			boolean isSucceed) {
		this.activity = activity;
		this.xmlContent = xmlContent;
		this.isSucceed = isSucceed;
	}

	@Override
	public final void run() {
		StringBuffer msgBuffer = new StringBuffer();
		ArrayList<GuideCatItem> guideClassify = GuideCatParser
				.parseXmlCats(xmlContent, msgBuffer);
		if (guideClassify == null || guideClassify.size() <= 0) {
			// can not parse classify xml , reload locally again .
			MainActivity.runReadLocalClassifyData(activity);

		} else {
			MainActivity.getLogger(activity).logDebug(
					"guideClassify.size : " + guideClassify.size());

			GuideCatMerger catMerger = new GuideCatMerger();
			ArrayList<GuideCatItem> cats = catMerger.loadSelectedCats(
					guideClassify, MainActivity.getHostActivity(activity));
			// 15 is only an initial capacity; the list grows past it.
			List<SubMenuItem> classifyList = new ArrayList<SubMenuItem>(15);
			for (GuideCatItem catItem : cats) {
				// Group headers and unselected children are skipped, so the menu holds only
				// selected non-group categories, each keeping its childId and childName.
				if (catItem.isGroup || !catItem.isSelect) {
					continue;
				}
				SubMenuItem subMenu = new SubMenuItem();
				subMenu.id = catItem.childId;
				subMenu.name = catItem.childName;
				classifyList.add(subMenu);
			}

			if (MainActivity.getGuideAdapterManager(activity) != null) {
				MainActivity.getBottomMenuFragment(activity).setSubMenuList("classify",
						classifyList);
			}

			if (isSucceed) {
				boolean succeed = FileUtils.writeString(AppStorage.getGuideCatXmlPath(),
						xmlContent);
				if (succeed) {
					String cur = DeviceUtils.getCurrentTimeString();
					// Stored in the "yyyy-MM-dd HH:mm:ss" form from
					// DeviceUtils.getCurrentTimeString, which DeviceUtils.isExpired can parse
					// back.
					AppStorage.saveTvGuideString(
							MainActivity.getHostActivity(activity),
							"cat_original_time", cur);
				} else {
					MainActivity.getLogger(activity).logDebug(
							"guideClassify list xml save failed ");
				}
			}
		}
	}
}
