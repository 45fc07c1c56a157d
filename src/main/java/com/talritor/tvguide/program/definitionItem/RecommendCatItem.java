/*
 * Holds a list of recommendation categories and converts such lists from XML, and to and from
 * JSON. The XML parser builds one item per category, each wrapping a single category. The JSON
 * pair keeps all categories of one item in a single array under the recommendCatList key, so
 * RecommendCat2JSON output reads back through json2RecommendCat. getEmptyItem returns a
 * placeholder that differs from a normal item only by its isEmptyItem flag.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RecommendCatItem {
	 private static Logger2 log = LoggerFactory.getLogger();

	public boolean isEmptyItem = false;
	
	public ArrayList<RecommendCat> getRecommendCatList() {
		return recommendCatList;
	}

	public void setRecommendCatList(ArrayList<RecommendCat> recommendCatList) {
		this.recommendCatList = recommendCatList;
	}

	public ArrayList<RecommendCat> recommendCatList = new ArrayList<RecommendCat>();

	public static RecommendCatItem getEmptyItem() {
		RecommendCatItem item = new RecommendCatItem();
		item.isEmptyItem = true;

		return item;
	}
	
	/**
	 * Returns a list, never null. A null stream gives an empty list. On a non-zero status with a
	 * message it writes "status:msg" into the buffer and returns the items gathered so far; after
	 * a parse exception it also returns the items gathered so far.
	 */
	public static List<RecommendCatItem> parsePRecommendCat(InputStream result,
			StringBuffer buffer) {
		List<RecommendCatItem> programList = new ArrayList<RecommendCatItem>();
		if (null == result) {
			log.logDebug("invalid param ");

			return programList;
		}

		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(result, "UTF-8");

			int eventType = xpp.getEventType();
			String status = null;
			String msg = null;
			RecommendCat recommendCat = null;
			RecommendCatItem recommendCatItem = null;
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
							return programList;
						}
					} else if ("recommendCat".equalsIgnoreCase(temName)) {
						recommendCat = new RecommendCat();
						// Each category start tag opens a fresh item, so a document with three
						// categories yields three items of one category each.
						recommendCatItem = new RecommendCatItem();
						recommendCat.id = xpp.getAttributeValue(null, "id");
						recommendCat.name = xpp.getAttributeValue(null, "name");
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					// The end-tag name is compared without case, so it matches the same
					// recommendCat element as the start tag.
					if ("RecommendCat".equalsIgnoreCase(endName)) {

						if (recommendCat != null) {
							
							recommendCatItem.recommendCatList.add(recommendCat);
							programList.add(recommendCatItem);
							recommendCat = null;
						}
					}

					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			log.logDebug("Exception, ex: " + ex.toString());
		}

		return programList;
	}

	// json format data

	public class RecommendCatString {
		/**
		 * Top-level JSON key used by both conversion methods, which keeps their output and input
		 * matched.
		 */
		public static final String RECOMMENDCAT = "recommendCatList";
	}

	/**
	 * recommend category item convert to json format
	 * 
	 * @param programItem
	 *            value
	 * @return json string
	 */
	public static String RecommendCat2JSON(RecommendCatItem programItem) {
		if (null == programItem) {
			return "";
		}

		JSONObject program = new JSONObject();
		try {
			List<RecommendCat> tempList = programItem.recommendCatList;
			int tempSize = tempList.size();
			JSONArray up_array = new JSONArray();

			for (int i = 0; i < tempSize; i++) {

				JSONObject cat = new JSONObject();
				// org.json drops a key whose value is null, so a category without an id or name is
				// written without that field.
				cat.put("id", tempList.get(i).id);
				cat.put("name", tempList.get(i).name);
				up_array.put(cat);

			}

			program.put(RecommendCatString.RECOMMENDCAT, up_array);

		} catch (JSONException jsonEx) {
			log.logDebug("program definition item format to jons exception, jsonEx: "
					+ jsonEx.toString());

			return "";
		}

		return program.toString();
	}

	/**
	 * json format to recommend category item
	 * 
	 * @param json
	 * @return RecommendCatItem item
	 */
	public static RecommendCatItem json2RecommendCat(String json) {
		// Returns null for null or empty input, for text that is not a JSON object, or for a
		// category entry that is not one.
		if ((null == json) || (json.length() < 1)) {
			log.logDebug("invalid parameter, json is null");

			return null;
		}

		RecommendCatItem programItem = new RecommendCatItem();
		try {
			JSONObject program = new JSONObject(json);
			// optJSONArray yields null when the key is missing or is not an array, and the loop
			// condition then leaves the item with an empty category list.
			JSONArray up_array = program.optJSONArray(RecommendCatString.RECOMMENDCAT);

			for (int i = 0; up_array != null && i < up_array.length(); i++) {
				// Throws JSONException for an entry that is not an object, which discards the
				// whole item rather than skipping that entry.
				JSONObject cat = up_array.getJSONObject(i);
				RecommendCat recommendCat = new RecommendCat();
				// Missing fields become empty strings, so an id that RecommendCat2JSON left out
				// comes back as "".
				recommendCat.id = cat.optString("id", "");
				recommendCat.name = cat.optString("name", "");
				programItem.recommendCatList.add(recommendCat);
			}
		} catch (JSONException jsonEx) {
			log.logDebug("json format program recommend item exception, jsonEx: "
					+ jsonEx.toString());
			programItem = null;
		}

		return programItem;
	}

}
