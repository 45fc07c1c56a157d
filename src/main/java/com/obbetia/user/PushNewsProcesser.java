/*
 * Turns one push message, delivered as a string map, into a NewsInfo record and reports it as read
 * through PushApi. A single shared instance comes from getHandler, and setUserID must run before
 * parcePuchNews, because setReaded parses the stored user id as an int. "business" and "delivery"
 * messages read the dn_ keys, "order" messages read the uo_ keys, and any other type keeps the
 * NewsInfo defaults but is still marked read.
 */
package com.obbetia.user;

import com.obbetia.api.push.PushApi;
import com.obbetia.logger.Logger;
import com.obbetia.webservice.EntryPoint;

import java.util.Map;

/**
 * 解析推送消息，并将其标记为已读。
 */

public class PushNewsProcesser {

	public static PushNewsProcesser handler = null;
	private String u_id;
	/**
	 * Built once per instance against the endpoint in EntryPoint.CURRENT_SERVICE_EP at
	 * construction time.
	 */
	private PushApi pushApi = new PushApi(EntryPoint.CURRENT_SERVICE_EP);
	private NewsInfo newsInfo;//通菜消息的结构化
	/**
	 * True only when dn_direct_play is "1"; order messages force it false, and other types leave
	 * the previous message's value.
	 */
	private boolean directPlay;
	
	public static PushNewsProcesser getHandler() {
		if (handler == null) {
			handler = new PushNewsProcesser();
		}
		return handler;
	}
	
	
	public  void parcePuchNews(Map<String, String> mapNews){
		
		// An empty map is dropped before anything is recorded or marked read.
		if(mapNews.isEmpty()){
			Logger.e("received map news is empty...");
			return;
		}
		
		
		String news_type = mapNews.get("type");
		// A missing or empty type returns before newsInfo is replaced, so the previous message's
		// record stays.
		if(news_type == null || news_type.equals(""))
		{
			Logger.e("news_type is null or empty...");
			return;
		}
		
		newsInfo=new NewsInfo(news_type,mapNews.get("id"));
		
		if(news_type.equals("business") || news_type.equals("delivery"))
		{//解析节目单
			// Map.get returns null for an absent key, which replaces the "" default in NewsInfo.
			newsInfo.resURL = mapNews.get("dn_res_url");
			newsInfo.resName = mapNews.get("dn_res_title");
			
			String res_type = mapNews.get("dn_res_type");
			
			String hasThumbnail = mapNews.get("dn_exist_thumbnail");
			// Comparing from the literal side treats a missing key as "not 1", leaving
			// hasThumbnail false.
			if("1".equals(hasThumbnail))
			{
				newsInfo.hasThumbnail = true;
			}
			
			String dnPlay = mapNews.get("dn_direct_play");
			if("1".equals(dnPlay))
				directPlay = true;
			else
				directPlay = false;
			
			String res_content = mapNews.get("dn_res_content");
			newsInfo.resContent=res_content;
		}
		else if(news_type.equals("order"))
		{//解析订单
			directPlay = false;
			newsInfo.resURL = mapNews.get("uo_url");
			newsInfo.resName = mapNews.get("uo_title");
			
			String res_type = mapNews.get("uo_type");
			String uo_content = mapNews.get("uo_content");
			newsInfo.resContent=uo_content;
		}
		Logger.e("newsInfo.resContent...is  "+newsInfo.resContent);
		// Reached for every message with a type, including types with no branch above, using the
		// raw id from the map.
		setReaded(mapNews.get("id"), news_type);	
	}
	
	private void setResType(String resType){
	}
	
	private String getResType(String resType){
		return resType;
	}

	private void ShowPushNewsHintUI(){
	}
	
	/**
	 * Every field starts as "" or false, so a message type with no branch above yields empty
	 * strings.
	 */
	private class NewsInfo{
		String resURL="";
		String resName="";
		String resContent="";
		String newsType="";
		String newsID="";
		String resText="";
		boolean hasThumbnail=false;
		public NewsInfo(String type,String id){
			this.newsType=type;
			this.newsID=id;
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException when u_id is null or not a number, so
	 * setUserID must supply a numeric string first.
	 */
	public void setReaded(String news_id, String news_type){

		boolean result = pushApi.setReaded(Integer.parseInt(u_id), news_id, news_type);
		if(result)
			Logger.info("set readed success. news_id:" + news_id +
					",  news_type:" + news_type + ",  u_id:" + u_id);
		else
			Logger.e("set readed failed!");
	}
	
	public void setUserID(String u_id){
		this.u_id = u_id;
	}
}
