/*
 * Parses a recommendation-category XML stream into one RecommendCatItem kept on the instance,
 * which the two getters then read. Parsing has to run first, because getCatId dereferences the
 * stored item. A <list> start tag creates the item, and each closing recommendCat appends the
 * category built from the id and name attributes of its start tag. A non-zero status with a
 * message is appended to the caller's buffer as "status:msg", and parsing carries on.
 */
package com.talritor.tvguide.program.definitionItem;

import android.util.Log;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RecommendCatDataItem {
	private Logger2 log = LoggerFactory.getLogger();

	/**
	 * Null until a <list> tag is parsed; a second <list> replaces it, dropping the categories read
	 * before it.
	 */
	RecommendCatItem recommendCatItem = null;
	public boolean isDataOk = false;

	/**
	 * Returns null rather than an empty list when no category was parsed; ids are null where the
	 * id attribute was absent.
	 */
	public ArrayList<String> getCatId() {
		ArrayList<String> list = null;
		ArrayList<RecommendCat> mlist = recommendCatItem.getRecommendCatList();
		if(mlist !=null && mlist.size() >0 ){
			list = new ArrayList<String>();
			for (RecommendCat item : mlist) {
				list.add(item.id);
			}
		}
		return list;
	}

	/**
	 * Always a one-element list, and that element is null if no <list> tag was parsed.
	 */
	public ArrayList<RecommendCatItem> getRecommendCatItemList() {
		ArrayList<RecommendCatItem> list = new ArrayList<RecommendCatItem>();
		list.add(recommendCatItem);
		return list;
		
	}

	public boolean parseRecommendCatXml(InputStream result, StringBuffer buffer) {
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

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String temName = xpp.getName();
					if ("status".equalsIgnoreCase(temName)) {
						status = xpp.nextText();
						Log.i("status", "status:" + status);
					} else if ("msg".equalsIgnoreCase(temName)) {
						// If <msg> comes before <status>, status is still null, so the buffer
						// receives "null:" followed by the message.
						if (!"0".equalsIgnoreCase(status)) {
							msg = xpp.nextText();
							buffer.append(status);
							buffer.append(":");
							buffer.append(msg);
						}
					} else if("list".equalsIgnoreCase(temName)){
						recommendCatItem = new RecommendCatItem();
					} else if ("recommendCat".equalsIgnoreCase(temName)) {
						recommendCat = new RecommendCat();
						recommendCat.id = xpp.getAttributeValue(null, "id");
						recommendCat.name = xpp.getAttributeValue(null, "name");
						Log.i("recommendCat.id", "recommendCat.id"+recommendCat.id+recommendCat.name);
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = xpp.getName();
					if ("recommendCat".equalsIgnoreCase(endName)) {

						if(recommendCat == null) {
							recommendCat = new RecommendCat();
						}
						// A closing recommendCat before any <list> tag finds the item null; the
						// exception is caught below and false is returned.
						ArrayList<RecommendCat> list1 = recommendCatItem
								.getRecommendCatList();
						list1.add(recommendCat);
						recommendCatItem.setRecommendCatList(list1);
						if (!ret) {
							ret = true;
						}
						isDataOk = true;
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception ex) {
			log.logDebug("Exception, ex: " + ex.toString());
			ret = false;
		}

		return ret;
	}

}
