/*
 * Answers questions about finished downloads by asking SITaskManagerService for every DOWNLOAD
 * task and scanning the task strings it returns. Each task string is decoded with
 * SkyDataDecomposer, and its "taskextrainfo" value is itself an encoded string describing the app.
 * A task counts as finished when taskstate is 2, and its local file is under "locationurl". Each
 * lookup returns the first task that matches, or null when none does or when the remote call
 * throws RemoteException.
 */
package com.obbetia.net;

import android.os.RemoteException;

import com.obbetia.app.SkyNetAppInfo;
import com.obbetia.app.SkySystemAppInfo;
import com.obbetia.service.SkyServiceCenter;
import com.obbetia.services.interfaces.SITaskManagerService;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;

import java.io.File;
import java.util.List;

public class SkyDownFileManager {

	private static SkyDownFileManager _managerDownFileManager = null;
	private SITaskManagerService _managerService = null;
	
	/**
	 * Takes the task service from SkyServiceCenter; the other constructor takes it from the caller
	 * instead.
	 */
	private SkyDownFileManager()
	{
		_managerService = (SITaskManagerService) SkyServiceCenter.getInstance().getService(SITaskManagerService.class);
	}
	
	private SkyDownFileManager(SITaskManagerService managerService)
	{
		this._managerService = managerService;
	}
	
	public static SkyDownFileManager getSkyDownFileManager()
	{
		// Builds a new instance on every call and overwrites the static field, so no instance is
		// reused between calls.
		SkyDownFileManager._managerDownFileManager = new SkyDownFileManager();
		
		return SkyDownFileManager._managerDownFileManager;
	}
	
	public static SkyDownFileManager getSkyDownFileManager(SITaskManagerService managerService)
	{
		SkyDownFileManager._managerDownFileManager = new SkyDownFileManager(managerService);
		
		return SkyDownFileManager._managerDownFileManager;
	}

	/**
	 * 返回下载完成的安装包的本地路径
	 * @param packageName
	 * @return
	 */
	public String getDownFinishLocalPathByPName(String packageName){
		
		String filePath = null;
			
		List<String> infoList = null;
		try {
			// A RemoteException leaves infoList null, and the method then returns null.
			infoList = this._managerService.getAllTasksInfo("DOWNLOAD");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		if(infoList != null)
		{
			for(String str : infoList)
			{
				SkyDataDecomposer dataDecomposer = new SkyDataDecomposer(str);
				String taskExtraInfo = dataDecomposer.getStringValue("taskextrainfo");
				SkyDataDecomposer appTypeDecomposer = new SkyDataDecomposer(taskExtraInfo);

				// Matches finished (taskstate 2) SKYWORTHAPP tasks by package name. The
				// first match wins.
				if(appTypeDecomposer.hasValue("task_type") && appTypeDecomposer.getStringValue("task_type").equals("SKYWORTHAPP"))
				{
					SkyNetAppInfo skyNetAppInfo = new SkyNetAppInfo();
					// The pname read here is compared with equals, so it must not be null.
					skyNetAppInfo.deserialize(taskExtraInfo);
					if(skyNetAppInfo.pname.equals(packageName) && dataDecomposer.getIntValue("taskstate") == 2)
					{
						filePath = dataDecomposer.getStringValue("locationurl");
						break;
					}
				}
			}
		}

		return filePath;
	}
	
	public String getDtvLocalInfo(){
		
		String retString = null;
		List<String> infoList = null;
		try {
			infoList = this._managerService.getAllTasksInfo("DOWNLOAD");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		if(infoList != null)
		{
			for(String str : infoList)
			{
				SkyDataDecomposer dataDecomposer = new SkyDataDecomposer(str);
				String taskExtraInfo = dataDecomposer.getStringValue("taskextrainfo");
				int taskstate = dataDecomposer.getIntValue("taskstate");
				// 2: the download task has finished
				if(taskstate == 2)
				{
					SkyDataDecomposer appTypeDecomposer = new SkyDataDecomposer(taskExtraInfo);
					// Only SYSTEMAPP tasks are checked for the DTV package; lastVer becomes
					// "dtvversion" in the result.
					if(appTypeDecomposer.hasValue("task_type") && appTypeDecomposer.getStringValue("task_type").equals("SYSTEMAPP"))
					{
						SkySystemAppInfo skySystemAppInfo = new SkySystemAppInfo();
						skySystemAppInfo.deserialize(taskExtraInfo);
						// Stops at the first finished com.obbetia.dtv system-app task. If its
						// file is missing, the result stays null.
						if(skySystemAppInfo.pname.equals("com.obbetia.dtv"))
						{
							String versionName = skySystemAppInfo.lastVer;			
							String filePath = dataDecomposer.getStringValue("locationurl");
							File file = new File(filePath);
							if(file.exists())
							{
								SkyDataComposer composer = new SkyDataComposer();
								composer.addValue("dtvversion", versionName);
								composer.addValue("locationurl", filePath);
								// The result encodes two keys, "dtvversion" and "locationurl",
								// with SkyDataComposer.
								retString = composer.toString();
							}				
							break;
						}
					}
				}
			}
		}				
		
		return retString;
	}
	
	/**
	 * 返回下载完成的本地路径
	 * @param url
	 * @return
	 */
	public String getDownFinishLocalPath(String url){
		
		String filePath = null;
		List<String> infoList = null;
		try {
			infoList = this._managerService.getAllTasksInfo("DOWNLOAD");
			// url must not be null; tasks with another URL, or with a matching URL that is
			// unfinished, are skipped.
			for(String info : infoList){
				
				SkyDataDecomposer dataDecomposer = new SkyDataDecomposer(info);
				//获取下载地址
				String taskUrl = dataDecomposer.getStringValue("taskurl");			
				if(!url.equals(taskUrl))
				{
					continue;
				}
				//判断下载状态是不是下载完成
				int taskstate = dataDecomposer.getIntValue("taskstate");
				if(taskstate == 2){
					
					String downFileLocalPath = dataDecomposer.getStringValue("locationurl");
					File dowFile = new File(downFileLocalPath);
					// A finished task whose file is missing ends the search with null; a path
					// starting with "http" makes the search go on to later tasks.
					if(!dowFile.exists()){
						break;
					}
					if(!downFileLocalPath.startsWith("http")){
						filePath = downFileLocalPath;
						break;
					}
				}			
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}						
		
		return filePath;
	}
}
