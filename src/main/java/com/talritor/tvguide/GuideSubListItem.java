/*
 * One child category with its selection flag, and its JSON form. toJsonArray writes a list of
 * these as objects with childId, childName and isSelect. That is the shape
 * GuideCatParser.toJsonObject stores under guideSubListData and parseJsonCats reads back.
 */
package com.talritor.tvguide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目实体
 */
public final class GuideSubListItem
{
    private static Logger2 logger = LoggerFactory.getLogger();
    
    /**
     * 子栏目标识
     */
    public String childId = "";
    
    /**
     * 子栏目名称
     */
    public String childName = "";
    
    /**
     * 选中状态
     */
    public boolean isSelect = true;
    
    /**
     * toJsonArray() 将集合保存在JSONArray
     * 
     * @param subListData 需要保存的集合
     * @return 返回的JSONArray
     */
    public static JSONArray toJsonArray(ArrayList subListData)
    {
        // Returns an empty array, never null, for a null or empty list. Null elements are skipped,
        // and each element must be a GuideSubListItem or the cast throws.
        JSONArray result = new JSONArray();
        if (subListData == null || subListData.size() <= 0)
        {
            logger.logIfEnabled("invalid param, subListData is null");
        }
        else
        {
            
            for (int i = 0, len = subListData.size(); i < len; i++)
            {
                GuideSubListItem one = (GuideSubListItem)subListData.get(i);
                if (one != null)
                {
                    JSONObject json = toJsonObject(one);
                    result.put(json);
                }
            }
        }
        
        return result;
    }
    
    /**
     * 将集合保存进JSONObject
     * 
     * @param catItem 集合
     * @return JSONObject
     */
    private static JSONObject toJsonObject(GuideSubListItem catItem)
    {
        // A JSONException during a put leaves the keys already written. A null item gives an empty
        // object, though toJsonArray skips null elements before calling this.
        JSONObject result = new JSONObject();
        if (catItem == null)
        {
            logger.logError("invalid param, catItem is null");
        }
        else
        {
            try
            {
                result.put("childId", catItem.childId);
                result.put("childName", catItem.childName);
                result.put("isSelect", catItem.isSelect);
            }
            catch (JSONException jsonEx)
            {
                logger.logError("catItem format to jons exception, jsonEx: " + jsonEx.toString());
            }
        }
        
        return result;
    }
    
    /**
     * 重写toString()
     */
    @Override
    public String toString()
    {
        return "GuideSubListDataItem [childId=" + childId + ", childName=" + childName +
                ", isSelect=" + isSelect + "]";
    }
    
}
