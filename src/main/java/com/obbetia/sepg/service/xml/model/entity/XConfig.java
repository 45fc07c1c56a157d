/*
 * Models the config element, which has eight attributes (seven integers and one boolean) plus
 * resource server and UDP proxy list children. Each setter writes its value as text into the
 * inherited map, and each getter reads it back through IntegerValueByKey or BooleanValueByKey.
 */
package com.obbetia.sepg.service.xml.model.entity;

import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.list.XResourceServerList;
import com.obbetia.sepg.service.xml.model.list.XUdpProxyList;

import java.util.HashMap;

public class XConfig extends XModel
{
	public static XConfig prototype = new XConfig();
	public static HashMap<String,String> attrs;
	
	public XResourceServerList resourceServerList = new XResourceServerList();
	public XUdpProxyList udpProxyList = new XUdpProxyList();
	
	public XConfig()
	{
		_name = "config";
		// The children are kept in this order: resource servers first, then UDP proxies.
		_childs = new XModel[]{resourceServerList,udpProxyList};
		// This map is built once, during class initialisation when prototype is constructed. attrs
		// has no initialiser of its own, so nothing resets it afterwards.
		if( attrs == null )
		{
			attrs = new HashMap<String,String>();
			attrs.put("prog_report_time","INT");
			attrs.put("prog_report_interval","INT");
			attrs.put("book_remind_time","INT");
			attrs.put("cache_time","INT");
			attrs.put("cache_time2","INT");
			attrs.put("pic_cache_size","INT");
			attrs.put("random_code","INT");
			attrs.put("need_auth", "BOOL");
		}
		_attrs = attrs;
	}
	
	public int getProg_report_time(){return IntegerValueByKey("prog_report_time");}
	public void setProg_report_time(int prog_report_time){_values.put("prog_report_time",prog_report_time+"");}
	public int getProg_report_interval(){return IntegerValueByKey("prog_report_interval");}
	public void setProg_report_interval(int prog_report_interval){_values.put("prog_report_interval",prog_report_interval+"");}
	public int getBook_remind_time(){return IntegerValueByKey("book_remind_time");}
	public void setBook_remind_time(int book_remind_time){_values.put("book_remind_time",book_remind_time+"");}
	public int getCache_time(){return IntegerValueByKey("cache_time");}
	/**
	 * Integer.toString gives the same text as the string concatenation used by the other setters,
	 * so 300 becomes "300".
	 */
	public void setCache_time(int cache_time){_values.put("cache_time",Integer.toString(cache_time));}
	public int getCache_time2(){return IntegerValueByKey("cache_time2");}
	public void setCache_time2(int cache_time2){_values.put("cache_time2",Integer.toString(cache_time2));}
	public int getPic_cache_size(){return IntegerValueByKey("pic_cache_size");}
	public void setPic_cache_size(int pic_cache_size){_values.put("pic_cache_size",pic_cache_size+"");}
	public int getRandom_code(){return IntegerValueByKey("random_code");}
	public void setRandom_code(int random_code){_values.put("random_code",random_code+"");}
	public boolean getNeed_auth(){return BooleanValueByKey("need_auth");};
	public void setNeed_auth(boolean need_auth){_values.put("need_auth",BooleanStr(need_auth));};
}
