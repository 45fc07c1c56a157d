/*
 * Converts lists of sub-column entries (an ID, a name and a selected flag) into an org.json
 * JSONArray. catSubList2JSON walks the list and hands each non-null entry to catSub2JSON.
 * catSub2JSON writes the three fields under the CHILD_ID, CHILD_NAME and IS_SELECT keys.
 */
package com.talritor.tvguide.setting.definitionitem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideSubListDataItem {
	
	private static Logger2 log = LoggerFactory.getLogger();
	
	/**
	 * JSON keys that catSub2JSON uses for the three public fields, so any reader of the array must
	 * use the same names.
	 */
	public static final String CHILD_ID = "childId";
	public static final String CHILD_NAME = "childName";
	public static final String IS_SELECT = "isSelect";

	/** 通过BoxInterface获取到的子栏目的ID */
	public String childId = "";
	/** 通过BoxInterface获取到的子栏目的名称 */
	public String childName = "";
	/** 是否勾选 */
	public boolean isSelect = true;
	
	/**
	 * A null or empty list gives an empty array, never null. Null entries are skipped, so a list
	 * of 3 with one null yields an array of 2 objects, kept in list order.
	 */
	public static JSONArray catSubList2JSON(ArrayList<GuideSubListDataItem> subListData){
		JSONArray mArray = new JSONArray();
		
		if(subListData == null || subListData.size() < 1){
			log.logInfo("invalid param, subListData is null");
			return  mArray;
		}

		int subListDataSize = subListData.size();
		GuideSubListDataItem subCatItem = null;
		for(int i = 0; i < subListDataSize; i++){
			subCatItem = subListData.get(i);
			if(subCatItem != null){
				mArray.put(catSub2JSON(subCatItem));
			}
		}
		
		return mArray;
	}
	
	/**
	* 将GuideSubListDataItem转化为json格式
	*
	* @param catSubItem
	* @return 转化后的JSONObject
	*/
	public static JSONObject catSub2JSON(GuideSubListDataItem catSubItem) {
	JSONObject jsonObject = new JSONObject();
	// A null item yields an empty object rather than null, so callers such as catSubList2JSON can
	// put the result without checking it.
	if(catSubItem == null){
		log.logError("invalid param, catItem is null");
		return jsonObject;
	}

	try {
		// org.json's put removes the key when the value is null, so a null childId or childName is
		// left out of the object.
		jsonObject.put(GuideSubListDataItem.CHILD_ID, catSubItem.childId);
		jsonObject.put(GuideSubListDataItem.CHILD_NAME, catSubItem.childName);
		jsonObject.put(GuideSubListDataItem.IS_SELECT, catSubItem.isSelect);
	} catch (JSONException e) {
		 // On a JSONException the object keeps whatever keys were put before the failure and is
		 // still returned.
		 log.logError("catItem format to jons exception, jsonEx: " + e.toString());
	}
	
	 return jsonObject;
	}
	
	public GuideSubListDataItem(){
	
	}
	
	/**
	 * The given values are stored as they are, including null strings, which catSub2JSON then
	 * leaves out of the JSON.
	 */
	public GuideSubListDataItem(String childId, String childName, boolean isSelect){
		this.childId = childId;
		this.childName = childName;
		this.isSelect = isSelect;
	}
	
	@Override
	public String toString() {
		return "GuideSubListDataItem [childId=" + childId + ", childName=" + childName + ", isSelect=" + isSelect + "]";
	}
}
