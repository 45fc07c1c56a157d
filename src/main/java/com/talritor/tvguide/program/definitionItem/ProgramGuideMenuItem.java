/*
 * Turns program-guide category data into menu items, each holding an id, a display name and a list
 * of sub-menus. parseProgramGuideXml pulls nested guidecat elements from an XML stream into a
 * TreeMap keyed by category id. parseChannelClassifyDataXml pulls a flat list of channelclass
 * elements. parxeProgramClassify takes a String, runs it through GuideGroupDataItem and
 * GuideClassifyMng, and then arrayList2Map folds the resulting group/child rows into the same map
 * shape. Each XML parser keeps the latest status text and stops early when a msg element follows a
 * status other than "0".
 */
package com.talritor.tvguide.program.definitionItem;

import android.content.Context;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.program.widget.SubMenuItem;
import com.talritor.tvguide.setting.definitionitem.GuideClassifyMng;
import com.talritor.tvguide.setting.definitionitem.GuideGroupAndChildItem;
import com.talritor.tvguide.setting.definitionitem.GuideGroupDataItem;
import com.talritor.tvguide.setting.definitionitem.UserGuideConst;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 节目指南菜单数据项
 */
public class ProgramGuideMenuItem {

	private static Logger2 log = LoggerFactory.getLogger();

	/**
	 * Category id; it is also the TreeMap key, so two categories with the same id leave only the
	 * later one.
	 */
	public String id;
	public String name;

	/**
	 * Children of this category in document order; the constructor creates it empty so callers can
	 * add without a null check.
	 */
	public List<SubMenuItem> subMenuList;

	public ProgramGuideMenuItem() {
		super();
		id = "";
		name = "";
		subMenuList = new ArrayList<SubMenuItem>();
	}

	/**
	 * Reads the stream once, and a category is stored only when its closing guidecat tag is seen.
	 * For example, guidecat(id 5, name " News ", sublist[guidecat(id 51, name Local)]) yields {"5"
	 * -> name "News", subMenuList [51/Local]}. Map order is by string, so "10" comes before "2".
	 */
	@SuppressWarnings("resource")
	public static TreeMap<String, ProgramGuideMenuItem> parseProgramGuideXml(
			InputStream result, StringBuffer statusBuffer) {
		String status = null;
		String tag = null;
		TreeMap<String, ProgramGuideMenuItem> guideMenuMap = new TreeMap<String, ProgramGuideMenuItem>();
		// Tells whether a guidecat, id or name belongs to the outer category or to a sub-menu
		// inside the current sublist.
		Boolean isSubList = false;
		ProgramGuideMenuItem tempGuideMenu = null;
		SubMenuItem subMenuItem = null;

		if (result == null) {
			log.logDebug("invalid param, result: "
					+ UserGuideConst.inputStream2String(result));
			return guideMenuMap;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// Tag names below are compared case-insensitively, so STATUS and status are treated
			// alike.
			xpp.setInput(result, "UTF-8");

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					if ("status".equalsIgnoreCase(tag)) {
						status = xpp.nextText();
					} else if ("msg".equalsIgnoreCase(tag)) {
						// A status of "0" lets parsing go on. Any other value, or a msg seen
						// before any status (status is still null), appends "status:msg" to
						// statusBuffer and returns only the categories finished so far.
						if (!("0".equalsIgnoreCase(status))) {
							String errorMsg = xpp.nextText();
							statusBuffer.append(status).append(":")
									.append(errorMsg);
							return guideMenuMap;
						}
					} else if ("list".equalsIgnoreCase(tag)) {
					} else if ("guidecat".equalsIgnoreCase(tag)) {
						// The same guidecat tag starts either a sub-menu or a top-level category,
						// depending on whether we are inside a sublist.
						if (isSubList) {
							subMenuItem = new SubMenuItem();
						} else {
							tempGuideMenu = new ProgramGuideMenuItem();
						}
					} else if ("id".equalsIgnoreCase(tag)) {
						if (isSubList) {
							subMenuItem.subMenuId = xpp.nextText();
						} else {
							tempGuideMenu.id = xpp.nextText();
						}
					} else if ("name".equalsIgnoreCase(tag)) {
						if (isSubList) {
							subMenuItem.subMenuName = xpp.nextText().trim();
						} else {
							tempGuideMenu.name = xpp.nextText().trim();
						}
					} else if ("sublist".equalsIgnoreCase(tag)) {
						// Replaces the list built by the constructor, so any earlier sub-menus of
						// this category are dropped.
						tempGuideMenu.subMenuList = new ArrayList<SubMenuItem>();
						isSubList = true;
					}
					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					// sublist must close before the outer guidecat does, otherwise the outer end
					// tag would be taken for a sub-menu end and the category would never reach the
					// map.
					if ("sublist".equalsIgnoreCase(tag)) {
						isSubList = false;
					} else if ("guidecat".equalsIgnoreCase(tag)) {
						if (isSubList) {
							if (tempGuideMenu.subMenuList != null) {
								tempGuideMenu.subMenuList.add(subMenuItem);
							}
							subMenuItem = null;
						} else {
							guideMenuMap.put(tempGuideMenu.id, tempGuideMenu);
							tempGuideMenu = null;
						}
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

		} catch (Exception ex) {
			// Parse errors are only logged; the categories finished before the error are still
			// returned.
			log.logDebug("Exception, ex: " + ex.toString());
		}

		return guideMenuMap;
	}

	/**
	 * Builds one SubMenuItem per channelclass element, taking classid as the id and the trimmed
	 * name, and keeps document order. The status/msg handling works the same way as in
	 * parseProgramGuideXml.
	 */
	public static List<SubMenuItem> parseChannelClassifyDataXml(
			InputStream result, StringBuffer statusBuffer) {
		String status = null;
		String tag = null;
		List<SubMenuItem> channelClassifyList = new ArrayList<SubMenuItem>();
		SubMenuItem channelClassifyItem = null;

		if (result == null) {
			log.logDebug("invalid param, result ");
			return channelClassifyList;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(result, "UTF-8");

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = xpp.getName();
					if ("status".equalsIgnoreCase(tag)) {
						status = xpp.nextText();
					} else if ("msg".equalsIgnoreCase(tag)) {
						if (!("0".equalsIgnoreCase(status))) {
							String errorMsg = xpp.nextText();
							statusBuffer.append(status).append(":")
									.append(errorMsg);
							return channelClassifyList;
						}
					} else if ("channelclass".equalsIgnoreCase(tag)) {
						channelClassifyItem = new SubMenuItem();
					} else if ("classid".equalsIgnoreCase(tag)) {
						channelClassifyItem.subMenuId = xpp.nextText();
					} else if ("name".equalsIgnoreCase(tag)) {
						channelClassifyItem.subMenuName = xpp.nextText()
								.trim();
					}
					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					// An item is added only if one was started, so a stray closing channelclass
					// adds nothing.
					if ("channelclass".equalsIgnoreCase(tag)) {
						if (channelClassifyItem != null) {
							channelClassifyList.add(channelClassifyItem);
							channelClassifyItem = null;
						}
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			log.logDebug("ex : " + e.toString());
		}

		return channelClassifyList;
	}

	/**
	 * Only the returned map carries results. The list parser gets its own fresh StringBuffer, so
	 * whatever it writes there is not passed on to statusBuffer.
	 */
	public static TreeMap<String, ProgramGuideMenuItem> parxeProgramClassify(
			String result, StringBuffer statusBuffer, Context context) {

		ArrayList<GuideGroupAndChildItem> data = GuideGroupDataItem
				.getCatXmlParseSimpeList(result, new StringBuffer());
		GuideClassifyMng classify = new GuideClassifyMng();

		ArrayList<GuideGroupAndChildItem> beijingSortList = classify
				.getLocationSortList(data, context);
		return arrayList2Map(beijingSortList);
	}

	/**
	 * Expects a flat list where each group row opens a category and the child rows after it become
	 * that category's sub-menus. For example, [G1, a, b, G2] gives {"1": [a, b], "2": []}. A null
	 * or empty list gives an empty map.
	 */
	private static TreeMap<String, ProgramGuideMenuItem> arrayList2Map(
			ArrayList<GuideGroupAndChildItem> mGroupData) {
		TreeMap<String, ProgramGuideMenuItem> guideMenuMap = new TreeMap<String, ProgramGuideMenuItem>();
		ProgramGuideMenuItem tempGuideMenu = null;
		if (null == mGroupData || mGroupData.size() < 1) {
			return guideMenuMap;
		}
		for (GuideGroupAndChildItem item : mGroupData) {
			// The group's display name comes from childName, while its key comes from catId.
			if (item.isGroup) {
				if (null != tempGuideMenu) {
					guideMenuMap.put(tempGuideMenu.id, tempGuideMenu);
				}
				tempGuideMenu = new ProgramGuideMenuItem();
				tempGuideMenu.id = item.catId;
				tempGuideMenu.name = item.childName;
			} else {
				// The constructor already creates the list, so this only acts if the list was set
				// to null somewhere else.
				if (tempGuideMenu.subMenuList == null) {
					tempGuideMenu.subMenuList = new ArrayList<SubMenuItem>();
				}
				SubMenuItem subItem = new SubMenuItem();
				subItem.subMenuId = item.childId;
				subItem.subMenuName = item.childName;
				tempGuideMenu.subMenuList.add(subItem);
			}
			// Putting after every row stores the last group, which has no later group row to flush
			// it. Putting the same object again under the same id changes nothing.
			if (null != tempGuideMenu) {
				guideMenuMap.put(tempGuideMenu.id, tempGuideMenu);
			}
		}
		return guideMenuMap;
	}
}
