/*
 * Parses a recommendation XML reply into categories, each with its list of programs, using a pull
 * parser over UTF-8 input. A recommendCat start tag opens a category and a fresh program list, and
 * each program start tag creates a program entry from its attributes. A closing prog or program
 * tag adds the pending program to the current list, and a closing recommendCat records the
 * category. Results stay in the instance fields and are read through categories and getPrograms
 * after parse returns.
 */
package com.talritor.tvguide;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class RecommendCategoryParser
{
  public static String sharedTag;
  private Logger2 log = LoggerFactory.getLogger();
  /**
   * Grows with each parse call on the same instance; nothing clears it, so categories from earlier
   * documents remain.
   */
  public ArrayList categories = new ArrayList();
  /**
   * Maps a category id to its program list; a later category with the same id replaces the earlier
   * list.
   */
  private Map programsByCategory = new HashMap();

  /**
   * Returns null for an id that no parsed category had, including categories whose id attribute
   * was missing.
   */
  public final ArrayList getPrograms(String categoryId)
  {
    return (ArrayList)this.programsByCategory.get(categoryId);
  }

  /**
   * Returns true only if at least one program was collected. A null stream, any exception or a
   * document with no program gives false. A nonzero status appends "status:msg" to
   * statusBuffer, but parsing continues.
   */
  public final boolean parse(InputStream inputStream, StringBuffer statusBuffer)
  {
    boolean hasPrograms;
    if (inputStream == null)
    {
      this.log.logDebug("result is null  , invalid param ");
      hasPrograms = false;
    }
    else
    {
        ProgramDefinitionItem program = null;
        ArrayList programs = null;
        RecommendCategory category = null;
        XmlPullParser parser = null;
        try
        {
          XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
          factory.setNamespaceAware(true);
          parser = factory.newPullParser();
          parser.setInput(inputStream, "UTF-8");
          int eventType = parser.getEventType();
          String  status = null;
          hasPrograms = false;
          do
          {
            if (eventType == XmlPullParser.END_DOCUMENT){
            	return hasPrograms;
            }
            switch (eventType)
            {
            case XmlPullParser.START_DOCUMENT:
            	break;
            case XmlPullParser.START_TAG:
            	String startTag = parser.getName();
            	if ("status".equalsIgnoreCase(startTag)) {
            		status = parser.nextText();
            	}else if ("msg".equalsIgnoreCase(startTag)) {
            		// A msg before any status counts as nonzero, since status is still null, and
            		// appends "null:" before the message text.
            		if (!"0".equalsIgnoreCase(status)){
            		  String msg = parser.nextText();
            		  statusBuffer.append(status);
            		  statusBuffer.append(":");
            		  statusBuffer.append(msg);
            		}
            	}else if ("recommendCatList".equalsIgnoreCase(startTag)) {
            		// container element, nothing to read here
            	}else if ("recommendCat".equalsIgnoreCase(startTag)) {
                  category = new RecommendCategory();
                  programs = new ArrayList();
                  category.id = parser.getAttributeValue(null, "id");
                  category.name = parser.getAttributeValue(null, "name");
            	}else if ("program".equalsIgnoreCase(startTag)) {
                  program = new ProgramDefinitionItem();
                  program.programId = parser.getAttributeValue(null, "id");
                  program.name = parser.getAttributeValue(null, "name");
                  // Only a hasVodUrls value of "true", in any letter case, gives 1; a missing
                  // attribute gives 0.
                  program.hasVodUrls = "true".equalsIgnoreCase(parser.getAttributeValue(null, "hasVodUrls")) ? 1 : 0;
            	}
            	break;
            case XmlPullParser.END_TAG:
            	String endTag = parser.getName();
            	// A closing prog tag adds the pending program without setting iconId, unlike a
            	// closing program tag.
            	if ("prog".equalsIgnoreCase(endTag))
            	{
            		if (program != null)
            		{
            			programs.add(program);
            			if (!hasPrograms)
            				hasPrograms = true;
            				}
            			program = null;
            	} else if ("program".equalsIgnoreCase(endTag))
                  {
                    if (program != null)
                    {
                    	// The icon id is taken to be the program id.
                    	program.iconId = program.programId;
                      programs.add(program);
                      if (!hasPrograms)
                    	  hasPrograms = true;
                    }
                    program = null;
                  } else if ("recommendCat".equalsIgnoreCase(endTag)) {
                	  this.categories.add(category);
                	  // A category without an id is still listed in categories but gets no entry
                	  // in programsByCategory, so its programs cannot be looked up.
                	  if (category.id != null){
                		  this.programsByCategory.put(category.id,programs);
                	  }
                	  category = null;
                  }
                  break;
            default:
            	break;
            }
            eventType = parser.next();
          }
          while (true);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          this.log.logDebug("Exception, ex: " + e.toString());
          hasPrograms = false;
        }
    }
    return hasPrograms;
  }
}
