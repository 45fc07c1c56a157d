/*
 * Parses a recommendation reply into categories and their programs and keeps both for later
 * lookup. parseRecommendGroupXml adds one RecommendCatAndProgramDefinition per recommendCat
 * element to recommendCatAndProgList. It stores the prog entries met inside that element in
 * groupMap under the category id. getSubMenuList returns the category list itself, and
 * getRecommendCatAndProgItemList looks up the programs of the first category. The getters return
 * empty results until a parse has run, and each parse adds to the same list and map.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.program.widget.SubMenuItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 功能描述:推荐节目的实体
 *
 */
public class RecommendCatAndProgramDataDefinition
{
    private Logger2 log = LoggerFactory.getLogger();
    
    public boolean  isDataOk;
    
    /**
     * One entry per parsed recommendCat, in document order, each wrapping a single
     * RecommendCatItem that holds that category.
     */
    private ArrayList<RecommendCatAndProgramDefinition> recommendCatAndProgList;
    
    /**
     * Maps each category id to the programs parsed inside that category;
     * getRecommendCatAndProgItemList reads from it.
     */
    private Map<String, ArrayList<RecommendCatAndProgramDefinition>> groupMap;
    
    public RecommendCatAndProgramDataDefinition()
    {
        isDataOk = false;
        recommendCatAndProgList = new ArrayList<RecommendCatAndProgramDefinition>();
        groupMap = new HashMap<String, ArrayList<RecommendCatAndProgramDefinition>>();
    }
    
    /**
     * 功能描述: 获取节目列表(不是一级分组，是二级分组的数据)
     *
     * @return 
     */
    public ArrayList<RecommendCatAndProgramDefinition> getSubMenuList()
    {
        return recommendCatAndProgList;
    }
    
    /**
     * 功能描述：默认返回节目数据
     * 
     * @return
     */
    public ArrayList<RecommendCatAndProgramDefinition> getRecommendCatAndProgItemList()
    {
        // Never returns null: with no categories, or when the first category's id has no map
        // entry, a new empty list comes back. With categories a (two progs) and b, it returns a's
        // two-entry list.
        ArrayList<RecommendCatAndProgramDefinition> temp;
        
        if ((recommendCatAndProgList == null) 
                || ( recommendCatAndProgList.size() < 1 ) 
                || (groupMap == null) )
        {
            temp = new ArrayList<RecommendCatAndProgramDefinition>();
        }
        else 
        {
            RecommendCatAndProgramDefinition item = recommendCatAndProgList.get(0);
            
            // The id is reached through the first RecommendCatItem's first category, the shape the
            // parser gives every entry (one item holding one category).
            temp = groupMap.get(((RecommendCatItem) item.getRecommendCatItems().get(0)).recommendCatList.get(0).id);
            if (temp == null)
            {
                temp = new ArrayList<RecommendCatAndProgramDefinition>();
            }
        }
        return temp;
    }
    
    /**
     * 
     * 功能描述:推荐分组的解析
     *
     * @param result
     * @param statusBuffer
     * @return 
     */
    public boolean parseRecommendGroupXml(InputStream result, StringBuffer statusBuffer)
    {
        // Becomes true once a prog end tag adds an entry, and is forced back to false if an
        // exception occurs, so true means at least one program was parsed without error.
        boolean isSaved = false;
         
        if (result == null)
        {
            log.logDebug("result is null  , invalid param ");
        }
        else
        {
            
            RecommendCatAndProgramDefinition programItem = null;
            RecommendCat recommendCat = null;
            // Program list of the category currently open, replaced at each recommendCat start, so
            // prog elements must sit inside a recommendCat.
            ArrayList<RecommendCatAndProgramDefinition> dataProgList = null;
            
            String status = null;
            SubMenuItem subMenu = null;
                    
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(result, "UTF-8");
                int eventType = xpp.getEventType();
                
                
                
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    switch (eventType)
                    {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                            
                        case XmlPullParser.START_TAG:
                            String name = xpp.getName();
                             
                            if("status".equalsIgnoreCase(name)) 
                            {
                                status = xpp.nextText();
                                
                            }
                            else if ("msg".equalsIgnoreCase(name))
                            {
                                if( !"0".equalsIgnoreCase(status) )
                                {
                                    // A status other than "0" (or none yet) is recorded as
                                    // status:msg, for example "2:busy", but parsing carries on.
                                    String errorMsg = xpp.nextText();
                                    
                                    statusBuffer.append(status);
                                    statusBuffer.append(":");
                                    statusBuffer.append(errorMsg);
                                }
                            }
                            //total
                            else if ("total".equalsIgnoreCase(name))
                            {
                            }
                            else if("list".equalsIgnoreCase(name))                                            
                            {
                                
                            }
                            //group
                            else if ("group".equalsIgnoreCase(name))
                            {
                                // A group element starts a SubMenuItem, which the following title
                                // and outer id elements fill.
                                subMenu = new SubMenuItem(); 
                            }
                            else if ("title".equalsIgnoreCase(name))
                            {
                                subMenu.subMenuName = xpp.nextText().trim();
                            }
                            else if ("id".equalsIgnoreCase(name) && recommendCat == null)
                            {
                               // Because of the recommendCat == null test, an id outside any open
                               // recommendCat names the group and gets a re_ prefix (12 becomes
                               // re_12). Inside a category, the later id branch takes it instead.
                               subMenu.subMenuId = "re_" + xpp.nextText();
                            }
                            else if ("data".equalsIgnoreCase(name))
                            {
                                                             
                            }
                            else if ("prog".equalsIgnoreCase(name))
                            {
                                // Starts a program entry that the prog end tag files under the
                                // open category.
                                programItem = new RecommendCatAndProgramDefinition();                               
                                
                            }
                            else if ("list".equalsIgnoreCase(name))
                            {
                                                            
                            }
                            //recommendCat
                            else if ("recommendCat".equalsIgnoreCase(name))
                            {
                                // Each recommendCat starts a fresh list, and progs from earlier
                                // categories stay in their own lists.
                                recommendCat = new RecommendCat();  
                                dataProgList = new ArrayList<RecommendCatAndProgramDefinition>();
                                
                            }
                            else if ("id".equalsIgnoreCase(name))
                            {
                                // Trimmed category id, later used as the groupMap key.
                                recommendCat.id = xpp.nextText().trim();
                            }
                            else if ("name".equalsIgnoreCase(name))
                            {
                                recommendCat.name = xpp.nextText().trim();
                            }
                            
                            
                           
                            break;
                            
                        case XmlPullParser.END_TAG: 
                            String endName = xpp.getName();                            
                            //prog
                            if("prog".equalsIgnoreCase(endName))
                            {
                                if (programItem != null)
                                {
                                    // Filed under the category currently open. A prog outside any
                                    // recommendCat finds no list, and the resulting exception
                                    // makes the method return false.
                                    dataProgList.add(programItem);                                    
                                                                        
                                    if (!isSaved)
                                    {
                                        isSaved = true;
                                    }
                                    
                                    programItem = null;
                                }
                                
                            }
                            
                            if("recommendCat".equalsIgnoreCase(endName))
                            {
                                // Each category is kept as one entry holding it, and its progs
                                // under its id.
                                RecommendCatItem catItem = new RecommendCatItem();
                                catItem.recommendCatList.add(recommendCat);
                                RecommendCatAndProgramDefinition catAndProg = new RecommendCatAndProgramDefinition();
                                catAndProg.getRecommendCatItems().add(catItem);
                                recommendCatAndProgList.add(catAndProg);
                                // A repeated category id replaces the earlier program list in the
                                // map, while both categories remain in recommendCatAndProgList.
                                groupMap.put(recommendCat.id, dataProgList);
                                recommendCat = null;
                                // Set once any category closes, even one with no programs, and not
                                // cleared by a later exception or parse.
                                isDataOk = true; 
                            }
                                                        
                            break;
                        
                        default:
                            // do nothing
                            break;
                    }
                    
                    eventType = xpp.next();
                    
                }
            }
            catch (Exception ex)
            {
                // Errors are logged and turn the result to false, but categories and program lists
                // already stored stay in the list and map, and isDataOk keeps its value.
                log.logDebug("Exception, ex: " + ex.toString());
                isSaved = false;
            }            
        }
        
        return isSaved;
        
        
    }
    
}
