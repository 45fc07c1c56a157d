/*
 * Parses a recommendation XML stream into an ordered list of categories and a map from category id
 * to that category's program list. Both are kept on the instance across calls. Each recommendCat
 * start tag begins a new category and program list, program elements inside it are collected, and
 * the closing recommendCat stores the category and, when it has an id, its list. Parsing again
 * without clear() appends more categories and overwrites map entries whose ids repeat.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * recommend data operation
 * 
 * 
 */
public class RecommendGroupDataDefinition {

	private Logger2 log = LoggerFactory.getLogger();
	public static String recommendResult;
	public boolean isDataOk = false; // 判断获取的数据是否可用
	private ArrayList<RecommendCat> recommendCatList = new ArrayList<RecommendCat>(); // 存放推荐ID分类
	private Map<String, ArrayList<ProgramDefinitionItem>> groupMap = new HashMap<String, ArrayList<ProgramDefinitionItem>>(); // 存放分类中的节目数据集合map

	public void clear() {
		recommendCatList.clear();
		groupMap.clear();
	}

	/**
	 * 获取推荐分类中所有ID数据
	 */
	public ArrayList<RecommendCat> getRecommendCatList() {
		return recommendCatList;
	}

	/**
	 * 获取最后一个推荐分类的ID
	 */
	public String getRecommendCatId() {
		if (recommendCatList == null || recommendCatList.size() < 0) {
			return "";
		}
		// The loop leaves the last element in itemCat; an empty list leaves it null, which gives
		// "".
		RecommendCat itemCat = null;
		for (int i = 0; i < recommendCatList.size(); i++) {
			itemCat = recommendCatList.get(i);
		}
		if (itemCat == null || itemCat.id == null) {
			return "";
		} else {
			return itemCat.id;
		}
	}

	/**
	 * 根据分类ID获取推荐分类中的节目列表数据
	 * 
	 * @param catId
	 */
	public ArrayList<ProgramDefinitionItem> getRecommendProgItemList(
			String catId) {

		// Returns the live list held in the map, or null for an unknown id or before parsing.
		return groupMap.get(catId);
	}

	/**
	 * 解析推荐数据
	 * 
	 * @param result
	 * @param buffer
	 */
	public boolean parseRecommendGroupXml(InputStream result,
			StringBuffer buffer) {
		if (null == result) {
			log.logDebug("result is null  , invalid param ");
			return false;
		}
		boolean ret = false;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(result, "UTF-8");

			int eventType = xpp.getEventType();
			String status = null;
			String msg = null;
			RecommendCat recommendCat = null;
			ProgramDefinitionItem programItem = null;
			ArrayList<ProgramDefinitionItem> dataProgList = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String temName = xpp.getName();
					if ("status".equalsIgnoreCase(temName)) {
						status = xpp.nextText();
					} else if ("msg".equalsIgnoreCase(temName)) {
						if (!"0".equalsIgnoreCase(status)) {
							msg = xpp.nextText();
							buffer.append(status);
							buffer.append(":");
							buffer.append(msg);
						}
					} else if ("recommendCat".equalsIgnoreCase(temName)) {
						recommendCat = new RecommendCat();
						dataProgList = new ArrayList<ProgramDefinitionItem>();
						recommendCat.id = xpp.getAttributeValue(null, "id");
						recommendCat.name = xpp.getAttributeValue(null, "name");
					} else if ("program".equalsIgnoreCase(temName)) {
						programItem = new ProgramDefinitionItem();
						programItem.progid = xpp.getAttributeValue(null, "id");
						programItem.name = xpp.getAttributeValue(null, "name");
						// Set to 1 only when the hasVodUrls attribute equals "true", ignoring
						// case; a missing or other value gives 0.
						programItem.hasVodUrls = "true"
								.equalsIgnoreCase(xpp.getAttributeValue(null,
										"hasVodUrls")) ? 1 : 0;

					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					// Both a closing prog and a closing program add the pending item, but only a
					// closing program copies progid into iconid.
					if ("prog".equalsIgnoreCase(endName)) {
						if (programItem != null) {
							dataProgList.add(programItem);
							// ret turns true with the first program added, so a document whose
							// categories hold no programs returns false even though its categories
							// are stored.
							if (!ret) {
								ret = true;
							}
						}
						programItem = null;
					} else if ("program".equalsIgnoreCase(endName)) {
						if (programItem != null) {
							programItem.iconid = programItem.progid;
							dataProgList.add(programItem);
							if (!ret) {
								ret = true;
							}
						}
						programItem = null;
					} else if ("recommendCat".equalsIgnoreCase(endName)) {

						// A category with no id is still listed but gets no map entry; a repeated
						// id replaces the earlier list in the map, while both categories stay in
						// the list.
						recommendCatList.add(recommendCat);
						if (recommendCat.id != null) {
							groupMap.put(recommendCat.id, dataProgList);

						}
						recommendCat = null;
						isDataOk = true;
					}

					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			log.logDebug("Exception, ex: " + ex.toString());
			// Categories and programs stored before the exception remain, and isDataOk may already
			// be true.
			ret = false;
		}

		return ret;
	}

}
