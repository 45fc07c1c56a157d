package com.obbetia.user;

import com.obbetia.utils.SkyData;

public class SkyModuleData{
	
	/**
	 * "Categorie"
	 * "ObjectName"
	 * "Operate"
	 * "Params"
	 */
	public final static String SKY_SYSTEM = "SKY_SYSTEM";
	public final static String MEDIA_BROWSER = "MEDIA_BROWSER";
	public final static String MEDIA_AUDIO = "MEDIA_AUDIO";
	public final static String MEDIA_PICTURE = "MEDIA_PICTURE";
	public final static String MEDIA_VIDEO = "MEDIA_VIDEO";
	public final static String MEDIA_KARAOKE = "MEDIA_KARAOKE";
	public final static String SKY_SEARCH = "SKY_SEARCH";
	public final static String SKY_APP = "SKY_APP";
	public final static String SKY_PLAYER = "SKY_PLAYER";
	
	public final static String OBJECT_NAME_BROWSER = "browser/*";
	public final static String OBJECT_NAME_AUDIO = "audio/*";
	public final static String OBJECT_NAME_PICTURE = "picture/*";
	public final static String OBJECT_NAME_VIDEO = "video/*";
	public final static String OBJECT_NAME_KARAOKE = "karaoke/*";
	
	
	/**
	 * The constructor and toString both use these keys, so the fields read back are the ones
	 * written; renaming one key on only one side would lose that field.
	 */
	public final static String CATEGORIE = "Categorie";
	public final static String OBJECTNAME = "ObjectName";
	public final static String OPERATE = "Operate";
	public final static String PARAMSS = "Params";
	
	/**
	 * 根模块名称
	 */
	public String Categorie = ""; 
	/**
	 * 当前模块下要进入的子模块名称
	 */
	public String ObjectName = "";
	/**
	 * 操作
	 */
	public String Operate = "";		
	/**
	 * 参数
	 */
	public String Params = "";
	
	public SkyModuleData(){}
	
	/**
	 * Parses the given string with SkyData and copies out each of the four fields.
	 */
	public SkyModuleData(String moduleString){
		SkyData data = new SkyData(moduleString);
		Categorie = data.getString(CATEGORIE);
		ObjectName = data.getString(OBJECTNAME);
		Operate = data.getString(OPERATE);
		Params = data.getString(PARAMSS);
	}
	
	/**
	 * Builds a fresh SkyData with the four fields and returns its string form, which the string
	 * constructor reads back.
	 */
	@Override
	public String toString() {
		SkyData data = new SkyData();
		data.add(CATEGORIE, Categorie);
		data.add(OBJECTNAME, ObjectName);
		data.add(OPERATE, Operate);
		data.add(PARAMSS, Params);
		return data.toString();
	}
}
