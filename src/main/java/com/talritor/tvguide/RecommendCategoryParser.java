package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses a recommend-category reply into categories in document order, plus a map from each
 * category id to its program list.
 */
public final class RecommendCategoryParser
{
  public static String sharedTag;
  private Logger2 log = LoggerFactory.getLogger();
  public ArrayList categories = new ArrayList();
  private Map programsByCategory = new HashMap();

  /**
   * Returns null for an id never parsed, or for a category whose id attribute was missing.
   */
  public final ArrayList getPrograms(String paramString)
  {
    return (ArrayList)this.programsByCategory.get(paramString);
  }

  /**
   * Returns true only if at least one program was collected. A null stream, any exception or a
   * document with no program gives false. A nonzero status appends "status:msg" to
   * paramStringBuffer, but parsing continues.
   */
  public final boolean parse(InputStream paramInputStream, StringBuffer paramStringBuffer)
  {
    boolean bool;
    if (paramInputStream == null)
    {
      this.log.logDebug("result is null  , invalid param ");
      bool = false;
    }
    else
    {
        ProgramDefinitionItem localProgramDefinitionItem = null;
        ArrayList localArrayList = null;
        RecommendCategory localRecommendCategory = null;
        XmlPullParser localXmlPullParser = null;
        try
        {
          XmlPullParserFactory localXmlPullParserFactory = XmlPullParserFactory.newInstance();
          localXmlPullParserFactory.setNamespaceAware(true);
          localXmlPullParser = localXmlPullParserFactory.newPullParser();
          localXmlPullParser.setInput(paramInputStream, "UTF-8");
          int i = localXmlPullParser.getEventType();
          String  localObject1 = null;
          bool = false;
          // Event 1 is END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
          do
          {
            if (i == 1){
            	return bool;
            }
            switch (i)
            {
            case 0:
            	break;
            case 2:
            	String str = localXmlPullParser.getName();
            	if ("status".equalsIgnoreCase(str)) {
            		localObject1 = localXmlPullParser.nextText();
            	}else if ("msg".equalsIgnoreCase(str)) {
            		if (!"0".equalsIgnoreCase((String)localObject1)){
            		  String msg = localXmlPullParser.nextText();
            		  paramStringBuffer.append((String)localObject1);
            		  paramStringBuffer.append(":");
            		  paramStringBuffer.append(msg);
            		}
            	}else if ("recommendCatList".equalsIgnoreCase(str)) {
            		// container element, nothing to read here
            	}else if ("recommendCat".equalsIgnoreCase(str)) {
                  // Each recommendCat starts a new list. A program closed before any recommendCat
                  // has no list to join; the NullPointerException is caught below and gives false.
                  localRecommendCategory = new RecommendCategory();
                  localArrayList = new ArrayList();
                  localRecommendCategory.id = localXmlPullParser.getAttributeValue(null, "id");
                  localRecommendCategory.name = localXmlPullParser.getAttributeValue(null, "name");
            	}else if ("program".equalsIgnoreCase(str)) {
                  localProgramDefinitionItem = new ProgramDefinitionItem();
                  localProgramDefinitionItem.programId = localXmlPullParser.getAttributeValue(null, "id");
                  localProgramDefinitionItem.name = localXmlPullParser.getAttributeValue(null, "name");
                  localProgramDefinitionItem.hasVodUrls = "true".equalsIgnoreCase(localXmlPullParser.getAttributeValue(null, "hasVodUrls")) ? 1 : 0;
            	}
            	break;
            case 3:
            	String str1 = localXmlPullParser.getName();
            	// A closing prog tag also commits the pending program, but leaves iconId unset.
            	if ("prog".equalsIgnoreCase(str1))
            	{
            		if (localProgramDefinitionItem != null)
            		{
            			localArrayList.add(localProgramDefinitionItem);
            			if (!bool)
            				bool = true;
            				}
            			localProgramDefinitionItem = null;
            	} else if ("program".equalsIgnoreCase(str1))
                  {
                    if (localProgramDefinitionItem != null)
                    {
                    	// iconId is filled from programId only on this path.
                    	localProgramDefinitionItem.iconId = localProgramDefinitionItem.programId;
                      localArrayList.add(localProgramDefinitionItem);
                      if (!bool)
                    	  bool = true;
                    }
                    localProgramDefinitionItem = null;
                  } else if ("recommendCat".equalsIgnoreCase(str1)) {
                	  // A category with a null id is still listed, but getPrograms cannot reach
                	  // its programs. A duplicate id replaces the earlier list in the map.
                	  this.categories.add(localRecommendCategory);
                	  if (localRecommendCategory.id != null){
                		  this.programsByCategory.put(localRecommendCategory.id,localArrayList);
                	  }
                	  localRecommendCategory = null;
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
          // Any error yields false even if programs were collected. Categories added before the
          // error stay in the list.
          localException.printStackTrace();
          this.log.logDebug("Exception, ex: " + localException.toString());
          bool = false;
        }
    }
    return bool;
  }
}
