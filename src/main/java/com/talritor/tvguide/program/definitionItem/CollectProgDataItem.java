/*
 * Parses a favourite-programs XML stream into a list of groups, each holding a date, its programs
 * and a flag that tells scheduled favourites from unscheduled ones. A pull parser walks the stream
 * once, holding the current group, a working list of programs for it and the current program.
 * Groups opened by item tags are always added at their end tag with isScheduled true. A group
 * opened by a noschedule element is added only if it holds programs, with its date cleared and
 * isScheduled false. A msg tag seen while status is not "0" stops parsing and writes status and
 * message into err; a null stream or a parse exception returns the groups collected so far.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.common.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * <pre>
 * 描述：包含日期和一天节目单列表的数据对象，服务器返回的收藏节目不分天，所以增加一个预约的标记，用来区别收藏节目是否为预约节目
 * </pre>
 */
public class CollectProgDataItem
{
	private static Logger2 log = LoggerFactory.getLogger();
	
    /**
     * Copied onto each program as extensionDate when that program's end tag is reached; empty for
     * unscheduled groups.
     */
    public String date = "";
    /**
     * Stays null during parsing and is filled from the working list only at the group's end tag.
     */
    public List<ProgramDefinitionItem> progDataListItem;
    /**
     * Defaults to true; only a noschedule group that holds programs sets it to false.
     */
    public boolean isScheduled = true;

    /**
     * 收藏节目列表XML解析方法
     * @param result XML输入流
     * @param err 错误信息
     * @return 节目列表
     */
	public static List<CollectProgDataItem> parseCollectProgramListXml(InputStream result, StringBuffer err)
	{
		String tag = "list";
		
		List<CollectProgDataItem> ProgramList = new ArrayList<CollectProgDataItem>();
		
		if(null == result)
		{
	        log.logDebug("invalid param, result: "+result);
		}
		else
		{
			try
			{				
				String status = null;
				CollectProgDataItem item = null;
		        // Programs gather here first and move into the group at its end tag, so a group
		        // receives every program parsed since its start tag.
		        List<ProgramDefinitionItem> progListItem = null;
		        ProgramDefinitionItem pitem = null;
				
		        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		        factory.setNamespaceAware(true);
		        XmlPullParser xpp = factory.newPullParser();
		        
		        xpp.setInput( result , "UTF-8" );
		                
		        int eventType = xpp.getEventType();
		        while (eventType != XmlPullParser.END_DOCUMENT)
		        {
		         switch(eventType)
		         {
		          case XmlPullParser.START_DOCUMENT:
		           break;
		          case XmlPullParser.START_TAG:
		           tag = xpp.getName();
		           if("status".equalsIgnoreCase(tag))
		           {
		        	   status = xpp.nextText();
		           }
		           else if("msg".equalsIgnoreCase(tag))
		           {
		        	   // Example: status "0" lets parsing continue; status "5" followed by msg
		        	   // "busy" returns the groups so far, with err ending in "5:busy".
		        	   if (!"0".equalsIgnoreCase(status)) //not ok
		        	   {
		        		   String msg = xpp.nextText();
		        		   err.append(status).append(":").append(msg);
		        		   return ProgramList;
		        	   }
		           }
				   else if("list".equalsIgnoreCase(tag))
				   {
				   }
				   else if("item".equalsIgnoreCase(tag))
				   {
			          item = new CollectProgDataItem();
			          progListItem = new ArrayList<ProgramDefinitionItem>();
				   }
				   else if ("date".equalsIgnoreCase(tag))
				   {
		        	   // Needs an open group; date should come before the prog elements, since
		        	   // each program copies the date when its end tag is reached.
		        	   item.date = xpp.nextText();
				   }
		           else if("prog".equalsIgnoreCase(tag))
		           {
		        	   // Each program field tag below writes into this object, so those tags must
		        	   // sit inside a prog element.
		        	   pitem = new ProgramDefinitionItem();
		           }
		           else if("progid".equalsIgnoreCase(tag))
		           {
		        	   pitem.progid = xpp.nextText();
		           }
		           else if("name".equalsIgnoreCase(tag))
		           {
		        	   pitem.name  = xpp.nextText().trim();
		           }
	        	   else if("type".equalsIgnoreCase(tag))
	        	   {
	        		   pitem.type = xpp.nextText();
	        	   }
		        	   else if("catid".equalsIgnoreCase(tag))
		        	   {
		        		   pitem.catid = xpp.nextText();
		        	   }
		           else if("iconid".equalsIgnoreCase(tag))
		           {
		        	   pitem.iconid = xpp.nextText();
		           }
		           else if("desc".equalsIgnoreCase(tag))
		           {
		        	   pitem.desc = xpp.nextText();
		           }
		           else if("director".equalsIgnoreCase(tag))
		           {
		        	   pitem.director = xpp.nextText();
		           }
		           else if("actor".equalsIgnoreCase(tag))
		           {
		        	   pitem.actor = xpp.nextText();
		           }
		           else if("view".equalsIgnoreCase(tag))
		           {
		        	   pitem.view = Utils.String2Int(xpp.nextText(),0);
		           }
		           else if("up".equalsIgnoreCase(tag))
		           {
		        	   pitem.up = Utils.String2Int(xpp.nextText(),0);
		           }
		           else if("down".equalsIgnoreCase(tag))
		           {
		        	   pitem.down = Utils.String2Int(xpp.nextText(),0);
		           }
		           else if("comment".equalsIgnoreCase(tag))
		           {
		        	   pitem.comment = Utils.String2Int(xpp.nextText(),0);
		           }
		           else if("isfav".equalsIgnoreCase(tag))
		           {
		        	   pitem.isfav = xpp.nextText();
		           }
		           else if("hasLiveStreamingURL".equalsIgnoreCase(tag))
		           {
		        	   pitem.hasLiveStreamingURL = Utils.String2Int(xpp.nextText(), 0);
		           }
		           else if ("emotion".equalsIgnoreCase(tag))
		           {
		        	   pitem.emotion = Utils.String2Int(xpp.nextText(), 0);
		           }
		           else if ("isnew".equalsIgnoreCase(tag))
		           {
		        	   pitem.isnew = xpp.nextText();
		           }
		           else if ("islive".equalsIgnoreCase(tag))
		           {
		        	   pitem.islive = xpp.nextText();
		           }
		           else if ("isHot".equalsIgnoreCase(tag))
		           {
		        	   pitem.isHot= xpp.nextText();
		           }
		           else if ("noschedule".equalsIgnoreCase(tag))
		           {//非预约节目
		        	   // Starts a fresh group and working list; from here on, programs go to the
		        	   // unscheduled group until the noschedule end tag.
		        	   item = new CollectProgDataItem();
		        	   progListItem = new ArrayList<ProgramDefinitionItem>();
		           }
		           else if ("hasVodUrls".equalsIgnoreCase(tag))
		           {
		        	   pitem.hasVodUrls = Utils.String2Int(xpp.nextText(), 0);
		           }
		          	break;
		          case XmlPullParser.END_TAG:
		           tag = xpp.getName(); //将item的信息放到集合中
		           if("item".equalsIgnoreCase(tag))
		           {
		        	   if (item.progDataListItem == null)
		        	   {
		        		   item.progDataListItem = new ArrayList<ProgramDefinitionItem>();		        		   
		        	   }
		        	   // Appends rather than assigns, so the group keeps any programs it already
		        	   // held.
		        	   item.progDataListItem.addAll(progListItem);
		        	   item.isScheduled = true; //收藏且为true
		        	   
		        	   ProgramList.add(item);
		           }
		           else if("prog".equalsIgnoreCase(tag))
		           {
		        	   // For an unscheduled group this is the empty default date unless a date tag
		        	   // appeared inside noschedule.
		        	   pitem.extensionDate = item.date;
		        	   progListItem.add(pitem);
		           }
		           else if ("noschedule".equalsIgnoreCase(tag))
		           {//非预约节目
		        	   if (item.progDataListItem == null)
		        	   {
		        		   item.progDataListItem = new ArrayList<ProgramDefinitionItem>();		        		   
		        	   }
		        	   
		        	   item.progDataListItem.addAll(progListItem);
		        	   
		        	   // Example: a noschedule element with two prog children adds one group of
		        	   // two programs, with its date cleared; an empty noschedule element adds
		        	   // nothing.
		        	   if (item.progDataListItem.size() > 0)
		        	   {
		        		   item.isScheduled = false;
		        		   item.date = "";
		        		   ProgramList.add(item);
		        	   }
		           }
		           break;
		          default:
		           break;
		        }
		        eventType = xpp.next();
		       }
		     }
		     catch(Exception ex)
		     {
		        log.logDebug("Exception, ex: "+ex.toString());
		     }         
		}

		return ProgramList;
	}
}
