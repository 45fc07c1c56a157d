/*
 * Comet push handler kept as one shared instance. start records the logged-in uid and runs connect
 * on a new thread. getExistDeliveryNews fetches one page of stored messages through PushApi and
 * feeds each to the map form of messageReceived, which logs every key and value.
 */
package com.obbetia.user;

import com.obbetia.api.push.PushApi;
import com.obbetia.comet.client.Handler;
import com.obbetia.logger.Logger;
import com.obbetia.webservice.EntryPoint;

import java.util.ArrayList;
import java.util.Map;

public class PushNewsReceiver implements Handler{
	
	private static PushNewsReceiver handler=null;
	private PushApi pushApi = new PushApi(EntryPoint.CURRENT_SERVICE_EP);
	/**
	 * Stays 0 until start gets a positive uid; a later call with 0 or less keeps the earlier
	 * value.
	 */
	private int logined_uid=0;
	
	public static PushNewsReceiver getHandler(){
		if(handler == null)
			handler = new PushNewsReceiver();
		
		return handler;
	}
	
	public void start(int uid){
		if(uid > 0)
			logined_uid = uid;
		
		Logger.e("logined_uid...is  "+logined_uid);
		Thread pushNewsR = new Thread(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		});
		pushNewsR.start();
	}
	
	private void connect(){
		System.out.println("connect: uid = " + logined_uid);
	}
	
	/**
	 * Holds only the most recent page, since each fetch clears it first.
	 */
	private ArrayList<Map<String, String>> allNews = new ArrayList<Map<String,String>>();

	@Override
	public void connectFailed() {
		Logger.e("server is unavailabe...");
	}

	@Override
	public void messageReceived(String type, String msgId, String msg) {
		
	}
	
	/**
	 * Example: pagesize 10 and pageNumber 2 pass straight to getUserMessage with a null second
	 * argument, and each returned map is logged in list order.
	 */
	public void getExistDeliveryNews(int uid, int pagesize, int pageNumber){
		allNews.clear();
		allNews.addAll(pushApi.getUserMessage(uid, null, pagesize, pageNumber));

		for(Map<String, String> news : allNews){
			messageReceived(news);
		}
	}
	
	@Override
	public void messageReceived(Map<String, String> message) {
		for(Object s : message.keySet()){
			Logger.e(s+"---"+message.get(s));
		}
	}

}
