/*
 * Parses a keyword reply from an XML stream into a list of keyword strings, using a
 * namespace-aware pull parser that reads the input as UTF-8. A status tag is remembered, a
 * following msg tag either rejects the reply or creates the result with an empty list, and the
 * text of each kw tag is appended to that list in document order.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class KeywordSearchResult
{
  private static Logger2 log = LoggerFactory.getLogger();
  /**
   * Stays null until parse reaches a msg tag with status "0".
   */
  private List keywords = null;

  public KeywordSearchResult()
  {
	MobeeLog.logAlloc(this);
    this.keywords = null;
  }

  /**
   * Returns null for a null stream, a nonzero status, any parse error, or a document without msg,
   * since the result is only created at msg. A nonzero status also appends "status:msg" to
   * errorBuffer.
   */
  public static KeywordSearchResult parse(InputStream inputStream, StringBuffer errorBuffer)
  {
    KeywordSearchResult result;
    if (inputStream == null)
    {
      log.logError("invalid param, result: " + inputStream);
      result = null;
    }
    else
    {
        KeywordSearchResult parsed = null;
        XmlPullParser parser = null;
        String status = null;
        try
        {
          XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
          factory.setNamespaceAware(true);
          parser = factory.newPullParser();
          parser.setInput(inputStream, "UTF-8");
          int eventType = parser.getEventType();
          do
          {
            if (eventType == XmlPullParser.END_DOCUMENT)
            {
            	// Without any accepted msg, parsed is still null here.
            	result = parsed;
                break;
            }
            switch (eventType)
            {
              case XmlPullParser.START_DOCUMENT:
            	  break;
              case XmlPullParser.START_TAG:
            	  String tagName = parser.getName();
            	  if ("status".equalsIgnoreCase(tagName)){
            		  status = parser.nextText();//本行状态
            	   }else if ("msg".equalsIgnoreCase(tagName)) {
            		   // A msg before any status counts as nonzero: status is null, so the buffer
            		   // gets "null:" followed by the message text.
            		   if (!"0".equalsIgnoreCase(status))
            		   {
            			   String message = parser.nextText();
            			   errorBuffer.append(status);
            			   errorBuffer.append(":");
            			   errorBuffer.append(message);
            			   return null;
            		   }
            		   // A second accepted msg replaces the result, dropping keywords collected
            		   // before it.
            		   parsed = new KeywordSearchResult();
            		   parsed.keywords = new ArrayList();
            	   }else if ("inputkw".equalsIgnoreCase(tagName)) {
            		   // The input keyword text is read past and not kept.
            		   parser.nextText();
            	   }else if ("kw".equalsIgnoreCase(tagName)) {
            		   String keyword = parser.nextText();
            		   // Keywords keep document order, and duplicates are kept.
            		   parsed.keywords.add(keyword);
            	   }
            	  break;
              default:
            	  break;
            }
            eventType = parser.next();
          }
          while (true);
        }
        catch (Exception ex)
        {
          log.logError("Exception, ex: " + ex.toString());
          result = null;
        }
    }
    return result;
  }

  public final List getKeywords()
  {
    return this.keywords;
  }
}
