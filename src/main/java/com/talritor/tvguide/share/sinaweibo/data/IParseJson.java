package com.talritor.tvguide.share.sinaweibo.data;

import org.json.JSONException;

/**
 * parse json data interface
 */
public interface IParseJson {
    
    /**
     * parse json string
     * @param jsonString
     * @return true, 创建成功; false, 创建失败.
     */
    public boolean parseJsonString(String jsonString) throws JSONException ;
}
