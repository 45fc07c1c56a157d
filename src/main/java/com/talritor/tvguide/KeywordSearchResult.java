package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Keywords from a search reply. The list stays null unless a msg element with status 0 was seen.
 */
public final class KeywordSearchResult
{
  private static Logger2 log = LoggerFactory.getLogger();
  private List keywords = null;

  public KeywordSearchResult()
  {
	MobeeLog.logAlloc(this);
    this.keywords = null;
  }

  /**
   * Returns null for a null stream, a nonzero status, any parse error, or a document without msg,
   * since the result is only created at msg. A nonzero status also appends "status:msg" to
   * paramStringBuffer.
   */
  public static KeywordSearchResult parse(InputStream paramInputStream, StringBuffer paramStringBuffer)
  {
    KeywordSearchResult localKeywordSearchResult;
    if (paramInputStream == null)
    {
      log.logError("invalid param, result: " + paramInputStream);
      localKeywordSearchResult = null;
    }
    else
    {
        KeywordSearchResult localObject = null;
        XmlPullParser localXmlPullParser = null;
        String s = null;
        try
        {
          XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
          localXmlPullParserFactory.setNamespaceAware(true);
          localXmlPullParser = localXmlPullParserFactory.newPullParser();
          localXmlPullParser.setInput(paramInputStream, "UTF-8");
          int i = localXmlPullParser.getEventType();
          do
          {
            if (i == 1)
            {
            	localKeywordSearchResult = localObject;
                break;
            }
            switch (i)
            {
              case 0:
            	  break;
              case 2:
            	  String str = localXmlPullParser.getName();
            	  if ("status".equalsIgnoreCase(str)){
            		  s = localXmlPullParser.nextText();//本行状态
            	   }else if ("msg".equalsIgnoreCase(str)) {
            		   // A missing status, that is msg before status, counts as failure too.
            		   if (!"0".equalsIgnoreCase(s))
            		   {
            			   String str1 = localXmlPullParser.nextText();
            			   paramStringBuffer.append(s);
            			   paramStringBuffer.append(":");
            			   paramStringBuffer.append(str1);
            			   return null;
            		   }
            		   // A second msg element starts a fresh result and drops the keywords read
            		   // before it.
            		   localObject = new KeywordSearchResult();
            		   localObject.keywords = new ArrayList();
            	   }else if ("inputkw".equalsIgnoreCase(str)) {
            		   // The input keyword is read past, not kept.
            		   localXmlPullParser.nextText();
            	   }else if ("kw".equalsIgnoreCase(str)) {
            		   // A kw before a successful msg throws NullPointerException. It is caught
            		   // below, so parse returns null.
            		   String str3 = localXmlPullParser.nextText();
            		   localObject.keywords.add(str3);
            	   }
            	  break;
              default:
            	  break;
            }
            i = localXmlPullParser.next();
          }
          while (true);
        }
        catch (Exception localException)
        {
          log.logError("Exception, ex: " + localException.toString());
          localKeywordSearchResult = null;
        }
    }
    return localKeywordSearchResult;
  }

  public final List getKeywords()
  {
    return this.keywords;
  }
}
