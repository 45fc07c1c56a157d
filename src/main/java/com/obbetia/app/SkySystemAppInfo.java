package com.obbetia.app;

import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public class SkySystemAppInfo 
{
	public static final String systemLocalAppType = "SYSTEM_LOCAL_TYPE";
	public static final String systemType = "SYSTEM_TYPE";
	public static final String dtvPackageName= "com.obbetia.dtv";//dtv 包名

	// offset of the 4-byte svn version value in the ldflag file
	static int LDFLAG_OFFSET_SVNVERSION = 0x92;//146

	public String type = "";// sys_app_type
	public String name = "";// sys_app_name
	public String pname = "";// sys_app_pname
	public int ftype = 1;// sys_app_ftype
	public String lastVer = "";// sys_app_ver
	public String md5 = "";// sys_app_md5
	public String url = "";// sys_app_url
	public int level=0;//应用的优先级，默认为0
	
	public String serialize(boolean isSystemLoaclApp) 
	{
		SkyDataComposer composer=new SkyDataComposer();		
		composer.addValue("task_type", "SYSTEMAPP");
		if(isSystemLoaclApp)
			composer.addValue("sys_app_type", SkySystemAppInfo.systemLocalAppType);
		else
			composer.addValue("sys_app_type", SkySystemAppInfo.systemType);
		composer.addValue("sys_app_name",name);
		composer.addValue("sys_app_pname",pname);
		composer.addValue("sys_app_ftype",ftype);
		composer.addValue("sys_app_ver",lastVer);
		composer.addValue("sys_app_md5",md5);
		composer.addValue("sys_app_url",url);
		composer.addValue("sys_app_level",level);		
		return composer.toString();
	}

	
	public void deserialize(String data) 
	{
		SkyDataDecomposer decomposer =new SkyDataDecomposer(data);
		type=decomposer.getStringValue("sys_app_type");
		name=decomposer.getStringValue("sys_app_name");
		pname=decomposer.getStringValue("sys_app_pname");
		ftype=decomposer.getIntValue("sys_app_ftype");
		lastVer=decomposer.getStringValue("sys_app_ver");
		md5=decomposer.getStringValue("sys_app_md5");
		url=decomposer.getStringValue("sys_app_url");
		level=decomposer.getIntValue("sys_app_level");
	}
	
	/**
	 * Returns 1 whenever the file is missing, too short or unreadable.
	 */
	public static int getDtvSvnVersion()
	{
		File ldflag_file = new File("/data/flash/ldflag");
		int  svnVersion=1;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(ldflag_file, "r");
			raf.seek(LDFLAG_OFFSET_SVNVERSION);
			int res = raf.readInt(); // low endian
			// readInt is big-endian, so the bytes are swapped to read a little-endian value: bytes
			// 10 27 00 00 read as 0x10270000 and become 0x2710, which is 10000.
			svnVersion = ((res>>24)&0xFF) + ((res>>8)&0xFF00) + ((res<<8)&0xFF0000) + ((res<<24)&0xFF000000);
			raf.close();
		} catch (IOException e) {
			e.printStackTrace(); // display error log
			svnVersion = 1;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return svnVersion;
	}
	/**
	 *  将dtv 字符串信息形式 转化为hashmap形式，方便取值
	 *  
	 * @param dtvinfo  形式为: key1=value1;key2=value2
	 * @return 
	 */
	public static HashMap<String,String> getDtvHashMapInfo(String dtvinfo)
	{
		// Input like "a=1;b=2" gives {a=1, b=2}. Trailing empty entries are dropped by split, a
		// repeated key keeps its last value, and an entry without "=" or without a value maps its
		// key to "".
		HashMap<String, String> dtvHashMap=new HashMap<String, String>();
		String[] dtvInfos=dtvinfo.split(";");// 得到的形式： key=value
		for (int i = 0; i < dtvInfos.length; i++)
		{
			// For "k=v=w" only "v" is kept; text after a second "=" is discarded.
			String[] infos=dtvInfos[i].split("=");// 得到的形式：key   value
			dtvHashMap.put(infos[0], infos.length > 1 ? infos[1] : "");
		}
		return dtvHashMap;

	}
}
