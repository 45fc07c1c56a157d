package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.LoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Program menu definition
 */
public class ProgramGuideDefItem {
	
	private final static Logger2 log =  LoggerFactory.getLogger();
	
	/**
	 * Menu ID
	 */
	public String id;
	
	/**
	 * Name
	 */
	public String name;

	/**
	 * Sub menu list
	 */
	public List<ProgramGuideDefItem> guideList;

	/**
	 * Program menu parameter definition
	 */
	public class ProgramGuideString {

		/*** Program menu ID*/
		public static final String ID ="id";

		/*** Program menu name*/
		public static final String NAME ="name";

		/*** Program menu guideList parameter definition*/
		public static final String ARRAYSTRING = "arrayString";
	}

	
	/**
	 * Constructor
	 */
	public ProgramGuideDefItem()
	{
		// guideList is left null here. It is set only when a sublist is parsed or a non-empty JSON
		// array is read, so readers must check it for null.
		this.id = "";
		this.name = "";	
	}
	
	/**
	 * Menu information XML parsing
	 * @param result menu list XML data
	 * @param statusBuffer return various states
	 * @return menu information list
	 */
	public static List<ProgramGuideDefItem> parseProgramGuideXml(
			InputStream result, StringBuffer statusBuffer)
	{
		// Always returns a list. After an error msg or an exception it holds only the top-level
		// items whose guidecat end tag was reached.
		ArrayList<ProgramGuideDefItem> programGuideList = 
									new ArrayList<ProgramGuideDefItem>();
		
		if(null == result)
		{
			log.logDebug("invalid param, result: " + result);
		}
		else
		{
			// Only one level of nesting is tracked, using a flag rather than a stack. guidecat, id
			// and name tags inside a sublist go to subProgGuideItem; all others go to
			// progGuideItem.
			boolean isSubList = false;
			ArrayList<ProgramGuideDefItem> subProgramGuideList = null;
			ProgramGuideDefItem progGuideItem = null;
			ProgramGuideDefItem subProgGuideItem = null;

			try
			{
				// Create a new Xml parser
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				
				// Assign the XML data stream to the new Xml parser
				xpp.setInput(result, "UTF-8");

				// At first see event
				int eventType = xpp.getEventType();
				
				// If the current is not the end of the document part, 
				//then continue to cycle
				String status = null;
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					switch (eventType)
					{
						case XmlPullParser.START_DOCUMENT:
							break;
	
						case XmlPullParser.START_TAG:		
			
							// Get XML label name
							String name = xpp.getName();
							if ("status".equalsIgnoreCase(name))
							{
								//return status
								status = xpp.nextText();
							}
							else if("msg".equalsIgnoreCase(name))
							{
								//return status, 0 express success, the return field error
								//the program ends, return status field
								if (!"0".equalsIgnoreCase(status))
								{
									//return status
									String errorMsg = xpp.nextText();
									statusBuffer.append(status);
									statusBuffer.append(":");
									statusBuffer.append(errorMsg);
									// Same status contract as the event parser: a msg with a
									// status other than "0", or with no status read yet, appends
									// "status:msg" to the caller's buffer and stops parsing.
									return programGuideList;
								}
							}
							else if ("list".equalsIgnoreCase(name))
							{	
								//nothing to do for the list tag
							}
							else if ("guidecat".equalsIgnoreCase(name))
							{
								//initialize the start menu item
								if(isSubList)
								{
									subProgGuideItem = new ProgramGuideDefItem();
								}
								else
								{
									progGuideItem = new ProgramGuideDefItem();
								}
							}
							else if ("id".equalsIgnoreCase(name))
							{
								if(isSubList)
									subProgGuideItem.id = xpp.nextText();
								else
									progGuideItem.id = xpp.nextText();
							}
							else if ("name".equalsIgnoreCase(name))
							{
								//menu name
								if(isSubList)
									subProgGuideItem.name = xpp.nextText().trim();
								else
									progGuideItem.name = xpp.nextText().trim();
							}
							else if ("sublist".equalsIgnoreCase(name))
							{	
								//create a sub menu to store the list
								subProgramGuideList = new ArrayList<ProgramGuideDefItem>();
								isSubList = true;
							}
							break;
						
						case XmlPullParser.END_TAG:
							//initialize labels and add menu a directory
							String endName = xpp.getName();
							if("sublist".equalsIgnoreCase(endName))
							{
								if(null !=progGuideItem)
								{
									// A sublist closes before its parent guidecat, so the list is
									// attached while the parent is still open. The parent is added
									// to the result later, at its own end tag.
									progGuideItem.guideList = subProgramGuideList;
									subProgramGuideList = null;
								}
								isSubList = false;
							}
							else if ("guidecat".equalsIgnoreCase(endName))
							{							
								if(isSubList)
								{
									if(null !=subProgGuideItem )
									{
										if(null != subProgramGuideList)
										{
											subProgramGuideList.add(subProgGuideItem);
											subProgGuideItem = null;
										}
									}
								}
								else
								{
									if(null !=progGuideItem )
									{
										if(null != programGuideList)
										{
											programGuideList.add(progGuideItem);
											progGuideItem = null;
										}
									}
								}
							}
							
							break;
					}	
					
					eventType = xpp.next();
				}
			} 
			catch (Exception ex)
			{
				// Exceptions are only logged, and statusBuffer stays untouched.
				log.logDebug("Exception, ex: " + ex.toString());
			}
		}

		return programGuideList;
	}

	/**
	 * Program menu transfer json
	 * @param guideItem program menu definition
	 * @return json
	 */
	public static String ProgramGuide2JSON(ProgramGuideDefItem guideItem){
		
		String json = "";
		if (null == guideItem)
		{
			log.logDebug("invalid param, chanItem is null");
		}
		else
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put(ProgramGuideString.ID, guideItem.id);
				jsonObject.put(ProgramGuideString.NAME, guideItem.name);
                JSONArray jsonArray = new JSONArray();
                if(null != guideItem.guideList && guideItem.guideList.size() > 0){
                    for(ProgramGuideDefItem subGuideItem : guideItem.guideList){
                        if(null != subGuideItem){
                            JSONObject subjsonObject = new JSONObject();
                            subjsonObject.put(ProgramGuideString.ID, subGuideItem.id);
                            subjsonObject.put(ProgramGuideString.NAME, subGuideItem.name);
                            jsonArray.put(subjsonObject);
                        }
                    }
                }
                // Sub menus are stored as a JSON string rather than a nested array, and
                // json2ProgramGuide parses that string back. Only the id and name of each sub item
                // are written; their own guideList is dropped and null entries are skipped. A null
                // or empty list writes "[]".
                jsonObject.put(ProgramGuideString.ARRAYSTRING, jsonArray.toString());
			} 
			catch (JSONException jsonEx)
			{
				log.logDebug("guide item format to jons exception, jsonEx: " + jsonEx.toString());
				return json;
			}
			json = jsonObject.toString();
		}
		return json;
	}

	/***
	 * Json data to program menu
	 * @param json Json data
	 * @return program menu
	 */
	public static ProgramGuideDefItem json2ProgramGuide(String json)
	{
		// Returns null for null or empty input, and on any JSONException. That includes an
		// arrayString value that is not a JSON array or that holds non-object entries.
		ProgramGuideDefItem guideItem = null;
		if (null == json || json.length() < 1)
		{
			log.logDebug("invalid param, json is null");
		}
		else
		{
			guideItem = new ProgramGuideDefItem();
			try
			{
				JSONObject jsonObject = new JSONObject(json);
				
				//json format to menu
				guideItem.id = jsonObject.optString(ProgramGuideString.ID, "");
				guideItem.name = jsonObject.optString(ProgramGuideString.NAME, "");
                // A "[]" string gives length 0 at the array check, so guideList becomes null. An
                // empty list therefore comes back as null after a round trip.
                String subGuideString = jsonObject.optString(ProgramGuideString.ARRAYSTRING, "");
                if(null == subGuideString || subGuideString.length() < 1)
                    guideItem.guideList = null;
                else{
                    JSONArray jsonArray = new JSONArray(subGuideString);
                    if(null == jsonArray || jsonArray.length() < 1)
                        guideItem.guideList =null;
                    else{
                        int size = jsonArray.length();
                        List<ProgramGuideDefItem> progGuideList = new ArrayList<ProgramGuideDefItem>();
                        for(int index = 0;index<size;index++){
                            JSONObject subjsonObject = jsonArray.getJSONObject(index);
				
				                //json format converse menu
                            ProgramGuideDefItem subGuideItem = new ProgramGuideDefItem();
                            subGuideItem.id = subjsonObject.optString(ProgramGuideString.ID, "");
                            subGuideItem.name = subjsonObject.optString(ProgramGuideString.NAME, "");
                            progGuideList.add(subGuideItem);
                        }
                        guideItem.guideList = progGuideList;
                    }
                }
			}
			catch (JSONException jsonEx)
			{
				log.logDebug("json format program guide definition item exception, jsonEx: " + jsonEx.toString());
				guideItem = null;
			}
		}
		
		return guideItem;
	}
}
